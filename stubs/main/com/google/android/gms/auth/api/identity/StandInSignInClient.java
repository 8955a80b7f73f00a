/* Stand-in for Google One Tap SignInClient (play-services-auth 20.7.0): signs in a local identity. */
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for the One Tap SignInClient (play-services-auth 20.7.0). beginSignIn hands the app an
 * intent for StandInSignInActivity in place of Google's account sheet; that activity answers with
 * the credential of a local identity, which getSignInCredentialFromIntent reads back as the real
 * client reads Google's answer.
 */
final class StandInSignInClient implements SignInClient {
    static final String EXTRA_CREDENTIAL = "sign_in_credential";

    private final Context context;

    StandInSignInClient(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Task<BeginSignInResult> beginSignIn(BeginSignInRequest request) {
        Intent intent = new Intent(context, StandInSignInActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return Tasks.forResult(new BeginSignInResult(pendingIntent));
    }

    @Override
    public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
        SignInCredential credential = data == null ? null
                : SafeParcelableSerializer.deserializeFromIntentExtra(data, EXTRA_CREDENTIAL, SignInCredential.CREATOR);
        if (credential == null) throw new ApiException(Status.RESULT_CANCELED);
        return credential;
    }

    /**
     * The local identity: its ID token is "google:<user>", user being the system property
     * "standin.google.user" (default "local-user"), which the backend stand-in takes as that
     * identity.
     */
    static SignInCredential localCredential() {
        String user = System.getProperty("standin.google.user", "local-user");
        return new SignInCredential(user + "@example.com", user, null, null, null, null, "google:" + user, null, null);
    }

    @Override
    public Task<PendingIntent> getPhoneNumberHintIntent(GetPhoneNumberHintIntentRequest request) {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED)));
    }

    @Override
    public Task<PendingIntent> getSignInIntent(GetSignInIntentRequest request) {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED)));
    }

    @Override
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }

    @Override
    public String getPhoneNumberFromIntent(Intent data) throws ApiException {
        throw new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED));
    }

    @Override
    public ApiKey<zbu> getApiKey() {
        return null;
    }
}
