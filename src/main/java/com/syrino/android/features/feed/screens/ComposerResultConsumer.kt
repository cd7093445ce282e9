/*
 * Handles one of two composer callbacks, chosen by the branch set when the object is built: branch
 * 0 takes a command error and shows it, and any other branch takes an upload percentage and passes
 * it on to the composer model.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class ComposerResultConsumer(
    private val model: ComposerComponentModel,
    private val branch: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        when (branch) {
            0 -> { // Error consumer
                val error = t as CommandError
                DialogUtil.showBoostContextualError(error)
                // Marking the model dirty after the error dialog lets the composer redraw its
                // state after the failed command.
                model.markDirty()
            }

            else -> { // Upload progress consumer
                // Every branch except 0 ends up here, so anything other than an Int makes this
                // cast throw.
                val percentage = t as Int
                model.onUploadProgress.accept(percentage)
            }
        }
    }
}
