package com.normeno.account.fragments;

import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.context;
import static app.home.MoreScreens.text;
import static com.normeno.account.AccountScreens.click;
import static com.normeno.account.AccountScreens.newInstall;
import static com.normeno.account.AccountScreens.openGate;
import static com.normeno.account.AccountScreens.screen;
import static com.normeno.account.AccountScreens.sheet;
import static com.normeno.account.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;
import com.normeno.account.AccountScreens;
import com.normeno.account.AuthManager;
import com.normeno.account.R;
import com.normeno.rc.newsic.data.model.AppUser;

import app.util.SessionManager;
import backend.BackendServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Signing in with a phone number: a one-time password by SMS, or the account's password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneLoginFragmentTest {

    @Before
    public void setUp() throws Exception {
        newInstall();
    }

    @Test
    public void aNewNumberGetsAnOtpAWrongOneTurnsRedAResentOneArrivesBySmsAndSignsIn() throws Exception {
        AccountScreens.Gate gate = openGate();
        View phone = screen(gate.hub, PhoneLoginFragment.class).requireView();

        // A Bangladeshi number needs its 11 digits: with 10 nothing is asked.
        type(phone, R.id.onlyPhoneNumber1, "0171234567");
        click(phone, R.id.next_button);
        assertNull(gate.hub.getSupportFragmentManager().findFragmentByTag("ConfirmBottomSheetFragment"));

        type(phone, R.id.onlyPhoneNumber1, "01712345670");
        click(phone, R.id.next_button);
        click(sheet(gate.hub, "ConfirmBottomSheetFragment"), R.id.confirm_next);
        View otp = screen(gate.hub, OtpVerifyFragment2.class).requireView();
        // The six boxes are drawn from the start.
        View pin = otp.findViewById(R.id.pinEditText);
        Bitmap drawn = Bitmap.createBitmap(pin.getWidth(), pin.getHeight(), Bitmap.Config.ARGB_8888);
        pin.draw(new Canvas(drawn));
        assertNotEquals(0, drawn.getPixel(pin.getPaddingLeft() + 4, pin.getHeight() / 2));
        String first = BackendServer.sentOtp("+8801712345670");
        assertNotNull(first);
        assertNull(BackendServer.sentOtp("+880171234567"));

        type(otp, R.id.pinEditText, first.equals("000000") ? "111111" : "000000");
        click(otp, R.id.nextButton);
        waitFor(() -> text(otp, R.id.errorText).equals(context().getString(R.string.invalidOtpError)));

        // "Not received": a new code once the countdown has run out.
        click(otp, R.id.resendText);
        View resend = screen(gate.hub, ResendOtpFragment2.class).requireView();
        assertFalse(resend.findViewById(R.id.resend).isEnabled());
        assertTrue(text(resend, R.id.resend).matches(".*\\(\\d+ s\\)"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(resend.findViewById(R.id.resend).isEnabled());
        click(resend, R.id.resend);
        View otpAgain = screen(gate.hub, OtpVerifyFragment2.class).requireView();
        waitFor(() -> !first.equals(BackendServer.sentOtp("+8801712345670")));
        String second = BackendServer.sentOtp("+8801712345670");

        // The SMS retriever hands the code over as Play services delivers the SMS.
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, Status.RESULT_SUCCESS)
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your code is " + second + "\nFA+9qCX9VSu");
        context().sendBroadcast(sms);
        waitFor(() -> text(otpAgain, R.id.pinEditText).equals(second));
        click(otpAgain, R.id.nextButton);

        gate.returnToApp();
        assertEquals(Activity.RESULT_OK, gate.resultCode());
        AppUser user = SessionManager.getInstance(context()).getUser2(context());
        assertEquals("+8801712345670", user.getPhone());
        assertTrue(AuthManager.getInstance(context()).getAuthenticationToken().startsWith("JWT "));
    }

    @Test
    public void aWrongPasswordIsLabelledAndTheRightOneSignsIn() throws Exception {
        AccountScreens.Gate gate = openGate();
        PhoneLoginFragment screen = screen(gate.hub, PhoneLoginFragment.class);
        View phone = screen.requireView();
        click(phone, R.id.other_options);
        click(sheet(gate.hub, SignInOptionsBottomSheet.Companion.getTAG()), R.id.passwordOption);
        waitFor(() -> phone.findViewById(R.id.passwordInput).getVisibility() == View.VISIBLE);

        type(phone, R.id.onlyPhoneNumber1, "01710000002");
        type(phone, R.id.passwordInput, "not-my-password");
        click(phone, R.id.next_button);
        waitFor(() -> text(phone, R.id.passwordError).equals(context().getString(R.string.wrong_password)));
        assertFalse(gate.hub.isFinishing());

        type(phone, R.id.passwordInput, "writer-pass-2");
        click(phone, R.id.next_button);
        gate.returnToApp();
        assertEquals(Activity.RESULT_OK, gate.resultCode());
        assertEquals("Demo Writer", SessionManager.getInstance(context()).getUserName(context()));
        assertNotEquals(null, SessionManager.getInstance(context()).getAuthToken(context()));
    }
}
