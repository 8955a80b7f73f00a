package common;

import android.content.Context;

import app.util.WhiteBottomSheet;

/**
 * The article screen's name for WhiteBottomSheet.
 */
public class ArticleBottomSheet extends WhiteBottomSheet {

    public ArticleBottomSheet(Context context) {
        super(context);
    }
}
