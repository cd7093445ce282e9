package app.settings.plan

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Releases a busy navigation button once its request ends. Kind 0 takes the result of syncing the
 * account (a failed sync shows its error); kind 1 takes the error of opening a space's About popup.
 */
class SpaceAboutErrorHandler(
    val model: NavigationButtonModel,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        model.markIdle()
        when (kind) {
            0 -> {
                val result = t as AppSessionResult
                if (!result.isSuccess) {
                    DialogUtil.showError(result.originalError)
                }
            }
            else -> DialogUtil.showError(t as CommandError)
        }
    }
}
