/*
 * Keeps a floating action button's visibility in step with a list load. Kind 0 hides it for an
 * empty ListData and shows it otherwise. Any other kind treats the input as a CommandError and
 * hides the button. Both branches call markDirty after changing visibility.
 */
package app.elteRa

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData

import java.io.Serializable

class FabVisibilityConsumer(
    val subject: FloatingActionButtonModel,
    val kind: Int
) : MNConsumer<Any?>,
    Serializable {

    @Throws(Throwable::class)
    override fun acceptThrows(data: Any?) {
        when (kind) {
            0 -> {
                // The cast also smart-casts data, so isEmpty is read from ListData. Any other type
                // throws ClassCastException out of acceptThrows before visibility changes.
                data as ListData<Any?>
                if (data.isEmpty) subject.gone() else subject.show()
                subject.markDirty()
            }
            else -> {
                data as CommandError
                subject.gone()
                subject.markDirty()
            }
        }
    }
}
