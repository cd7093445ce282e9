package com.syrino.android.features.webui

import com.syrino.android.app.callbacks.MNConsumer
import timber.log.Timber

/**
 * Calls into the page's script and reads the answers it returns.
 */
class WebJSFunctions(private val webInterface: WebInterface) {

    /** True while the page has been asked whether it can close and has not yet said yes. */
    var pending: Boolean = false

    /**
     * Asks the page whether it can close, and leaves when it can. A page without the bridge
     * function answers "null"; nothing then holds the screen, so it closes at once.
     */
    fun canClose() {
        pending = true
        webInterface.executeJavaScript(CAN_CLOSE) { value ->
            // "false" keeps the page open; the page may still leave later through returnToApp
            if (value.toBoolean() || value == "null") {
                pending = false
                webInterface.exitBack()
            } else {
                Timber.d("Web UI declined to close")
                webInterface.clearDeferredBackAction()
            }
        }
    }

    /** Lets the page handle the back button; the consumer hears whether it did. */
    fun handleBackButton(onResult: MNConsumer<Boolean>) {
        webInterface.executeJavaScript(HANDLE_BACK_BUTTON) { value ->
            onResult.accept(value.toBoolean())
        }
    }

    companion object {
        private const val CAN_CLOSE =
            "(function(){ return (window.MBWebUI && window.MBWebUI.canClose) ? window.MBWebUI.canClose() : null; })()"
        private const val HANDLE_BACK_BUTTON =
            "(function(){ return (window.MBWebUI && window.MBWebUI.handleBackButton) ? window.MBWebUI.handleBackButton() === true : false; })()"
    }
}
