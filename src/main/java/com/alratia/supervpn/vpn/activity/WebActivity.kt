/*
 * Shows a web page in a WebView under a toolbar. The companion start method packs url, title and
 * viewport flag into intent extras, and initData reads them back into fields. initViews relies on
 * those fields already being set when it configures the WebView and loads the url. The toolbar
 * shows the passed title, or the page's own title when none was passed. Back presses step through
 * the WebView history before closing the activity.
 */
package com.alratia.supervpn.vpn.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import com.alratia.supervpn.R
import com.alratia.supervpn.common.base.ui.activity.BaseActivity

class WebActivity : BaseActivity() {

    lateinit var toolbar: Toolbar
    private lateinit var webView: WebView

    /**
     * Nullable because getStringExtra returns null when the extra is absent.
     */
    var title: String? = ""
    var url: String? = ""
    var useWebViewPort = true

    companion object {
        fun start(
            context: Context,
            url: String,
            title: String = "",
            useWebViewPort: Boolean = true
        ) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            intent.putExtra("useWebViewPort", useWebViewPort)
            context.startActivity(intent)
        }
    }

    override fun setLayoutId(): Int = R.layout.activity_web

    override fun initData(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title")
        url = intent.getStringExtra("url")
        // The default true matches start's default, so an intent built without this extra still
        // gets a wide viewport.
        useWebViewPort = intent.getBooleanExtra("useWebViewPort", true)
    }

    override fun initViews() {
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        webView = findViewById(R.id.web_view)
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.useWideViewPort = useWebViewPort
        settings.loadWithOverviewMode = true
        settings.pluginState = WebSettings.PluginState.ON
        settings.setSupportZoom(false)
        settings.builtInZoomControls = false
        settings.displayZoomControls = false
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        settings.domStorageEnabled = true
        settings.setJavaScriptCanOpenWindowsAutomatically(true)
        // An https page will not load any http subresources.
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // Fall back to the page title when no title was passed in
                if (this@WebActivity.title.isNullOrEmpty()) {
                    // The callback parameter title shadows the activity field, which is why the
                    // check above qualifies it with this@WebActivity.
                    toolbar.setTitle(title)
                }
            }
        }
        if (!title.isNullOrEmpty()) {
            // Through the action bar, so the activity label set after onCreate does not replace it
            supportActionBar?.title = title
        }
        if (!url.isNullOrEmpty()) {
            // url is a mutable property, so it cannot be smart-cast and !! restates the check
            // above.
            webView.loadUrl(url!!)
        }
    }

    override fun onBackPressed() {
        // Each back press pops one history entry until none remain, then the activity finishes
        // normally.
        if (this.webView.canGoBack()) {
            this.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
