package com.normeno.account.fragments;

import static app.home.MoreScreens.text;
import static com.normeno.account.AccountScreens.click;
import static com.normeno.account.AccountScreens.newInstall;
import static com.normeno.account.AccountScreens.openGate;
import static com.normeno.account.AccountScreens.screen;
import static com.normeno.account.AccountScreens.sheet;
import static com.normeno.account.AccountScreens.type;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonObject;
import com.normeno.account.AccountScreens;
import com.normeno.account.R;

import java.util.List;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "Let us know": sign-in trouble reported from the phone screen. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsFragmentTest {

    @Before
    public void setUp() throws Exception {
        newInstall();
    }

    @Test
    public void aReportReachesTheServerAndTheHubGoesBackToThePhoneScreen() throws Exception {
        AccountScreens.Gate gate = openGate();
        View phone = screen(gate.hub, PhoneLoginFragment.class).requireView();
        type(phone, R.id.onlyPhoneNumber1, "01719998877");
        click(phone, R.id.other_options);
        click(sheet(gate.hub, SignInOptionsBottomSheet.Companion.getTAG()), R.id.contactUsOption);

        View contact = screen(gate.hub, ContactUsFragment.class).requireView();
        assertEquals("+8801719998877", text(contact, R.id.contact_us_phone));
        type(contact, R.id.contact_us_message, "No SMS arrives");
        click(contact, R.id.contact_us_submit);

        View thanks = screen(gate.hub, FeedBackResponseFragment.class).requireView();
        List<JsonObject> reports = BackendServer.feedback();
        JsonObject report = reports.get(reports.size() - 1);
        assertEquals("+8801719998877", report.get("phone").getAsString());
        assertEquals("No SMS arrives", report.get("message").getAsString());

        click(thanks, R.id.backToLoginButton);
        screen(gate.hub, PhoneLoginFragment.class);
    }
}
