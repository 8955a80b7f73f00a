package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.constants.AppConstants;

/**
 * Shares an article or post as text through another app.
 */
public class ShareHelper {

    /**
     * The text is the title, the source when there is one, and the link: shareUrl when given,
     * otherwise the short link built from the numeric id. plainText shares the title and source
     * only, for posts that have no page of their own. A packageName of another app sends the text
     * straight to that app; null, this app's own package, or an app that is not installed opens
     * the system chooser instead. The share is logged to Firebase Analytics with aid as the item.
     */
    public static void shareArticle(Context context, String packageName, String aid, String title, String sourceName,
                                    boolean plainText, String shareUrl, long id) {
        StringBuilder text = new StringBuilder();
        if (title != null) text.append(title);
        if (sourceName != null && !sourceName.isEmpty()) text.append(" - ").append(sourceName);
        if (!plainText) {
            String link = shareUrl != null && !shareUrl.isEmpty() ? shareUrl : AppConstants.shortLinkUrl + "/" + id;
            text.append("\n").append(link);
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, aid);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, plainText ? "post" : "article");
        if (packageName != null) params.putString(FirebaseAnalytics.Param.METHOD, packageName);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SHARE, params);

        if (packageName != null && !packageName.equals(context.getPackageName())) {
            Intent direct = new Intent(intent).setPackage(packageName);
            direct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(direct);
                return;
            } catch (ActivityNotFoundException e) {
                // not installed: fall through to the chooser
            }
        }
        Intent chooser = Intent.createChooser(intent, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
