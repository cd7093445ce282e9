/*
 * Dismiss listener that passes an empty MNOptional to the wrapped consumer when the dialog closes
 * while the dismissed flag is still false. Both kind branches behave alike.
 */
package app.actions5

import android.content.Intent

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.callbacks.OnDialogDismissListener

import kotlin.jvm.internal.Ref

class DismissCallback(
    val dismissed: Ref.BooleanRef,
    callback: MNConsumer<*>,
    val kind: Int,
) : OnDialogDismissListener
{
    // The consumer is cast once from its wildcard type so that accept can take an optional holding
    // null.
    @Suppress("UNCHECKED_CAST")
    val callback = callback as MNConsumer<Any?>

    override fun onDismiss(data: Intent?) {
        // Closed without a selection: report an empty result
        when (kind) {
            0 -> {
                // A consumer that sets this flag before dismissing, as FileInfoConsumer does,
                // keeps a dialog closed after a selection from also reporting an empty result.
                if (!dismissed.element) callback.accept(MNOptional<Any?>(null))

            }

            else -> {
                if (!dismissed.element) callback.accept(MNOptional<Any?>(null))

            }
        }
    }
}
