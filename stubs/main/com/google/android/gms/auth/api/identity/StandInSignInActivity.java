/* Stand-in for Google One Tap account sheet: returns the local identity's credential. */
package com.google.android.gms.auth.api.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;

/**
 * Stand-in for Google's One Tap account sheet, which StandInSignInClient.beginSignIn points the
 * app to: it picks the local identity at once and returns its credential.
 */
public class StandInSignInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        SafeParcelableSerializer.serializeToIntentExtra(StandInSignInClient.localCredential(), result, StandInSignInClient.EXTRA_CREDENTIAL);
        setResult(RESULT_OK, result);
        finish();
    }
}
