package com.normeno.rc.editor.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

import listener.EditTextListener;

/**
 * The editor of one text row. It reports its row index with every event: Enter splits the row at
 * the caret, Backspace at the start of the row asks to merge it into the row before, and the
 * style setters act on the selection (at a bare caret, on the text typed next).
 */
public class NormalEditText extends AppCompatEditText {

    // style codes of isStyleActive: 1 bold, 2 italic, 3 underline, 4 strikethrough, 5 large text
    private static final float LARGE_TEXT = 1.25f;

    /**
     * Indent level of the row, from 0 up to the editor's maxIndent.
     */
    public int spanFlags = 0;

    private int index;
    private EditTextListener listener;

    public NormalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setInterface(EditTextListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called while the view is built, before a listener is set.
        if (listener != null) {
            listener.onTextChanged(index, getText());
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused && listener != null) {
            listener.onFocus(index);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            splitAtCaret();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL && getSelectionStart() == 0 && getSelectionEnd() == 0) {
            listener.onBackspace(index, getText());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Soft keyboards send Enter as a committed line break and Backspace as a deletion before the
     * caret; both are handled as the keys are.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new InputConnectionWrapper(super.onCreateInputConnection(outAttrs), true) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                if (TextUtils.equals(text, "\n")) {
                    splitAtCaret();
                    return true;
                }
                return super.commitText(text, newCursorPosition);
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                if (beforeLength == 1 && afterLength == 0 && getSelectionStart() == 0 && getSelectionEnd() == 0) {
                    listener.onBackspace(index, getText());
                    return true;
                }
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        };
    }

    /**
     * The text after the caret leaves this row and goes, with its styles, to the new row.
     */
    private void splitAtCaret() {
        Editable text = getText();
        Spannable rest = new SpannableString(text.subSequence(getSelectionEnd(), text.length()));
        text.delete(getSelectionStart(), text.length());
        listener.onEnter(index, rest);
    }

    public boolean isStyleActive(int style) {
        Editable text = getText();
        int start = getSelectionStart();
        int end = getSelectionEnd();
        for (Object span : text.getSpans(start, end, Object.class)) {
            if (isStyle(span, style) && text.getSpanStart(span) <= start && text.getSpanEnd(span) >= end) {
                return true;
            }
        }
        return false;
    }

    public void setBold(boolean on) {
        setStyle(1, on);
    }

    public void setItalic(boolean on) {
        setStyle(2, on);
    }

    public void setUnderline(boolean on) {
        setStyle(3, on);
    }

    public void setStrikethrough(boolean on) {
        setStyle(4, on);
    }

    public void toggleLargeText() {
        setStyle(5, !isStyleActive(5));
    }

    /**
     * Links the selection to url, replacing any link it had; an empty url only removes the link.
     */
    public void setLink(String url) {
        Editable text = getText();
        for (URLSpan span : text.getSpans(getSelectionStart(), getSelectionEnd(), URLSpan.class)) {
            text.removeSpan(span);
        }
        if (!TextUtils.isEmpty(url) && getSelectionStart() < getSelectionEnd()) {
            text.setSpan(new ColoredUrlSpan(url, 0, true), getSelectionStart(), getSelectionEnd(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Removes the style from the selection (keeping it on the text around) and adds it back over
     * the whole selection when on.
     */
    private void setStyle(int style, boolean on) {
        Editable text = getText();
        int start = getSelectionStart();
        int end = getSelectionEnd();
        for (Object span : text.getSpans(start, end, Object.class)) {
            if (!isStyle(span, style)) {
                continue;
            }
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            text.removeSpan(span);
            if (spanStart < start) {
                text.setSpan(newSpan(style), spanStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (spanEnd > end) {
                text.setSpan(newSpan(style), end, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (on) {
            // An empty span at the caret grows with the text typed into it.
            text.setSpan(newSpan(style), start, end,
                    start == end ? Spanned.SPAN_INCLUSIVE_INCLUSIVE : Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private boolean isStyle(Object span, int style) {
        // The keyboard's composing underline is not a style of the text.
        if ((getText().getSpanFlags(span) & Spanned.SPAN_COMPOSING) != 0) {
            return false;
        }
        switch (style) {
            case 1:
                return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.BOLD;
            case 2:
                return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.ITALIC;
            case 3:
                return span instanceof UnderlineSpan;
            case 4:
                return span instanceof StrikethroughSpan;
            default:
                return span instanceof RelativeSizeSpan;
        }
    }

    private Object newSpan(int style) {
        switch (style) {
            case 1:
                return new StyleSpan(Typeface.BOLD);
            case 2:
                return new StyleSpan(Typeface.ITALIC);
            case 3:
                return new UnderlineSpan();
            case 4:
                return new StrikethroughSpan();
            default:
                return new RelativeSizeSpan(LARGE_TEXT);
        }
    }
}
