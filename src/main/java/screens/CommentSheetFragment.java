package screens;

import app.feed.CommentModal;

/**
 * The article screen's name for CommentModal.
 */
public class CommentSheetFragment extends CommentModal {

    /**
     * Goes back one step: from a comment's replies to the list, or closes the sheet.
     */
    public void closeSheet() {
        clickBackButton();
    }
}
