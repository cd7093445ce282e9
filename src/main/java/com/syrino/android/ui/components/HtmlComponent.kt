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
        webView.webViewClient = object : WebViewClient()
        {
            override fun onPageFinished(view: WebView?, url: String?)
            {
                model.onWebViewWindowLoaded?.run()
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
