/* Stand-in for Google Identity (play-services-auth 20.7.0): One Tap sign-in through a stand-in client. */
package com.google.android.gms.auth.api.identity;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Google Identity (com.google.android.gms:play-services-auth 20.7.0): One Tap needs
 * Google Play services and a Google account. getSignInClient gives the stand-in client; the app
 * asks for nothing else here.
 */
public final class Identity {
    private Identity() {
    }

    public static SignInClient getSignInClient(Activity activity) {
        return new StandInSignInClient(activity);
    }

    public static SignInClient getSignInClient(Context context) {
        return new StandInSignInClient(context);
    }
}
