package com.syrino.android.ui.components

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Shows an HtmlModel's document in a web view and tells the model when the page has loaded.
 */
class HtmlComponent(model: HtmlModel) : BaseComponent<HtmlComponent, HtmlModel>(model)
{
    companion object
    {
        /** Drops what web views kept (cache and cookies), on sign-out for example. */
        @JvmStatic
        fun clearCacheAndCookies()
        {
            WebView(MBApplication.context).clearCache(true)
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        }
    }

    private var loadedHtml: String? = null

    private val webView: WebView
        get() = rootView as WebView

    /** Told the video a tap asks to play: a YouTube link's video id, or (a JSVideoSourceData) the page's own video block. */
    var openVideoHandler: ((Any) -> Unit)? = null
        @JvmName("assignOpenVideoHandler") set

    /** Asked first about every link the document opens; true means it handled the url. */
    private var customUrlRequestHandler: ((String) -> Boolean)? = null

    fun setOpenVideoHandler(handler: com.syrino.android.app.callbacks.MNConsumer<String>?): HtmlComponent =
        apply { openVideoHandler = handler?.let { h -> { id -> if (id is String) h.accept(id) } } }

    fun setCustomUrlRequestHandler(handler: (String) -> Boolean): HtmlComponent = apply { customUrlRequestHandler = handler }

    private fun youtubeVideoId(uri: android.net.Uri): String? = when
    {
        uri.host?.endsWith("youtu.be") == true -> uri.lastPathSegment
        uri.host?.contains("youtube.com") == true ->
            uri.getQueryParameter("v") ?: uri.pathSegments.takeIf { it.size >= 2 && it[0] == "embed" }?.get(1)
        else -> null
    }

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    {
        val view = WebView(inflater.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        attachRootView(view, inflater)
        return view
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onInitializeLayout(view: View)
    {
        // An article's page (ArticleUtil) hands a tapped video block to the bridge it calls "MBAndroid".
        webView.addJavascriptInterface(object {
            @android.webkit.JavascriptInterface fun openVideo(json: String) = com.syrino.android.app.managers.AppUtil.runOnUiThread {
                com.syrino.android.presenters.utils.JsonConverter.deserializeInto(json, com.syrino.android.data.json.webui.JSVideoSourceData::class.java)?.let { openVideoHandler?.invoke(it) }
            }
        }, "MBAndroid")
        webView.webViewClient = object : WebViewClient()
        {
            override fun onPageFinished(view: WebView?, url: String?)
            {
                model.onWebViewWindowLoaded?.invoke()
            }

            // A YouTube link goes to the open-video handler (with the video id) when there is one.
            override fun shouldOverrideUrlLoading(view: WebView?, request: android.webkit.WebResourceRequest?): Boolean
            {
                val url = request?.url ?: return false
                if (customUrlRequestHandler?.invoke(url.toString()) == true) return true
                val handler = openVideoHandler ?: return false
                val id = youtubeVideoId(url) ?: return false
                handler(id)
                return true
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onRenderLayout()
    {
        webView.settings.javaScriptEnabled = model.isJSEnabled
        webView.isVerticalScrollBarEnabled = model.scrollType == HtmlModel.DocumentScrolling.INTERNAL
        webView.isNestedScrollingEnabled = model.scrollType == HtmlModel.DocumentScrolling.INTERNAL
    }

    override fun onPopulateView()
    {
        if (loadedHtml == model.html) return
        loadedHtml = model.html
        webView.loadDataWithBaseURL(model.baseUrl.ifBlank { null }, model.html, model.mimeType, model.encoding, null)
    }
}
