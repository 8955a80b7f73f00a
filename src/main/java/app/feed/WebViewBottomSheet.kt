/*
 * Shows a web page inside a bottom sheet dialog whose height is fixed at 450dp. onCreateView
 * inflates the layout and keeps the web view and progress bar, falling back to another layout if
 * inflation throws. onViewCreated then reads the "url" argument and posts the web view setup to
 * the main looper. The dialog's show listener sizes the sheet, and the chrome client drives the
 * progress bar from page load progress.
 */
package app.feed

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import normeno.news.R

class WebViewBottomSheet: BottomSheetDialogFragment(){

    ////** private/public memebers **////

    private var url: String? = null

    private var webView: WebView? = null

    private var progressBar: ProgressBar? = null

    private lateinit var dialog: BottomSheetDialog

    private lateinit var behavior: BottomSheetBehavior<View>


    ////** private/public methods **////

    private fun readUrlArgument(){

        arguments?.also {

            url = it.getString("url")
            // With no url, the host activity gets a back press; the sheet is not dismissed
            // directly here.
            if (url == null) {
                activity?.onBackPressed()
            } else
                Handler(Looper.getMainLooper()).post(::setUpWebView)

        } ?: run {
            activity?.onBackPressed()
        }

    }


    ////** override methods **////

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readUrlArgument()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // If inflation throws, webView and progressBar stay null, so every later ?. call on them
        // does nothing.
        val view = try {
            inflater.inflate(R.layout.fragment_webview, container, false).also {
                webView = it.findViewById(R.id.webView)
                progressBar = it.findViewById(R.id.progresBar)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            e.message?.let { errorMessage ->
                if (errorMessage.contains("webView", ignoreCase = true)) {
                    Log.i("WebViewBottomSheet", "caused by webView")
                }
            }
            inflater.inflate(R.layout.fragment_webview_on_exception, container, false)
        }

        // The hardware layer applies only when the web view was found.
        webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)


        return view

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast relies on the superclass returning a BottomSheetDialog; the field is assigned
        // before the show listener can run.
        dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        dialog.setOnShowListener {
            // The !! throws if the dialog has no view with the bottom sheet id.
            val bottomSheet = (it as BottomSheetDialog)
                .findViewById<View>(R.id.design_bottom_sheet)!!

            behavior = BottomSheetBehavior.from(bottomSheet)
            // Not hideable, so dragging down cannot hide the sheet.
            behavior.setHideable(false)
            // Setting the view height and the peek height to the same value makes the collapsed
            // state show the whole sheet.
            bottomSheet.layoutParams?.also { layoutParams ->
                layoutParams.height = 450.toPx
            }
            behavior.setPeekHeight(450.toPx)
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        }

        return dialog
    }


    ////** setup in onViewCreated **////

    @SuppressLint("SetJavaScriptEnabled", "PrivateApi")
    private fun setUpWebView() {
        // url is non-null here because setup is only posted from the non-null branch of
        // readUrlArgument.
        webView?.loadUrl(url!!)
        webView?.apply {
            settings.javaScriptEnabled = true
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    webView?.apply {
                        // The web view is made visible only after a page finishes loading.
                        visibility = View.VISIBLE
                    }
                    super.onPageFinished(view,url)
                }
            }
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    // From API 24 (N), progress changes animate; older versions set the value
                    // directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        progressBar?.apply {
                            setProgress(newProgress, true)
                        }
                    } else {
                        progressBar?.apply {
                            setProgress(newProgress)
                        }
                    }
                    // The bar is hidden once progress reaches 100 and is never shown again.
                    if (newProgress>=100){
                        progressBar?.apply {
                            visibility = View.GONE
                        }
                    }
                }
            }
        }

    }


    ////** others **////

    private val Int.toPx: Int get() = (this * Resources.getSystem().displayMetrics.density).toInt()


    companion object {}
}
