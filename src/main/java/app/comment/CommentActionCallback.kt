/*
 * Turns one fixed mode number, set at construction, into a single action on a comment component.
 * Modes 0, 1, 3, 4 and 5 each pass a different click signal to the component's model. Mode 2 opens
 * a dialog for the comment's full-size image URL. Any other mode calls markIdle on the model and
 * then shows the received value as a command error.
 */
package app.comment

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

// mode selects which comment action is handled; the last one handles a failed command
class CommentActionCallback(val component: CommentComponent, val mode: Int) : MNConsumer<Any?>, Serializable {
    @Throws(Throwable::class)
    override fun acceptThrows(value: Any?) {
        when (mode) {
            0 -> {
                // Modes 0, 1, 3, 4 and 5 drop the click while the comment's video is processing.
                // Mode 2 has no such check, so the image still opens.
                if (!component.model.comment.isVideoProcessing) {
                    component.model.signalReplyClick()
                }
            }

            1 -> {
                if (!component.model.comment.isVideoProcessing) {
                    component.model.signalOptionsClick()
                }
            }

            2 -> {
                ViewImageDialog.createUsingUrl(component.model.comment.fullSizeImageUrl).show()
            }

            3 -> {
                if (!component.model.comment.isVideoProcessing) {
                    component.model.signalAttributionClick()
                }
            }

            4 -> {
                if (!component.model.comment.isVideoProcessing) {
                    component.model.signalCheerIconClick()
                }
            }

            5 -> {
                if (!component.model.comment.isVideoProcessing) {
                    component.model.signalReplyIconClick()
                }
            }

            else -> {
                // markIdle runs before the dialog is shown. The cast throws ClassCastException if
                // the value is not a CommandError.
                component.model.markIdle()
                DialogUtil.showError(value as CommandError)
            }
        }
    }
}
