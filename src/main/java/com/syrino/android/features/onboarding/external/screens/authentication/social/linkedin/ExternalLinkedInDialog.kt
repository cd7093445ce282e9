package com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.MBDialog
import timber.log.Timber

/**
 * LinkedIn sign-in in a web view: the page at the configured LinkedIn link takes the user through
 * LinkedIn's consent and comes back to it with the user's LinkedIn access token. The dialog closes
 * then; [accessToken] is null when the user gave up or the flow failed.
 */
class ExternalLinkedInDialog : MBDialog() {

    var accessToken: String? = null
        internal set

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply {
            settings.javaScriptEnabled = true
            webViewClient = ExternalLinkedInWebViewClient(this@ExternalLinkedInDialog)
            loadUrl(AppConfig.linkedInCallbackLink)
        }

    companion object {
        /** Ends the flow without a token after [error]. */
        @JvmStatic
        fun dismissWithError(dialog: ExternalLinkedInDialog, error: CommandError) {
            Timber.w(error, "LinkedIn sign-in failed")
            dialog.accessToken = null
            MBDialog.dismissSafely(dialog)
        }
    }
}
