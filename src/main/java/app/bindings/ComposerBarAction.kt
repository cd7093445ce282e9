/*
 * Runs one composer-bar behaviour, chosen by the integer actionId, against the held
 * ComposerBarComponent when runThrows is called. Ids 4 to 7 first clear any current attachment.
 * They then ask the ComposerBarModel to start a picker, passing a FetchResultRunnable built with
 * its own fixed number. Ids 0 and 1 clear the attachment or open the image chooser directly, 2 and
 * 3 adjust layout, and any other id deactivates the component and refreshes it.
 */
package app.bindings

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * actionId is fixed at construction, so each instance always takes the same branch every time it
 * runs.
 */
class ComposerBarAction(val component: ComposerBarComponent, val actionId: Int) : MNAction,
    Serializable {

    override fun runThrows() {
        when (actionId) {
            0 -> {
                Timber.d("Media Delete Clicked")
                component.clearAttachment()
            }
            1 -> DialogUtil.showImageChooserDialog(FetchResultRunnable(component, 1))
            2 -> {
                // Padding is adjusted only while the commit button is shown; otherwise the input
                // keeps its current padding.
                if (component.binding().commitTextButton.isShown) {
                    // set padding to ensure commit text does not overlay input text
                    val width: Int = component.binding().commitTextButton.width
                        .plus(component.binding().commitTextButton.paddingRight)
                    // For example, a 48px-wide button with 8px right padding gives the input 56px
                    // of right padding, and left, top and bottom are set to 0.
                    component.binding().inputEdit.setPadding(0, 0, width, 0)
                }
            }
            3 -> {
                component.binding().commitContainer.visible(false)
                // The flag is cleared before refresh runs, so each deferred refresh is used only
                // once.
                if (component.pendingRefresh) {
                    component.pendingRefresh = false
                    component.refresh()
                }
            }
            4 -> {
                // The cast below throws ClassCastException if model is not a ComposerBarModel.
                component.clearAttachment()
                (component.model as ComposerBarModel).signalOnAttachImageClick(FetchResultRunnable(component, 3))
            }
            5 -> {
                component.clearAttachment()
                (component.model as ComposerBarModel).signalOnAttachFileClick(FetchResultRunnable(component, 7))
            }
            6 -> {
                component.clearAttachment()
                (component.model as ComposerBarModel).signalOnAttachMediaClick(FetchResultRunnable(component, 5))
            }
            7 -> {
                component.clearAttachment()
                (component.model as ComposerBarModel).signalOnAttachGifClick(FetchResultRunnable(component, 4))
            }
            else -> {
                // Any actionId outside 0 to 7, including negative values, ends up here.
                component.setActive(false)
                component.refresh()
            }
        }
    }
}
