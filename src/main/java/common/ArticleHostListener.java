package common;

/**
 * Implemented by the activity that hosts an article screen; told when the article is closed.
 */
public interface ArticleHostListener {
    void onArticleClosed();

    default void goBack() {
        onArticleClosed();
    }
}
