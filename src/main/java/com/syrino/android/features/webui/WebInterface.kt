package com.syrino.android.features.webui

import android.net.Uri
import android.webkit.ValueCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.headers.TitleComponent

/**
 * What the web page's bridge (WebJSHooks, WebJSFunctions, the chrome client) may ask of the
 * screen that hosts it.
 */
interface WebInterface {
    val primaryTitle: TitleComponent

    /** The second title row under the page's title. */
    val secondaryTitle: TitleComponent

    fun attachJsHooks()

    fun clearDeferredBackAction()

    fun executeJavaScript(code: String, result: MNConsumer<String>?)

    /** Leaves the page going back; a non-empty json is the result for the caller. */
    fun exitBack(json: String = "")

    /** Leaves the page and opens the link outside it. */
    fun exitForward(link: String)

    fun invokeFileCallback(uris: Array<Uri>? = null)

    fun setFileCallback(callback: ValueCallback<Array<Uri>>? = null)

    fun showFileChooser(allowMultiple: Boolean, acceptedMimeType: String)

    fun showFileChooser(allowMultiple: Boolean, acceptedMimeTypes: Array<String>)

    fun toggleSwipeLock(lock: Boolean)
}
