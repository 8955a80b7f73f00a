package com.normeno.account.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * A Spinner that tells its listener when its drop-down opens and when it closes again.
 */
public class CustomSpinner extends AppCompatSpinner {

    public interface SpinnerEventsListener {
        void onOpen();

        void onClose();
    }

    private SpinnerEventsListener listener;
    private boolean open;

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpinnerEventsListener(SpinnerEventsListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        open = true;
        if (listener != null) listener.onOpen();
        return super.performClick();
    }

    /**
     * The drop-down takes the window focus while it is showing, so focus coming back means it
     * has closed.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (open && hasWindowFocus) {
            open = false;
            if (listener != null) listener.onClose();
        }
    }
}
