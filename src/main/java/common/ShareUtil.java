package common;

import android.content.Context;

import app.util.ShareHelper;

/**
 * The article screen's name for ShareHelper.
 */
public class ShareUtil extends ShareHelper {

    public static void share(Context context, String packageName, String aid, String title, String sourceName,
                             boolean plainText, String shareUrl, long id) {
        shareArticle(context, packageName, aid, title, sourceName, plainText, shareUrl, id);
    }
}
