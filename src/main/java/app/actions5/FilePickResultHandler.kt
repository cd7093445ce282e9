/*
 * Handles an activity result delivered as request code, result code and intent, and turns a picked
 * file into a LocalFileInfo for one of two receivers. Only a result with this handler's request
 * code and RESULT_OK goes on. The intent's Uri is then size-checked with AssetHandler: a file that
 * is too large shows an error dialog, and an accepted file reaches the target. Mode 0 wraps it in
 * an MNOptional for an MNConsumer target, and any other mode calls the onFilePicked of a
 * ComposerToolbarComponent target, reading the content resolver through a
 * FullScreenContainerDialog.
 */
package app.actions5

import android.app.Activity
import android.content.Intent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.extensions.IntentUtil
import com.syrino.android.extensions.isVideo
import com.syrino.android.extensions.targetFileSize
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

class FilePickResultHandler(val requestCode: Int, val dialog: MBDialog, val target: Any?, val mode: Int) : MNTriConsumer<Any?, Any?, Any?>, Serializable {

  override fun accept(o: Any?, o2: Any?, o3: Any?) {
    when(mode) {
      0 -> {
        val requestCode = o as Int?
        val resultCode = o2 as Int?
        val returnIntent = o3 as Intent?
        Timber.d("Got Activity Result: $requestCode, $resultCode, ${IntentUtil.toDebugString(returnIntent)}")
        // Null codes, other request codes and results other than RESULT_OK are only logged, so
        // results meant for other requests pass through untouched.
        if (requestCode != null && requestCode == this.requestCode && resultCode != null && resultCode == Activity.RESULT_OK) {
          // The log after ?: runs when the intent or its data is null, and also when this block
          // yields null, as when LocalFileInfo.fromUri gives null.
          returnIntent?.data?.let { uri ->
            val fileSize = uri.targetFileSize(dialog.viewContext.contentResolver)
            if (!AssetHandler.isValidFileSize(fileSize, uri.isVideo)) {
              DialogUtil.showError(CommandError.fileSizeExceeded(uri.isVideo))
            } else {
              LocalFileInfo.fromUri(uri)?.let { fileInfo ->
                (target as MNConsumer<MNOptional<LocalFileInfo>>).accept(MNOptional(fileInfo))
              }
            }
          } ?: Timber.d("Cannot create LocalFileInfo from null Uri")
        }
      }
      else -> {
        val requestCode = o as Int?
        val resultCode = o2 as Int?
        val returnIntent = o3 as Intent?
        Timber.d("Got Activity Result: $requestCode, $resultCode, ${IntentUtil.toDebugString(returnIntent)}")
        if (requestCode != null && requestCode == this.requestCode && resultCode != null && resultCode == Activity.RESULT_OK) {
          returnIntent?.data?.let { uri ->
            val fileSize = uri.targetFileSize((dialog as FullScreenContainerDialog).viewContext.contentResolver)
            if (!AssetHandler.isValidFileSize(fileSize, uri.isVideo)) {
              DialogUtil.showError(CommandError.fileSizeExceeded(uri.isVideo))
            } else {
              LocalFileInfo.fromUri(uri)?.also { fileInfo ->
                (target as ComposerToolbarComponent).model.onFilePicked?.accept(fileInfo)
              }
            }
          } ?: Timber.d("Cannot create LocalFileInfo from null Uri")
        }
      }
    }
  }

}
