package dialog.overlay

import android.content.DialogInterface
import android.view.KeyEvent
import com.syrino.android.contexts.MBApplication

/**
 * Key listener of the invisible dialog that hosts a component overlay: keys are handed to the
 * main activity beneath, as if the host dialog were not there.
 */
class OverlayKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean =
        MBApplication.mainActivity.dispatchKeyEvent(event)
}
