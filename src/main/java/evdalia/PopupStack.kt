package evdalia

import com.syrino.android.ui.dialogs.FullScreenContainerDialog

/** The open container dialogs; the last one is the FullScreenContainerDialog on screen. */
object PopupStack {
    /** Back within the last dialog's pages, or closes it when it has none (its own back handling). */
    fun closeLastDialog() {
        if (FullScreenContainerDialog.isShowing()) FullScreenContainerDialog.getInstance()?.onBackPressed()
    }
}
