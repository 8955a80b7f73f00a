package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import androidx.arch.core.util.Function;

import com.normeno.rc.newsic.data.Source;
import com.normeno.rc.newsic.data.connection.APIService;

import java.io.IOException;
import java.util.Map;

import app.article.NewsViewModel;
import app.data.local.ContentDao;
import app.data.local.NewsEntity;

/**
 * NewsUtils under the names the journal and article screens use for its helpers.
 */
public class AppUtils extends NewsUtils {

    public static Context updateLocale(Context context, String lang) {
        return refreshTopNewsWidget(context, lang);
    }

    public static void prepareActivity(Activity activity) {
        doNothing(activity);
    }

    public static void resetScreenState(Activity activity) {
        doNothing(activity);
    }

    public static float getImageRotation(Uri uri, Context context) throws IOException {
        return getImageRotationFromUri(uri, context);
    }

    public static void uploadImage(Context context, String outputDir, Uri uri, LoadCallback callback) {
        uploadMedia(context, outputDir, uri, callback);
    }

    public static void logEventWithProperties(Context context, String event, Map<String, String> params, boolean toMixpanel) {
        logAnalyticsEvent(context, event, params, toMixpanel);
    }

    public static void trackEvent(NewsViewModel viewModel, String event, Map<String, String> params, boolean toMixpanel) {
        logAnalyticsEventWithViewModel(viewModel, event, params, toMixpanel);
    }

    public static void followItem(Context context, APIService api, String token, String type, long id, SelectionListener listener) {
        followTopic(context, api, token, type, id, listener);
    }

    public static void unfollowItem(Context context, APIService api, String token, String type, long id, SelectionListener listener) {
        unfollowTopic(context, api, token, type, id, listener);
    }

    public static void loadNameAvatar(Context context, String name, ImageView view, int w, int h) {
        setInitialAvatar(context, name, view, w, h);
    }

    public static void loadSourceAvatar(Context context, Source source, ImageView view) {
        loadSourceImage(context, source, view);
    }

    public static void sendReaction(Context context, APIService api, String token, int action, String aid, ActionCallback callback) {
        sendArticleActionWithToast(context, api, token, action, aid, callback);
    }

    public static void sendReadEvent(NewsViewModel viewModel, APIService api, int action, long articleId) {
        sendArticleReadAndSave(viewModel, api, action, articleId);
    }

    public static void sendReadEventWithToken(NewsViewModel viewModel, APIService api, int action, long articleId, String token) {
        sendAuthArticleReadAndSave(viewModel, api, action, articleId, token);
    }

    public static void showArticleOptions(boolean showComments, Context context, NewsEntity news, ContentDao dao,
                                          NewsViewModel viewModel, boolean showShare, Function<String, Void> openComments) {
        fetchAndShowArticleOptions(showComments, context, news, dao, viewModel, showShare, openComments);
    }

    public static void showTtsInstallDialog(Dialog dialog, Function<Intent, Void> onInstall) {
        showLanguageUnavailableDialog(dialog, onInstall);
    }
}
