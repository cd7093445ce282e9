package com.syrino.android.features.webui

import android.webkit.JavascriptInterface
import app.chat2.DispatchLambda
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.webui.JSConfirmDialogData
import com.syrino.android.data.json.webui.JSHeaderAttributionData
import com.syrino.android.data.json.webui.JSHeaderButtonData
import com.syrino.android.data.json.webui.JSMultiItemMenuData
import com.syrino.android.data.json.webui.JSReturnToAppData
import com.syrino.android.data.json.webui.JSToastData
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.models.utils.ToastUtil
import timber.log.Timber

/**
 * The bridge the page calls as "MBAndroid". Each call brings its data as a JSON string; the work
 * is done on the UI thread, since the bridge is called on a background thread.
 */
class WebJSHooks(val webInterface: WebInterface, val jsFunctions: WebJSFunctions) {

    private fun <T> parse(json: String, type: Class<T>): T? =
        JsonConverter.deserializeInto(json, type).also {
            if (it == null) Timber.w("Web UI sent unreadable ${type.simpleName}: $json")
        }

    @JavascriptInterface
    fun setHeaderAttribution(json: String) {
        val data = parse(json, JSHeaderAttributionData::class.java) ?: return
        AppUtil.runOnUiThread { DispatchLambda(this, data, 23).invoke() }
    }

    @JavascriptInterface
    fun setHeaderButton(json: String) {
        val data = parse(json, JSHeaderButtonData::class.java) ?: return
        AppUtil.runOnUiThread { DispatchLambda(this, data, 24).invoke() }
    }

    /** The page is done: go back (with or without a result) or forward to a link. */
    @JavascriptInterface
    fun returnToApp(json: String) {
        val data = parse(json, JSReturnToAppData::class.java) ?: JSReturnToAppData()
        AppUtil.runOnUiThread { DispatchLambda(data, this, 25).invoke() }
    }

    @JavascriptInterface
    fun showMultiItemMenu(json: String) {
        val data = parse(json, JSMultiItemMenuData::class.java) ?: return
        AppUtil.runOnUiThread { DispatchLambda(data, this, 26).invoke() }
    }

    @JavascriptInterface
    fun showConfirmDialog(json: String) {
        val data = parse(json, JSConfirmDialogData::class.java) ?: return
        AppUtil.runOnUiThread { DispatchLambda(data, this, 27).invoke() }
    }

    @JavascriptInterface
    fun showToast(json: String) {
        val data = parse(json, JSToastData::class.java) ?: return
        AppUtil.runOnUiThread { executeToast(data) }
    }

    /** The page answers a canClose question it was asked earlier. */
    @JavascriptInterface
    fun canCloseResult(canClose: Boolean) {
        AppUtil.runOnUiThread {
            if (jsFunctions.pending) {
                jsFunctions.pending = false
                if (canClose) webInterface.exitBack() else webInterface.clearDeferredBackAction()
            }
        }
    }

    @JavascriptInterface
    fun toggleSwipeLock(lock: Boolean) {
        AppUtil.runOnUiThread { webInterface.toggleSwipeLock(lock) }
    }

    companion object {
        @JvmStatic
        fun executeToast(model: JSToastData) {
            ToastUtil.showStyle(model.message, model.type)
        }
    }
}
