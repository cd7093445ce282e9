package com.syrino.android.features.profile.screens

import android.webkit.WebView
import android.webkit.WebViewClient
import com.syrino.android.ui.utils.ViewHelper

/** Web client of the SSO profile dialog: the header spinner shows until the page has loaded. */
class DialogWebViewClient(private val dialog: SSOProfileDialog) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        ViewHelper.hideViews(dialog.mHeaderSpinner)
    }
}
