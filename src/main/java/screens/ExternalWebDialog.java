package screens;

import android.content.Context;

import androidx.annotation.NonNull;

import app.feed.ExternalWebSheet;

/**
 * The article screen's name for ExternalWebSheet.
 */
public class ExternalWebDialog extends ExternalWebSheet {

    public ExternalWebDialog(@NonNull Context context) {
        super(context);
    }
}
