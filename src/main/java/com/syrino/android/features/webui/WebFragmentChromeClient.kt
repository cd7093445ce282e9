package com.syrino.android.features.webui

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Chrome client of a WebFragment: file inputs on the page open the app's file chooser, and the
 * chosen files go back through the callback the page gave.
 */
class WebFragmentChromeClient(private val webInterface: WebInterface) : MNWebChromeClient() {

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // A callback still waiting from an earlier chooser is released first
        webInterface.invokeFileCallback()
        webInterface.setFileCallback(filePathCallback)
        val allowMultiple = fileChooserParams?.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE
        val types = fileChooserParams?.acceptTypes?.filter { it.isNotBlank() }.orEmpty()
        when {
            types.isEmpty() -> webInterface.showFileChooser(allowMultiple, "*/*")
            types.size == 1 -> webInterface.showFileChooser(allowMultiple, types[0])
            else -> webInterface.showFileChooser(allowMultiple, types.toTypedArray())
        }
        return true
    }
}
