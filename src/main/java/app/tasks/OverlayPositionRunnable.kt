package app.tasks

import android.app.AlertDialog
import com.syrino.android.ui.overlays.ComponentOverlay

/**
 * Posted once a component overlay is shown over its invisible host dialog, after the overlay's
 * display time (kind 6): the overlay and then its host dialog are dismissed if still showing.
 */
class OverlayPositionRunnable(
    val overlay: ComponentOverlay,
    val dialog: AlertDialog,
    val kind: Int
) : Runnable {
    override fun run() {
        if (overlay.isShowing) overlay.dismiss()
        if (dialog.isShowing) dialog.dismiss()
    }
}
