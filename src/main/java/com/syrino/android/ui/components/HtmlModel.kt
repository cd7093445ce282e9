package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * An HTML document shown in a web view: its markup, the base URL links resolve against, the MIME
 * type and encoding, whether JavaScript runs, and whether the document scrolls by itself.
 */
class HtmlModel : BaseComponentModel<HtmlModel>()
{
    enum class DocumentScrolling
    {
        /** The web view is as tall as the document; the page around it scrolls. */
        NONE,
        /** The document scrolls inside the web view. */
        INTERNAL,
    }

    var html: String = ""
        @JvmName("assignHtml") set
    var baseUrl: String = ""
        @JvmName("assignBaseUrl") set
    var mimeType: String = "text/html"
        private set
    var encoding: String = "utf-8"
        private set
    var isJSEnabled: Boolean = false
        @JvmName("assignJSEnabled") set
    var scrollType: DocumentScrolling = DocumentScrolling.NONE
    /** Runs once the document has loaded in the web view. */
    var onWebViewWindowLoaded: (() -> Unit)? = null
        @JvmName("assignOnWebViewWindowLoaded") set

    fun setOnWebViewWindowLoaded(action: MNAction?): HtmlModel = apply { onWebViewWindowLoaded = action?.let { a -> { a.run() } } }

    fun setHtml(html: String): HtmlModel = apply { this.html = html }

    fun setBaseUrl(url: String): HtmlModel = apply { baseUrl = url }

    fun setJSEnabled(enabled: Boolean): HtmlModel = apply { isJSEnabled = enabled }

    fun setMimeTextHtml(): HtmlModel = apply { mimeType = "text/html" }

    fun setTextEncodingUtf8(): HtmlModel = apply { encoding = "utf-8" }
}
