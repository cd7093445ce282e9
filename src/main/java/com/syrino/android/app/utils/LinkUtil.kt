package com.syrino.android.app.utils

import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.contexts.MBApplication
import timber.log.Timber

/** Opening web pages. */
object LinkUtil {
    /**
     * Opens the page in a Custom Tab over the app when [inApp] and a browser supports it, else in
     * the browser.
     */
    @JvmStatic
    fun openInWebOrCCT(url: String?, inApp: Boolean) {
        if (url.isNullOrBlank()) return
        if (inApp && MBApplication.isMainActivityInitialized()) {
            try {
                CustomTabsIntent.Builder().setShowTitle(true).build()
                    .launchUrl(MBApplication.getMainActivity(), Uri.parse(url))
                return
            } catch (e: Exception) {
                Timber.w(e, "No Custom Tab support; opening the browser")
            }
        }
        AppUtil.launchBrowser(url)
    }
}
