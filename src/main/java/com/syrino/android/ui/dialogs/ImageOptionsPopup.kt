/*
 * Offers two actions on an image url in a small dialog. Save hands the url to the system
 * DownloadManager, which stores the file in the public Downloads folder and notifies when it
 * finishes. Share sends the url as plain text through the system chooser.
 */
package com.syrino.android.ui.dialogs

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.fragment.app.Fragment
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.models.utils.ToastUtil

/**
 * The options the full-screen image viewer offers for its image: save it to the device's
 * downloads, or share its link through the system share sheet.
 */
object ImageOptionsPopup
{
    @JvmStatic
    fun show(fragment: Fragment, imageUrl: String)
    {
        // The context is read once, when the dialog is built, and both actions reuse it.
        val context = fragment.requireContext()
        SmallDialogBuilder().apply {
            addAction(ActionWithTitle(R.string.save, MNAction { download(context, imageUrl) }))
            addAction(ActionWithTitle(R.string.share_content, MNAction { share(context, imageUrl) }))
        }.show()
    }

    private fun download(context: Context, imageUrl: String)
    {
        val uri = Uri.parse(imageUrl)
        // The saved file is named after the url's last path segment, or "image" when the url has
        // none.
        val request = DownloadManager.Request(uri)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.lastPathSegment ?: "image")
        (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        ToastUtil.showNeutral(R.string.download_started)
    }

    private fun share(context: Context, imageUrl: String)
    {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, imageUrl)
        context.startActivity(Intent.createChooser(send, null))
    }
}
