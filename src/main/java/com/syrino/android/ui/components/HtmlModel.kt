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
    var baseUrl: String = ""
    var mimeType: String = "text/html"
        private set
    var encoding: String = "utf-8"
        private set
    var isJSEnabled: Boolean = false
    var scrollType: DocumentScrolling = DocumentScrolling.NONE
    var onWebViewWindowLoaded: MNAction? = null
        @JvmName("assignOnWebViewWindowLoaded") set

    fun setOnWebViewWindowLoaded(action: MNAction?): HtmlModel = apply { onWebViewWindowLoaded = action }

    fun setMimeTextHtml(): HtmlModel = apply { mimeType = "text/html" }

    fun setTextEncodingUtf8(): HtmlModel = apply { encoding = "utf-8" }
}
