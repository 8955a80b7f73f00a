/*
 * A bottom sheet dialog that loads a URL in an embedded WebView, with a title bar, a progress bar
 * and an option menu to open the page in another app, copy the link or reload. setUrl must be
 * called before setContentView. setContentView ignores its layout id, inflates its own layout,
 * sizes the sheet, configures the WebView and starts loading. Each received page title triggers a
 * lookup of apps that can view the original URL, and the result makes the open option launch
 * directly, show a chooser or stay disabled. A transparent overlay appears with the menu; tapping
 * it closes the menu, and each menu action closes it as well.
 */
package app.feed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.normeno.rc.newsic.UI.FontText;

import java.util.List;

import normeno.news.R;

public class ExternalWebSheet extends BottomSheetDialog {

    private String url;

    /**
     * Set by showOptionMenu and cleared by hideOptionMenu; the overlay click handler reads it.
     */
    private boolean menuOpen;

    private View fakeView;
    private RelativeLayout optionMenu;
    private WebView webView;
    private TextView titleView;
    private TextView urlView;
    private FontText optionButton;
    private View openClick;
    private View copyClick;
    private View reloadClick;
    private TextView openLabel;
    private ProgressBar progressBar;

    /**
     * Y position of the last ACTION_DOWN; touchInterceptListener compares move events against it
     * to find the drag direction.
     */
    float lastTouchY;

    // Intercepts a downward drag only when the web view is already scrolled to the top
    private View.OnTouchListener touchInterceptListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Log.e("Intercept", event.toString());
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                lastTouchY = event.getY();
            } else if (action == MotionEvent.ACTION_MOVE) {
                Log.e("Intercept", webView.canScrollVertically(-1) + ", " + webView.canScrollVertically(1));
                // Example: down at y=200 and a move to y=230 gives +30, a downward drag, which is
                // consumed only when the page cannot scroll further up. Upward drags always return
                // false.
                if (event.getY() - lastTouchY > 0.0F) {
                    return !webView.canScrollVertically(-1);
                }
            }
            return false;
        }
    };

    public ExternalWebSheet(@NonNull Context context) {
        super(context);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setContentView(int layoutResId) {
        // The layoutResId argument is ignored; fragment_external is always inflated.
        View view = this.getLayoutInflater().inflate(R.layout.fragment_external, null, false);
        // super.setContentView places the view inside the sheet container, so view.getParent()
        // below is the sheet view that BottomSheetBehavior.from requires.
        super.setContentView(view);

        titleView = view.findViewById(R.id.title);
        urlView = view.findViewById(R.id.url);
        webView = view.findViewById(R.id.webview);
        optionButton = view.findViewById(R.id.option);
        openClick = view.findViewById(R.id.open_click);
        copyClick = view.findViewById(R.id.copy_click);
        reloadClick = view.findViewById(R.id.reload_click);
        openLabel = view.findViewById(R.id.open);
        optionMenu = view.findViewById(R.id.option_menu);
        fakeView = view.findViewById(R.id.fake);
        progressBar = view.findViewById(R.id.progress);

        // Uses the url from setUrl, which is why setUrl must come before this method.
        urlView.setText(url);
        // Starts with the menu scaled down and gone and the overlay hidden.
        hideOptionMenu();

        BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from((View) view.getParent());

        float h = getContext().getResources().getDisplayMetrics().heightPixels;
        // The peek height is 90% of the screen height; a 2000 px tall display gives 1800 px.
        sheetBehavior.setPeekHeight((int) (h * 0.9));
        // Not hideable, so dragging the sheet down cannot collapse it into the hidden state.
        sheetBehavior.setHideable(false);


        WebSettings settings = webView.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setPluginState(WebSettings.PluginState.ON);
        // LOAD_NO_CACHE fetches each page from the network instead of the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        // Together with the next line, lays the page out at the view's own width rather than a
        // wide desktop viewport.
        settings.setLoadWithOverviewMode(false);
        settings.setUseWideViewPort(false);

        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);

        settings.setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Feeds the 0–100 progress value straight to the bar.
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setText(title);

                // Built from the original URL, the one requested before any redirects.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webView.getOriginalUrl()));

                List<ResolveInfo> list = getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                // No handler disables the open option; exactly one launches it directly and
                // appends its app label to the text; more than one shows a system chooser.
                if (list == null || list.isEmpty()) {
                    openLabel.setText(R.string.external_web_fragment_no_default);
                    openClick.setEnabled(false);
                } else if (list.size() == 1) {
                    openLabel.setText(getContext().getString(R.string.external_web_fragment_Open_with_dot) + list.get(0).loadLabel(getContext().getPackageManager()));
                    openClick.setEnabled(true);
                    openClick.setOnClickListener((v) -> {
                        launchIntent(intent, v);
                    });
                } else {
                    openLabel.setText(R.string.external_web_fragment_Open_with_dot);
                    openClick.setEnabled(true);
                    openClick.setOnClickListener((v) -> {
                        launchChooser(intent, v);
                    });
                }

            }

            // Starts the viewer from the dialog's context and then closes the menu.
            private void launchIntent(Intent intent, View v) {
                getContext().startActivity(intent);

                hideOptionMenu();
            }

            private void launchChooser(Intent intent, View v) {

                Intent chooser = Intent.createChooser(intent, "Open With...");

                getContext().startActivity(chooser);

                hideOptionMenu();
            }
        });
        // With a plain WebViewClient set, link navigation stays inside this WebView instead of
        // going to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);

        // Read right after loadUrl starts, so the values may not belong to the new page yet;
        // onReceivedTitle replaces the title later.
        titleView.setText(webView.getTitle());
        urlView.setText(webView.getUrl());

        optionButton.setOnClickListener(this::onOptionClicked);
        fakeView.setOnClickListener(this::onOverlayClicked);
        // onOverlayTouch consumes every touch so views under the overlay get none, and turns
        // ACTION_UP into a click so onOverlayClicked runs.
        fakeView.setOnTouchListener(ExternalWebSheet::onOverlayTouch);
        copyClick.setOnClickListener(this::onCopyLinkClicked);
        reloadClick.setOnClickListener(this::onReloadClicked);
    }

    private void onOptionClicked(View v) {
        showOptionMenu();
    }


    private void onOverlayClicked(View v) {
        if (menuOpen) {
            hideOptionMenu();
        }
    }

    private static boolean onOverlayTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
        }
        return true;
    }


    private void onCopyLinkClicked(View v) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the current URL, which may differ from the original after redirects, under the
        // clip label "link".
        ClipData clip = ClipData.newPlainText("link", webView.getUrl());

        clipboard.setPrimaryClip(clip);

        Toast.makeText(getContext(), getContext().getString(R.string.external_web_fragment_link_copied), Toast.LENGTH_SHORT).show();

        hideOptionMenu();
    }


    private void onReloadClicked(View v) {
        webView.reload();

        hideOptionMenu();
    }

    private void showOptionMenu() {
        optionMenu.setVisibility(View.VISIBLE);
        // Animates the scale up to 1 over 100 ms, then marks the menu open and shows the overlay.
        optionMenu.animate().scaleX(1).scaleY(1).setDuration(100).start();

        menuOpen = true;

        fakeView.setVisibility(View.VISIBLE);
    }

    private void hideOptionMenu() {
        // Clears menuOpen and hides the overlay and the menu together.
        optionMenu.animate().scaleY(0).scaleY(0).start();
        menuOpen = false;

        fakeView.setVisibility(View.GONE);
        optionMenu.setVisibility(View.GONE);
    }


}
