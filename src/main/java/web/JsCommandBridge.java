package web;

import org.json.JSONObject;

import java.util.function.Consumer;

/**
 * Sends commands to the functions of the article page (assets/article/article.html) by loading
 * javascript: URLs in its WebView.
 */
public class JsCommandBridge {
    private final Consumer<String> loadUrl;

    public JsCommandBridge(Consumer<String> loadUrl) {
        this.loadUrl = loadUrl;
    }

    private void run(String script) {
        loadUrl.accept("javascript:" + script);
    }

    /**
     * Empties the page before another article is loaded.
     */
    public void resetArticle() {
        run("resetArticle()");
    }

    public void prepareArticle() {
        run("prepareArticle()");
    }

    /**
     * The page fetches the article JSON from the local server and draws it.
     */
    public void showArticle(int type, boolean highlighted) {
        run("showArticle(" + type + "," + highlighted + ")");
    }

    public void setFont(String fontFaceName) {
        run("setFont(" + JSONObject.quote(fontFaceName) + ")");
    }

    public void setFontSize(int size) {
        run("setFontSize(" + size + ")");
    }

    /**
     * "dark", or "" for the light page.
     */
    public void setTheme(String theme) {
        run("setTheme(" + JSONObject.quote(theme) + ")");
    }

    /**
     * The page answers with ArticleUI.onSpeechNodesReceived(JSON array of paragraph texts).
     */
    public void requestSpeechNodes() {
        run("sendSpeechNodes()");
    }
}
