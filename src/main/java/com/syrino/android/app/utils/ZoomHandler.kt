/*
 * Opens an event's external meeting link. If the package "us.zoom.videomeetings" is installed, the
 * link goes straight to AppUtil.launchBrowser. Otherwise a dialog offers to open the same link in
 * the browser, or to cancel, which does nothing.
 */
package com.syrino.android.app.utils

import android.annotation.SuppressLint

import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.presenters.utils.OsUtil
import com.syrino.android.ui.dialogs.SmallDialogBuilder

@SuppressLint("BinaryOperationInTimber")
object ZoomHandler
{
    @JvmStatic fun startCall(event: EventPassData)
    {
        // The same launchBrowser call serves both branches, so the installed check only decides
        // whether the dialog is skipped.
        if (OsUtil.isAppInstalled("us.zoom.videomeetings"))
        {
            AppUtil.launchBrowser(event.externalEventLink)
            return
        }

        SmallDialogBuilder().apply {
            this.withTitle(R.string.join_zoom_meeting_title)
            this.withSubtitle(R.string.join_zoom_meeting_subtitle)
            this.withGutters(
                ActionWithTitle(R.string.join_zoom_meeting_in_browser) {
                    AppUtil.launchBrowser(event.externalEventLink)
                },
                ActionWithTitle(R.string.join_zoom_meeting_cancel) {}
            )
            this.show()
        }
    }
}
