/* Stand-in for card-stack-view's StackFrom (the library is not served here): where the cards behind the top one show. */
package com.yuyakaido.android.cardstackview;

public enum StackFrom {
    None,
    Top,
    Bottom
}
