package app.feed;

import static app.home.MoreScreens.click;
import static app.home.MoreScreens.openMore;
import static app.home.MoreScreens.startApp;
import static app.home.MoreScreens.text;
import static app.home.MoreScreens.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.normeno.rc.newsic.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import normeno.news.R;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The app's web pages: settings, help and support, the privacy policy from the site. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyFragmentTest {

    @Test
    public void helpOpensThePrivacyPolicyFromTheSite() throws Exception {
        MainActivity activity = startApp();
        click(openMore(activity), R.id.settings);
        click(waitForScreen(activity, SettingsFragment.class), R.id.help_and_support_layer);
        click(waitForScreen(activity, HelpAndSupportFragment.class), R.id.privacy_policy_layer);

        PrivacyPolicyFragment page = waitForScreen(activity, PrivacyPolicyFragment.class);
        assertEquals("Privacy policy", text(page.requireView(), R.id.title));
        String url = shadowOf((WebView) page.requireView().findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(BackendServer.start() + "privacy.html", url);
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
        }
    }
}
