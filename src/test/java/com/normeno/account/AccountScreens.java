package com.normeno.account;

import static app.home.MoreScreens.context;
import static app.home.MoreScreens.idle;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.normeno.account.activitykt.NormenoAccount2Activity;
import com.normeno.account.fragments.OtpVerifyFragment2;
import com.normeno.account.fragments.PhoneLoginFragment;
import com.normeno.rc.newsic.activity.login.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import app.feed.Backend;

/**
 * How the account tests reach the sign-in and profile screens: the backend stand-in running, the
 * app installed with a signing certificate (the account requests are signed with it), and the
 * screens opened through the app's login gate, then driven with taps and typing.
 */
public final class AccountScreens {

    private AccountScreens() {
    }

    /**
     * A fresh install (app.feed.NewInstallEachTest has dropped the process-wide singletons) with the
     * backend stand-in running and what a device's install has (Backend.start).
     */
    public static void newInstall() throws Exception {
        Backend.start();
    }

    /** The login gate as SessionManager opens it, and the sign-in hub it hands over to. */
    public static final class Gate {
        public final LoginActivity login;
        public final ShadowActivity.IntentForResult started;
        public final NormenoAccount2Activity hub;

        Gate(LoginActivity login, ShadowActivity.IntentForResult started, Intent hubIntent) {
            this.login = login;
            this.started = started;
            this.hub = Robolectric.buildActivity(NormenoAccount2Activity.class, hubIntent).setup().get();
            Backend.waitFor(() -> hub.getSupportFragmentManager().findFragmentById(NormenoAccount2Activity.Companion.getBASE_FRAME_LAYOUT()) != null);
        }

        public int resultCode() {
            return shadowOf(hub).getResultCode();
        }

        /** Hands the hub's result back to the gate once the hub has finished. */
        public void returnToApp() {
            Backend.waitFor(hub::isFinishing);
            if (login == null)
                return;
            shadowOf(login).receiveResult(started.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
            idle();
        }
    }

    /** Opens the gate with the intent a signed-out user's tap gives (SessionManager.startActivityOrLogin). */
    public static Gate openGate(Intent gateIntent) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, gateIntent).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertTrue("the gate opens the sign-in hub", started != null
                && started.intent.getComponent().getClassName().equals(NormenoAccount2Activity.class.getName()));
        return new Gate(login, started, started.intent);
    }

    /** The hub opened with an intent a host built (AuthManager.LoginBuilder), without the app's gate. */
    public static Gate openHub(Intent hubIntent) {
        return new Gate(null, null, hubIntent);
    }

    public static Gate openGate() {
        return openGate(new Intent(context(), LoginActivity.class));
    }

    /** Signs in at the gate's hub with the number (without +88) and the code the stand-in sends, back in the app. */
    public static void signInWithCode(Gate gate, String number) {
        View phone = screen(gate.hub, PhoneLoginFragment.class).requireView();
        type(phone, R.id.onlyPhoneNumber1, number);
        click(phone, R.id.next_button);
        click(sheet(gate.hub, "ConfirmBottomSheetFragment"), R.id.confirm_next);
        View otp = screen(gate.hub, OtpVerifyFragment2.class).requireView();
        type(otp, R.id.pinEditText, BackendServer.sentOtp("+88" + number));
        click(otp, R.id.nextButton);
        gate.returnToApp();
    }

    /** Signs in at the gate's hub with the number (without +88) and the account's password, back in the app. */
    public static void signInWithPassword(Gate gate, String number, String password) {
        View phone = screen(gate.hub, PhoneLoginFragment.class).requireView();
        click(phone, R.id.other_options);
        click(sheet(gate.hub, "SignInOptionsBottomSheet"), R.id.passwordOption);
        type(phone, R.id.onlyPhoneNumber1, number);
        type(phone, R.id.passwordInput, password);
        click(phone, R.id.next_button);
        gate.returnToApp();
    }

    /** The screen of that kind in the activity once its view exists. */
    public static <T extends Fragment> T screen(FragmentActivity activity, Class<T> type) {
        Backend.waitFor(() -> find(activity, type) != null && find(activity, type).getView() != null && find(activity, type).isResumed());
        return find(activity, type);
    }

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        T found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) found = type.cast(f);
        }
        return found;
    }

    /** A bottom sheet's view once it shows. */
    public static View sheet(FragmentActivity activity, String tag) {
        Backend.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) instanceof DialogFragment
                && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
        idle();
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /**
     * A gallery on the device: a picker app for images, the given permissions granted, and a
     * picture in the app's cache to be chosen there.
     */
    public static File galleryPicture(String... permissions) throws IOException {
        Application app = (Application) context();
        shadowOf(app).grantPermissions(permissions);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "gallery.app";
        picker.activityInfo.name = "gallery.app.Pick";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), picker);
        File picture = new File(app.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    /** Signs a number in at the stand-in's accounts server with the code it sends: its tokens and user. */
    public static JsonObject accountsSignIn(String phone) throws Exception {
        String base = BackendServer.start();
        post(base + "native/request_otp/", new FormBody.Builder().add("phone", phone).build());
        return post(base + "login/", new FormBody.Builder().add("phone", phone).add("otp", BackendServer.sentOtp(phone)).build());
    }

    /** The stand-in's reply to a request as the app's signed-in user (its Authorization header). */
    public static JsonObject asUser(String path, String authorization) throws Exception {
        Request request = new Request.Builder().url(BackendServer.start() + path).header("Authorization", authorization).build();
        try (Response response = HTTP.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Whether the stand-in's accounts server signs the number in with that password. */
    public static boolean signsInWith(String phone, String password) throws Exception {
        com.google.gson.JsonElement reply = Backend.post("login/", null, new FormBody.Builder().add("phone", phone).add("password", password).build());
        return reply.isJsonObject() && reply.getAsJsonObject().has("access_token");
    }

    private static JsonObject post(String url, FormBody body) throws Exception {
        try (Response response = HTTP.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            assertTrue(url + " answered " + response.code(), response.isSuccessful());
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    private static final OkHttpClient HTTP = new OkHttpClient();
}
