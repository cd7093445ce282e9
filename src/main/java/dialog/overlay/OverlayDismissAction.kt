/*
 * MNAction whose work is picked by kind: 0 builds an invisible host dialog for a ComponentOverlay
 * and posts a DelayedRunnable of kind 0 to show the overlay in it, 1 leaves a GreenRoom, 2 stores
 * bundleId as a search model's spaceId, and other kinds log and run a wrapped MNAction. bundleId
 * serves as the overlay's positioning delay in branch 0 and as an id in the others.
 */
package dialog.overlay

import app.actions5.NavigationAction
import app.actions5.SpaceResultConsumer
import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.flexspaces.api.GreenRoom
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.ui.overlays.ComponentOverlay
import com.syrino.android.ui.overlays.DialogLifecycleObserver
import java.io.Serializable
import timber.log.Timber

class OverlayDismissAction(
    val target: Any?,
    val bundleId: Long,
    val kind: Int,
) : MNAction, Serializable {
    /**
     * Builds the wrapping variant with kind 3, which reaches the else branch.
     */
    constructor(bundleId: Long, target: MNAction) : this(target, bundleId, 3)

    override fun runThrows() {
        when (kind) {
            0 -> {
                val overlay = target as ComponentOverlay
                val activity = MBApplication.mainActivity
                val dialog = AlertDialog.Builder(activity)
                    .setView(View(activity))
                    .setOnKeyListener(OverlayKeyListener())
                    .create()

                // Invisible, non-interactive host dialog for the overlay
                dialog.window?.run {
                    // Touch and focus flags let input pass through to the activity beneath, and
                    // clearing the dim keeps the screen behind unchanged.
                    addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(activity, 2131099685)))
                    setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    attributes.gravity = overlay.gravity
                }

                // The dismiss listener is set before show() so it covers every dismissal of this
                // dialog.
                dialog.setOnDismissListener(OverlayDismissListener())
                dialog.show()
                // The observer ties the dialog and overlay to the main activity's lifecycle.
                MBApplication.mainActivity.lifecycle.addObserver(DialogLifecycleObserver(dialog, overlay))

                // Clipping is turned off before the overlay is shown by the posted runnable.
                overlay.clippingEnabled = false
                // Posting defers the show until after dialog.show() has been handled, and bundleId
                // is passed on as the delay before repositioning.
                Handler().post(DelayedRunnable(dialog, overlay, bundleId, 0))
            }

            1 -> {
                val spaceRef = target as GreenRoom
                // The result consumer receives bundleId with kind 0.
                spaceRef.leave(
                    MBApplication.mainActivity,
                    NavigationAction(9),
                    SpaceResultConsumer(bundleId, 0)
                )
            }

            2 -> {
                val observer = target as SearchFragmentModel
                // Only stores the id on the model, and nothing else runs.
                observer.spaceId = bundleId
            }

            else -> {
                // The wrapped action runs after the log line.
                Timber.d("Successfully cancelled Internal Membership Status for bundleId: $bundleId")
                (target as MNAction).run()
            }
        }
    }
}
