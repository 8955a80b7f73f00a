package listener;

import android.text.Spannable;

/**
 * Events of one text row of the block editor, each with the row's index.
 */
public interface EditTextListener {

    /**
     * Enter was pressed; text is what stood after the caret and moves to a new row.
     */
    void onEnter(int index, Spannable text);

    void onTextChanged(int index, Spannable text);

    void onFocus(int index);

    /**
     * Backspace was pressed with the caret at the start of the row; text is the row's content.
     */
    void onBackspace(int index, Spannable text);
}
