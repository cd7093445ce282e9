/*
 * Chooses its behaviour by kind. Kind 0 takes a Boolean, stores it as the draft's captions flag
 * and marks the model dirty. Any other kind forwards an Int to the model's integerConsumer.
 */
package app.bindings

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.content.shared.ComposerBarModel
import java.io.Serializable

class ComposerBarConsumer(val model: ComposerBarModel,
                          val kind: Int) : MNConsumer<Any?>, Serializable {

    @Throws(Throwable::class)
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                // A value of the wrong type makes the cast throw, and acceptThrows lets that
                // propagate.
                val isEnabled = value as Boolean
                model.draft.captionsEnabled = isEnabled
                model.markDirty()
            }
            else -> {
                val integer = value as Int
                model.integerConsumer.accept(integer)
            }
        }
    }
}
