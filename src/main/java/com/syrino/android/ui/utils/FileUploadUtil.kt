package com.syrino.android.ui.utils

import app.actions5.DismissCallback
import app.actions5.FileInfoConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.ui.dialogs.LegacySmallDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import kotlin.jvm.internal.Ref
import actions.ActionDispatcher2 as ActionDispatcher

/**
 * The pickers behind a composer's attach buttons. The composer whose attach button was tapped
 * hands over where the picked file goes ([target]) before its listener opens a picker.
 */
object FileUploadUtil
{
    /** Gets the picked file (a LocalFileInfo); set by the composer on each attach tap. */
    @JvmStatic
    var target: MNConsumer<Any?>? = null

    /** The image chooser (camera or gallery); the picked image goes to the [target]. */
    @JvmStatic
    fun openPicturePicker()
    {
        val onPicked = target ?: return
        DialogUtil.showImageChooserDialog(MNConsumer { result -> result.value?.let(onPicked::accept) })
    }

    /** Image or any file: the image choice runs [onPicture], the file choice opens the system file picker. */
    @JvmStatic
    fun toFilePicker(onPicture: () -> Unit)
    {
        val onPicked = target ?: return
        val dialog = LegacySmallDialog()
        val onDismiss = MNConsumer<MNOptional<LocalFileInfo>> { result -> result.value?.let(onPicked::accept) }
        // one answer per dialog: a picked file, or nothing when it was dismissed
        val isCallbackHandled = Ref.BooleanRef()
        dialog.addOnDismissListener(DismissCallback(isCallbackHandled, onDismiss, 1))
        val onFileInfo = FileInfoConsumer(isCallbackHandled, dialog, onDismiss, 1)
        SmallDialogBuilder(dialog)
            .addAction(ActionWithTitle(R.string.media_type_image, MNAction { onPicture() }))
            .addAction(ActionWithTitle(R.string.media_type_file, ActionDispatcher(dialog, arrayOf("*/*"), 7, onFileInfo), false))
            .show()
    }
}
