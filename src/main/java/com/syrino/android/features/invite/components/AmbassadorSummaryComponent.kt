/*
 * Binds an AmbassadorSummaryModel to the component_ambassador_summary layout. The binding is
 * created lazily from rootView, and each render copies the referral count, the referrals needed
 * for the next level and the next level's name into their text views.
 */
package com.syrino.android.features.invite.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentAmbassadorSummaryBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class AmbassadorSummaryComponent(model: AmbassadorSummaryModel) : BaseComponent<AmbassadorSummaryComponent, AmbassadorSummaryModel>(
    model
) {
    private val binding: ComponentAmbassadorSummaryBinding by AutoComponentViewBinding(this) {
        ComponentAmbassadorSummaryBinding.bind(rootView)
    }

    override fun getLayoutResource(): Int =
        R.layout.component_ambassador_summary

    /**
     * Initialization and population do nothing here; all work happens in onRenderLayout.
     */
    override fun onInitializeLayout(view: View) = Unit
    override fun onRenderLayout() {
        binding.apply {
            // The string template turns the count into text, so a referralCount of 3 shows as "3".
            membersJoinedCount.text = "${model.referralCount}"
            membersToNextLevelText.text = "${model.referralsToNextLevel}"
            nextLevelName.text = model.nextLevelName
        }
    }
    override fun onPopulateView() = Unit
}
