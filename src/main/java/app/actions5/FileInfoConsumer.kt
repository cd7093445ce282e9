/*
 * Serializable consumer that takes the optional a dialog produced, sets the dismissed flag,
 * dismisses the dialog, and forwards the optional unchanged to the wrapped callback. Both kind
 * branches do the same.
 */
package app.actions5

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.ui.dialogs.LegacySmallDialog

import java.io.Serializable

import kotlin.jvm.internal.Ref

class FileInfoConsumer(
    val dismissed: Ref.BooleanRef,
    val dialog: LegacySmallDialog,
    callback: MNConsumer<*>,
    val kind: Int,
) : MNConsumer<Any?>
    , Serializable
{
    @Suppress("UNCHECKED_CAST")
    val callback = callback as MNConsumer<Any?>

    @Throws(Exception::class)
    override fun acceptThrows(argument: Any?)
    {
        when (kind) {
            0 -> {
                val file = argument as MNOptional<*>
                // The flag is set before dismiss() so that a dismiss listener reading the same
                // flag, such as DismissCallback, does not also send an empty result.
                dismissed.element = true
                dialog.enableDismiss(true)
                dialog.dismiss()
                callback.accept(file)
            }

            else -> {
                val file = argument as MNOptional<*>
                dismissed.element = true
                dialog.enableDismiss(true)
                dialog.dismiss()
                callback.accept(file)
            }
        }
    }
}
