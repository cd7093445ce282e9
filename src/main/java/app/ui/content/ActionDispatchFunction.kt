package app.ui.content

import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/**
 * Kind 10: sending a gift failed; the error is shown. Kind 14: the deferred link of a single-tenant
 * launch was handled during onboarding; onboarding goes on by itself, so the result is only logged.
 */
class ActionDispatchFunction(private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            10 -> DialogUtil.showError(value as CommandError)
            else -> Timber.d("Deferred link handled during onboarding: success=%s", (value as DeepLinkResult).isSuccess)
        }
    }
}
