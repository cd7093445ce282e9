/*
 * Signs out from a button tap in two variants that differ only in the ButtonModelCallback code: 3
 * for kind 0 and 10 for any other kind. The ButtonModel passed as the argument is the one marked
 * busy. The button given to the constructor is the one handed to the callback.
 */
package app.dispatch4

import com.syrino.android.app.component.button.ButtonModel

class SignOutConsumer(
    val handler: com.syrino.android.presenters.utils.SubscriptionHandler,
    val button: ButtonModel,
    val kind: Int
) : com.syrino.android.app.callbacks.MNConsumer<Any>, java.io.Serializable {
    override fun acceptThrows(obj: Any) {
        val buttonModel = obj as ButtonModel
        when (this.kind) {
            0 -> {
                buttonModel.markBusy(true)
                com.syrino.android.app.managers.App.signOut(
                    handler,
                    solmebex.ButtonModelCallback(button, 3)
                )
            }
            else -> {
                buttonModel.markBusy(true)
                com.syrino.android.app.managers.App.signOut(
                    handler,
                    solmebex.ButtonModelCallback(button, 10)
                )
            }
        }
    }
}
