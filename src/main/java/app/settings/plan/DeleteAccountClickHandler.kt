package app.settings.plan

import app.dispatch4.DeleteAccountConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.features.settings.fragments.SettingsDeleteAccountFragment
import com.syrino.android.ui.components.CheckBoxModel
import java.io.Serializable

/**
 * Delete-account screen. Kind 0: a confirmation checkbox was tapped; the delete button is enabled
 * only while the tapped box is checked. Kind 1: the delete button deletes the account (the
 * current network's, through DeleteAccountConsumer).
 */
internal class DeleteAccountClickHandler(
    val fragment: SettingsDeleteAccountFragment,
    val kind: Int
) : MNConsumer<Any?>, (Any?) -> Unit, Serializable {
    override fun invoke(t: Any?) = accept(t)

    override fun acceptThrows(t: Any?) {
        when (kind) {
            0 -> {
                val box = t as CheckBoxModel
                fragment.continueButton.model.toggleEnabled(box.isChecked())
                fragment.continueButton.model.markDirty()
            }
            else -> DeleteAccountConsumer(fragment, 0).accept(t as ButtonModel)
        }
    }
}
