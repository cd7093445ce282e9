/*
 * Routes a consumer callback to a BaseExternalOnboardingComponentFragmentModel according to kind.
 * Kind 0 posts invite request update data, together with the model, to the UI thread through a
 * LambdaDispatcher with code 12. Kind 1 forwards a header click, and any other kind a footer back
 * click.
 */
package quameNix

import app.bindings.LambdaDispatcher
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import java.io.Serializable

// kind selects which callback this instance performs
class ExternalOnboardingConsumer(
    val model: BaseExternalOnboardingComponentFragmentModel,
    val kind: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(param: Any?) {
        when (kind) {
            0 -> {
                val data = param as InviteRequestUpdateData
                AppUtil.runOnUiThread(LambdaDispatcher(data, model, 12))
            }

            1 -> {
                // The cast only asserts the parameter's type and throws if it differs; the value
                // itself is unused.
                param as ExternalOnboardingHeaderModel
                model.onHeaderClicked()
            }

            else -> {
                param as ExternalOnboardingFooterModel
                model.onFooterBackClicked()
            }
        }
    }
}
