/*
 * Routes the result of a command to a wrapped consumer, and the kind picks how the value is cast
 * and which side effect comes first. In PlanSelectionConsumer, kind 0 is the success callback and
 * kind 1 the failure callback of the same bundle request. So the shared consumer gets either the
 * loaded items or an empty list, and never the error itself.
 */
package onboarding

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import java.util.ArrayList
import timber.log.Timber

/**
 * Kind 0 passes on a loaded bundle list, kind 1 passes on an empty list after a failure,
 * the other kinds pass a command error on to the wrapped consumer.
 */
class BundleListCallback(
    val kind: Int,
    val consumer: MNConsumer<Any?>
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {
        when(kind){
            0 -> {
                // A value that is not a ListData throws ClassCastException here, before the
                // consumer runs.
                consumer.accept((value as ListData<*>).items)
            }
            1 -> {
                val error = value as CommandError
                Timber.w("Could not obtain bundle list: %s", error.message)
                consumer.accept(ArrayList<Any>())
            }
            2 -> {
                val error = value as CommandError
                LoadingDialog.close()
                consumer.accept(error)
            }
            3 -> {
                val error = value as CommandError
                Timber.e("Could not commit async changes: ${error.message}")
                MNCallback.safeInvoke(consumer, error)
            }
            4 -> {
                val error = value as CommandError
                consumer.accept(error)
            }
            else -> {
                val error = value as CommandError
                consumer.accept(error)
            }
        }
    }
}
