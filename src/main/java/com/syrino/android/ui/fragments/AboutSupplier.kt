/*
 * Produces a value on demand for an about fragment, with the behaviour chosen by the type given at
 * construction. Type 0 starts loading the suggested plan's bundle behind a dark loading dialog. It
 * sends the result to BaseAboutFragmentConsumer type 7 and errors to ConversationErrorConsumer
 * type 17, then returns Unit. Any other type builds and returns a header component for the
 * fragment.
 */
package com.syrino.android.ui.fragments

import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.chat.fragments.ConversationErrorConsumer
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent
import com.syrino.android.ui.components.headers.DynamicTitleHeaderModel
import com.syrino.android.ui.dialogs.LoadingDialog

class AboutSupplier(
    val fragment: BaseAboutFragment<*>,
    val type: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (type) {
            0 -> {
                // Only a SolmeBex has a suggested-plan bundle fetched here; for other spaces the
                // primary button is hidden.
                if (fragment.space is SolmeBex) {
                    LoadingDialog.showDark()
                    NetworkPresenter.getBundle(
                        FragmentNavigator.getSubscriptionHandler(),
                        fragment.space.suggestedPlan.bundleId,
                        onSuccess = BaseAboutFragmentConsumer(fragment, 7),
                        onError = ConversationErrorConsumer(17)
                    )
                } else {
                    fragment.primaryButton.getModel().gone()
                }
                // Type 0 is called only for its side effects, so it returns Unit on both paths.
                Unit
            }
            else -> DynamicTitleHeaderComponent(DynamicTitleHeaderModel.newInstance(fragment))
                .setCornerStyle(1)
                .setBackgroundStyle(DynamicTitleHeaderComponent.BackgroundStyle.WHITE)
        }
    }
}
