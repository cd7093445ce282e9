package app.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * Closes the [LoadingDialog] followed by running the consumer and the action
 */
class DialogCloseAction private constructor(
    private val kind: Int,
    private val action: MNAction?,
    private val consumer: MNConsumer<*>?
) : MNAction, Serializable
{
    /**
     * @param action - The action to perform after the loading dialog is closed
     * @param consumer - The consumer to receive the menu result after the action
     */
    constructor(action: MNAction?, consumer: MNConsumer<MoreMenuResult>?) : this(1, action, consumer)

    /**
     * @param consumer - The consumer to receive `true` after the loading dialog is closed
     * @param action - The action to perform after the consumer
     */
    constructor(consumer: MNConsumer<Boolean>, action: MNAction) : this(0, action, consumer)

    // The casts are unchecked because the generic type of the stored consumer is erased; each
    // public constructor fixes which kind pairs with which consumer type.
    @Suppress("UNCHECKED_CAST")
    override fun runThrows()
    {
        when (kind) {
            0 -> {
                // Kind 0 requires both the consumer and the action, so neither is null-checked;
                // the consumer receives true before the action runs.
                LoadingDialog.close()
                (consumer as MNConsumer<Boolean>).accept(true)
                action!!.run()
            }
            else -> {
                LoadingDialog.close()
                // Kind 1 tolerates a null action or consumer; the action runs before the consumer
                // gets its menu result.
                MNCallback.safeInvoke(action)
                MNCallback.safeInvoke(consumer as MNConsumer<MoreMenuResult>?, MoreMenuResult.create(8))
            }
        }
    }
}
