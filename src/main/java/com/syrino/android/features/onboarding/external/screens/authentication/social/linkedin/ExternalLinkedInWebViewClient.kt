package com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.ui.dialogs.MBDialog

/**
 * Watches the LinkedIn sign-in pages: when the flow comes back to the configured LinkedIn link
 * with an access token, the token is handed to [dialog] and the dialog closes.
 */
class ExternalLinkedInWebViewClient(val dialog: ExternalLinkedInDialog) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val uri = request.url
        if (!isCallback(uri)) return false
        val token = uri.getQueryParameter(PARAM_ACCESS_TOKEN)
        if (!token.isNullOrEmpty()) {
            dialog.accessToken = token
            MBDialog.dismissSafely(dialog)
        }
        return true
    }

    private fun isCallback(uri: Uri): Boolean {
        val callback = Uri.parse(AppConfig.linkedInCallbackLink)
        return uri.host == callback.host && uri.path == callback.path && uri.getQueryParameter(PARAM_ACCESS_TOKEN) != null
    }

    companion object {
        private const val PARAM_ACCESS_TOKEN = "access_token"
    }
}
