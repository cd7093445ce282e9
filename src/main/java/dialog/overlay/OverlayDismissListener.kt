package dialog.overlay

import android.content.DialogInterface
import timber.log.Timber

/** Dismiss listener of the invisible dialog that hosts a component overlay. */
class OverlayDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        Timber.d("Overlay host dialog dismissed")
    }
}
