package com.normeno.rc.newsic.customClass;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The article screen's web view, declared in its layout under this name.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
