/*
 * Receives results for a promo card, and kind decides which value type is expected. Kind 0 gets
 * the UserData from a join and sends a NavigateToSpace command for the card's space. Kind 1 gets a
 * CommandError, hides the left button spinner and shows the error dialog. Any other kind gets an
 * Intent and marks the model dirty so the card redraws.
 */
package app.bindings

import android.content.Intent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.UserData
import com.syrino.android.features.content.shared.LegacyPromoCardComponent
import com.syrino.android.ui.utils.DialogUtil
import actions.ActionSwitch
import actions.ActionConsumer
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable

class LegacyPromoResultConsumer(promo: LegacyPromoCardComponent,
                                val kind: Int) : MNConsumer<Any?>, Serializable {

    val component = promo

    @Throws(Throwable::class)
    override fun acceptThrows(value: Any?) {
        val promoComponent = component
        when (kind) {
            0 -> {
                // The UserData is only type-checked and never read. Only the success of the join
                // matters here.
                val userData = value as UserData
                sendNavigationCommand(NavigateToSpace(promoComponent.model.solmeBex.id, onSuccess = ActionSwitch(7), onError = ActionConsumer(6)))
            }
            1 -> {
                val error = value as CommandError
                // This hides the spinner that LegacyPromoJoinAction kind 4 showed, so it stops
                // spinning once an error arrives.
                promoComponent.binding.leftButton.showSpinner(false)
                DialogUtil.showError(error)
            }
            else -> {
                value as Intent
                promoComponent.model.markDirty()
            }
        }
    }
}
