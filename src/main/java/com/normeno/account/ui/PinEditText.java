package com.normeno.account.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatEditText;

import com.normeno.account.DrawableIds;

/**
 * A six-box PIN field: each typed digit is drawn centred in its own box. The screen switches the
 * digit paint and the box background between the normal and the error look; the boxes start in
 * the normal one.
 */
public class PinEditText extends AppCompatEditText {
    private static final int PIN_LENGTH = 6;
    private static final float BOX_GAP_DP = 8;

    private Paint pinPaint;
    private Drawable pinBackground;

    public PinEditText(Context context) {
        this(context, null);
    }

    public PinEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PIN_LENGTH)});
        setCursorVisible(false);
        setBackground(null);
        pinBackground = context.getDrawable(DrawableIds.pinDefaultBackground);
        pinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pinPaint.setColor(getCurrentTextColor());
        // Selection handles and the copy/paste bar make no sense over drawn boxes.
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    /**
     * Marks the field as in error through its activated state, as the phone field is marked.
     */
    public void setPinEditTextError(boolean pinError) {
        setActivated(pinError);
    }

    /**
     * The paint the digits are drawn with; its text size follows the field's.
     */
    public void setPaint(Paint paint) {
        Paint copy = new Paint(paint);
        copy.setAntiAlias(true);
        pinPaint = copy;
        invalidate();
    }

    public void setPinBackground(Drawable drawable) {
        pinBackground = drawable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = BOX_GAP_DP * getResources().getDisplayMetrics().density;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float boxWidth = (width - gap * (PIN_LENGTH - 1)) / PIN_LENGTH;
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        pinPaint.setTextSize(getTextSize());
        pinPaint.setTextAlign(Paint.Align.CENTER);
        CharSequence text = getText();
        int length = text == null ? 0 : text.length();
        for (int i = 0; i < PIN_LENGTH; i++) {
            float left = getPaddingLeft() + i * (boxWidth + gap);
            if (pinBackground != null) {
                pinBackground.setBounds((int) left, top, (int) (left + boxWidth), bottom);
                pinBackground.draw(canvas);
            }
            if (i < length) {
                float baseline = (top + bottom) / 2f - (pinPaint.descent() + pinPaint.ascent()) / 2f;
                canvas.drawText(text, i, i + 1, left + boxWidth / 2f, baseline, pinPaint);
            }
        }
    }
}
