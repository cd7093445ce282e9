/*
 * Draws one checklist row from its model on each populate. It reads the current network's theme
 * once and asks the model's style for each colour against that theme. The progress bar, error
 * mark, title, subtitle and active dot are then set from the flags of the step's state.
 */
package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components

import android.content.res.ColorStateList
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.databinding.ComponentMembershipStatusStepBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * One step of the bundle membership checklist: a progress bar (half full while the step is under
 * way), an error mark, the title and subtitle, and a dot on the active step; colours come from the
 * step's style and the network's theme.
 */
class InternalMembershipStatusStepComponent(model: InternalMembershipStatusStepModel) :
    BaseComponent<InternalMembershipStatusStepComponent, InternalMembershipStatusStepModel>(model) {

    private val binding by AutoComponentViewBinding(this, ComponentMembershipStatusStepBinding::bind)

    override fun getLayoutResource(): Int = R.layout.component_membership_status_step

    override fun onPopulateView() {
        val theme = Network.current().theme
        val style = model.componentStyle

        // Half full only for a step begun but not complete: INCOMPLETE_ACTIVE and TROUBLE give 50,
        // while NOT_STARTED, COMPLETE and COMPLETE_ACTIVE give 100. So an unstarted step shows a
        // full bar too; only its style differs.
        binding.status.progress = if (!model.state.isComplete && model.state.hasStarted) 50 else 100
        binding.status.setIndicatorColor(style.computeProgressIndicatorColor(theme).get(binding.status))

        val errorVisibility = if (model.state.isError) View.VISIBLE else View.GONE
        binding.exclaim.visibility = errorVisibility
        binding.exclaimBack.visibility = errorVisibility
        // The colours are set only while the mark shows; when it is hidden, tints left from an
        // earlier error state aren't seen.
        if (model.state.isError) {
            binding.exclaim.setColorFilter(style.computeProgressTextColor(theme).get(binding.exclaim))
            binding.exclaimBack.backgroundTintList =
                ColorStateList.valueOf(style.computeIndicatorColor(theme).get(binding.exclaimBack))
        }

        binding.title.text = model.title
        // The text appearance is applied before the colour because setTextAppearance also sets a
        // text colour from the style, which would otherwise replace the computed one.
        binding.title.setTextAppearance(style.textStyleResId)
        binding.title.setTextColor(style.computeTitleColor(theme).get(binding.title))

        // A whitespace-only subtitle counts as blank and is hidden.
        binding.subtitle.visibility = if (model.subtitle.isNotBlank()) View.VISIBLE else View.GONE
        binding.subtitle.text = model.subtitle
        binding.subtitle.setTextColor(style.computeSubtitleColor(theme).get(binding.subtitle))

        binding.dot.visibility = if (model.state.isActive) View.VISIBLE else View.GONE
        binding.dot.backgroundTintList = ColorStateList.valueOf(style.computeIndicatorColor(theme).get(binding.dot))
    }

    companion object
}
