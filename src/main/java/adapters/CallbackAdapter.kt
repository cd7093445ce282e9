package adapters

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.contracts.PageLoadResult

/**
 * Adapts a page load result to an action and an error consumer: success and NoOp run the action,
 * an error goes to the consumer. Either may be null.
 */
class CallbackAdapter(
    private val action: MNAction?,
    private val consumer: MNConsumer<Any?>?,
    private val kind: Int
) : (PageLoadResult) -> Unit {
    override fun invoke(result: PageLoadResult) {
        when (result) {
            is PageLoadResult.Error -> MNCallback.safeInvoke(consumer, result.error)
            else -> MNCallback.safeInvoke(action)
        }
    }
}
