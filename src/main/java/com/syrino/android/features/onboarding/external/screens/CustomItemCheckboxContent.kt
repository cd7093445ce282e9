package com.syrino.android.features.onboarding.external.screens

import android.content.Intent
import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.utils.ViewHelper

/**
 * The WebView client of the SSO sign-in dialog: the header spinner turns while a page loads; when
 * the provider sends the browser back with a mobile user access token (the link's "muat" value),
 * the link goes back in the dialog's result as a success and the dialog closes.
 */
class CustomItemCheckboxContent(private val dialog: ExternalSSOAuthDialog) : WebViewClient() {

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        ViewHelper.showViews(dialog.mHeaderSpinner)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        ViewHelper.hideViews(dialog.mHeaderSpinner)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val link = request.url.toString()
        if (UrlUtil.extractMuatQueryValue(link).isNullOrEmpty()) return false
        dialog.setReturnIntent(
            Intent()
                .putExtra(ExternalSSOAuthDialog.RESULT, ExternalSSOAuthDialog.RESULT_SUCCESS)
                .putExtra(ExternalSSOAuthDialog.LINK, link)
        )
        dialog.dismiss()
        return true
    }
}
