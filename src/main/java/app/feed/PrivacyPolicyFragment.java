/*
 * Shows a web page in a WebView under a title, both taken from the "url" and "title" arguments.
 * onCreateView only finds the views; onViewCreated configures the WebView, starts the load and
 * wires the toolbar. The progress bar follows the load progress and is hidden once it reaches 100.
 * The toolbar's navigation button calls onCancel on the host, which onAttach casts to
 * VisibilityCallback.
 */
package app.feed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.util.VisibilityCallback;

import normeno.news.R;

public class PrivacyPolicyFragment extends Fragment {


    VisibilityCallback navigationListener;
    WebView webView;
    TextView titleView;
    private ProgressBar progressBar;



    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            // The host must implement VisibilityCallback. A failed cast is rethrown with the
            // host's description.
            navigationListener = (VisibilityCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_privacy_policy, container, false);

        webView = (WebView) rootView.findViewById(R.id.webview);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        titleView = (TextView) rootView.findViewById(R.id.title);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Arguments must have been set on this fragment. A missing key makes getString return
        // null.
        String url = getArguments().getString("url");
        String title = getArguments().getString("title");
        titleView.setText(title);

        WebSettings settings = webView.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setPluginState(WebSettings.PluginState.ON);

        // Every load goes to the network instead of the cache, so the page is always fetched
        // fresh.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);

        // With overview mode and wide viewport off, the page is laid out at the WebView's own
        // width rather than zoomed out.
        settings.setLoadWithOverviewMode(false);
        settings.setUseWideViewPort(false);

        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);

        settings.setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Hide the progress bar once loading reaches 100%
                progressBar.setProgress(progress);
                if (progress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation is delegated to the host through onCancel rather than calling
                // onBackPressed directly.
                navigationListener.onCancel();
            }
        });
    }

}
