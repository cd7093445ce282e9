/*
 * Adapts a no-argument function into a serializable MNConsumer. Each arriving value is first cast
 * to the type that kind expects, then the function runs, and some kinds also log or show the
 * error. The cast works as a check: a value of the wrong type throws ClassCastException before
 * function is ever called.
 */
package app.actions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Runs [function] once a value arrives; [kind] selects the extra handling.
 */
class InvokeOnAcceptConsumer(val function: Function0<*>,
                             val kind: Int
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(data: Any) {
        when (kind) {
            0 -> {
                data as OwnableSpace
                function()
            }
            1 -> {
                data as ListData<*>
                function()
            }
            // The order differs by kind: here function runs first and the error message is logged
            // after, while kind 3 shows the error dialog before calling function.
            2 -> { // ConversationListFragment
                val error = data as CommandError
                function()
                Timber.e("Failed to save user Private Chat changes: ${error.message}")
            }
            3 -> { // MainContainerFragment
                val error = data as CommandError
                DialogUtil.showError(error)
                function()
            }
            4 -> { // MainContainerFragment
                val error = data as CommandError
                function()
            }
            else -> { // MainContainerFragment
                val error = data as CommandError
                function()
            }
        }
    }
}
