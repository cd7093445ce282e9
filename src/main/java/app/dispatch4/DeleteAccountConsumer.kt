/*
 * Handles two account buttons, each receiving the tapped ButtonModel as its argument. Kind 0 marks
 * the button busy and asks NetworkPresenter to delete the account. Any non-zero kind marks it busy
 * and signs out through App.signOut. Both branches pass the same button to ButtonModelCallback,
 * with different codes.
 */
package app.dispatch4

import com.syrino.android.app.component.button.ButtonModel

import app.actions6.ActionDispatcher

class DeleteAccountConsumer(
    val handler: com.syrino.android.presenters.utils.SubscriptionHandler,
    val kind: Int
) : com.syrino.android.app.callbacks.MNConsumer<Any>, java.io.Serializable {
    override fun acceptThrows(obj: Any) {
        val buttonModel = obj as ButtonModel
        when (this.kind) {
            0 -> {
                buttonModel.markBusy(true)
                // Network.current() is read at tap time, so the id sent is whichever network is
                // current then. ActionDispatcher kind 4 and ButtonModelCallback kind 1 are handed
                // to deleteAccount in that order.
                com.syrino.android.app.network.NetworkPresenter.deleteAccount(
                    handler,
                    com.syrino.android.app.models.spaces.api.Network.current().id,
                    ActionDispatcher(this.handler, buttonModel, 4),
                    solmebex.ButtonModelCallback(buttonModel, 1)
                )
            }
            else -> {
                buttonModel.markBusy()
                com.syrino.android.app.managers.App.signOut(
                    handler,
                    solmebex.ButtonModelCallback(buttonModel, 13)
                )
            }
        }
    }
}
