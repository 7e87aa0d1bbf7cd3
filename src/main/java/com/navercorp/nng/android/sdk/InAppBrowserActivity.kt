/*
 * Shows a web page inside the app, with a close button on top and a thin horizontal progress bar
 * above the page, all built in code rather than from a layout file. onCreate builds the view tree
 * in setUpViews and loads the address from the Intent extra "URL". The two inner client classes
 * share the progress bar: the WebViewClient shows or hides it around each page load, and the
 * WebChromeClient fills it in. The lifecycle callbacks pass pause and resume to the WebView, and
 * onDestroy detaches it and destroys it.
 */
package com.navercorp.nng.android.sdk

import nng.sdk.internal.ui.util.screen.CurrentScreen
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

/**
 * Implements OnClickListener so that the close button can register the activity itself as its
 * listener.
 */
class InAppBrowserActivity : Activity(), View.OnClickListener {

    /**
     * The vertical column holding the close button, the progress bar and the web view; it is kept
     * as a field so observeLayout and onDestroy can reach it.
     */
    lateinit var wholeView: LinearLayout
    lateinit var webView: WebView
    /**
     * Read and written by both inner client classes; its range of 0 to 100 matches the progress
     * values WebChromeClient reports.
     */
    lateinit var webViewProgressBar: ProgressBar
    lateinit var closeButton: ImageView

    /**
     * Assigns every lateinit field, so it must run before any other member touches them; children
     * are built before the containers that add them.
     */
    fun setUpViews() {
        // Android requires window features to be requested before setContentView, so this must
        // stay ahead of the setContentView call below.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        webViewProgressBar =
            ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    5
                )
                visibility = View.GONE
                max = 100
            }

        webView = WebView(this).apply {
            layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1f
                )
            settings.domStorageEnabled = true
            settings.javaScriptEnabled = true
            // Drop the WebView marker from the user agent
            settings.userAgentString = settings.userAgentString.replace(" wv", "")
            setVerticalScrollbarOverlay(true)
            setHorizontalScrollbarOverlay(true)
            // Both clients are inner classes so they can reach webViewProgressBar on this
            // activity.
            webViewClient = PageLoadClient()
            webChromeClient = ProgressChromeClient()
            settings.setSupportZoom(true)
            settings.builtInZoomControls = true
            // Pinch zoom stays on while the on-screen zoom buttons are hidden.
            settings.displayZoomControls = false
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.allowUniversalAccessFromFileURLs = false
            settings.allowFileAccessFromFileURLs = false
            settings.databaseEnabled = true
        }

        closeButton = ImageView(this).apply {
            // CurrentScreen.initInstance() must have run before this activity is created; the
            // close button's sizes throw IllegalStateException otherwise.
            val screen = CurrentScreen.instance
                ?: throw IllegalStateException("Not Initialized. Call CurrentScreen.initInstance() first")
            setPadding(
                screen.dpToPx(8f),
                screen.dpToPx(8.5f),
                screen.dpToPx(8f),
                screen.dpToPx(8.5f)
            )
            setImageResource(R.drawable.ico_bottom_sheet_close)
            layoutParams = RelativeLayout.LayoutParams(
                screen.dpToPx(46f),
                screen.dpToPx(47f)
            )
            isClickable = true
            this.setOnClickListener(this@InAppBrowserActivity)
        }

        wholeView = LinearLayout(this).apply {
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            orientation = LinearLayout.VERTICAL
            background = context.resources.getDrawable(R.color.NNG_WT)
            // The order of addView sets the order from top to bottom: close button, then progress
            // bar, then web view.
            addView(closeButton)
            addView(webViewProgressBar)
            addView(webView)
        }

        val whole = RelativeLayout(this).apply {
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            addView(wholeView)
        }

        setContentView(whole)

        val url = intent.getStringExtra("URL")
        webView.loadUrl(url)
    }

    fun observeLayout() {
        val llRootView = wholeView
        llRootView.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            llRootView.getWindowVisibleDisplayFrame(r)
        }
    }

    /**
     * Every click routed here closes the activity; only the close button registers this listener.
     */
    override fun onClick(view: View) {
        finish()
    }

    inner class PageLoadClient : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            webViewProgressBar.visibility = View.GONE
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            webViewProgressBar.visibility = View.VISIBLE
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            // Hiding the bar on an error keeps it from staying visible on a page that failed to
            // load.
            webViewProgressBar.visibility = View.GONE
            super.onReceivedError(view, request, error)
        }
    }

    inner class ProgressChromeClient : WebChromeClient() {

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // For example, a newProgress of 40 fills 40 of the bar's 100 units.
            webViewProgressBar.progress = newProgress
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setUpViews has to come first because observeLayout reads wholeView, and reading a
        // lateinit field before it is set throws.
        setUpViews()
        observeLayout()
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        // WebView timers are shared by the whole process, so this resumes JavaScript timers for
        // every WebView in it, not just this one.
        webView.resumeTimers()
        webView.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        webView.stopLoading()

        // The web view is detached from its parent before destroy() is called.
        val parent: ViewGroup = webView.parent as ViewGroup
        parent.removeView(webView)
        wholeView.removeView(webView)
        webView.removeAllViews()
        webView.destroy()
    }
}
