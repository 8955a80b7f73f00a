package com.normeno.account.fragments;

import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.context;
import static app.home.MoreScreens.text;
import static com.normeno.account.AccountScreens.accountsSignIn;
import static com.normeno.account.AccountScreens.click;
import static com.normeno.account.AccountScreens.newInstall;
import static com.normeno.account.AccountScreens.openGate;
import static com.normeno.account.AccountScreens.screen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.normeno.account.AccountScreens;
import com.normeno.account.AuthManager;
import com.normeno.account.R;
import com.normeno.account.SharedPrefProvider;

import java.util.Arrays;

import app.util.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "Continue as": the account a sibling app shares through its content provider. */
@RunWith(RobolectricTestRunner.class)
public class CrossSignInFragment2Test {

    @Before
    public void setUp() throws Exception {
        newInstall();
    }

    @Test
    public void theSiblingAppsAccountIsOfferedAndSignsIn() throws Exception {
        // A sibling app, signed in at the accounts server, shares its account as the kit does.
        JsonObject sibling = accountsSignIn("+8801710000003");
        PackageInfo info = new PackageInfo();
        info.packageName = "normeno.sibling";
        shadowOf(context().getPackageManager()).installPackage(info);
        Robolectric.setupContentProvider(SharedPrefProvider.class, "normeno.sibling");
        ContentValues account = new ContentValues();
        account.put("SSO_TOKEN", sibling.get("sso_token").getAsString());
        account.put("PHONE_NUMBER", "+8801710000003");
        account.put("USER_NAME", "Quiz Fan");
        account.put("APP_NAME", "Sibling Quiz");
        account.put("USER_ID", 103);
        context().getContentResolver().insert(Uri.parse("content://normeno.sibling/sharedpref"), account);
        // The sibling apps named by remote config's "sso_apps".
        AuthManager.getInstance(context()).saveSSOAppList(Arrays.asList("normeno.news", "normeno.sibling"));

        AccountScreens.Gate gate = openGate();
        View cross = screen(gate.hub, CrossSignInFragment2.class).requireView();
        RecyclerView list = cross.findViewById(R.id.recycler_view);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Quiz Fan", text(row, R.id.tvUserName));
        assertEquals("Logged in to Sibling Quiz", text(row, R.id.tvAppsName).trim());
        row.performClick();
        click(cross, R.id.btn_continue);

        gate.returnToApp();
        assertEquals(Activity.RESULT_OK, gate.resultCode());
        assertEquals("Quiz Fan", SessionManager.getInstance(context()).getUserName(context()));
        assertEquals(sibling.get("sso_token").getAsString(), AuthManager.getInstance(context()).getmSsoToken());
        // This app now shares the account in its turn.
        try (Cursor shared = context().getContentResolver().query(Uri.parse("content://normeno.news/sharedpref"), null, null, null, null)) {
            waitFor(shared::moveToFirst);
            assertEquals("+8801710000003", shared.getString(shared.getColumnIndex("PHONE_NUMBER")));
        }
    }
}
