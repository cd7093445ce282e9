package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components

import android.content.res.ColorStateList
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.databinding.ComponentMembershipStatusStepBinding
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.ui.components.todo.base.BaseComponent

class InternalMembershipStatusStepComponent(model: InternalMembershipStatusStepModel)
    : BaseComponent<InternalMembershipStatusStepComponent, InternalMembershipStatusStepModel>(model) {
  private val binding: ComponentMembershipStatusStepBinding by lazy {R.layout.component_membership_status_step.bindBaseComponent(this)}

  override fun getLayoutResource() = R.layout.component_membership_status_step

  override fun onInitializeLayout(view: View) {}

  override fun onRenderLayout() {}

  override fun onPopulateView() {
    binding.status.apply {
      // Started but unfinished steps show a half-filled bar
      val status = if (model.state.isComplete.not() && model.state.hasStarted) 50
                   else 100
      this.progress = status
      // The style returns a color that is resolved against this view before use, so the same style
      // can resolve differently per view.
      this.setIndicatorColor(model.componentStyle.computeProgressIndicatorColor(Network.current().theme)[this])
    }

    // The exclamation icon and its backing circle share the isError condition, so they always
    // appear or hide together. Each is tinted only when shown.
    binding.exclaim.toggleVisibilityWithAction(model.state.isError, {
      binding.exclaim.setColorFilter(model.componentStyle.computeProgressTextColor(Network.current().theme)[binding.exclaim])
    })
    binding.exclaimBack.toggleVisibilityWithAction(model.state.isError, {
      binding.exclaimBack.backgroundTintList = ColorStateList.valueOf(
        model.componentStyle.computeIndicatorColor(Network.current().theme)[binding.exclaimBack]
      )
    })

    binding.title.apply {
      text = model.title
      setTextAppearance(model.componentStyle.textStyleResId)
      // Text appearance is applied before the color, because setTextAppearance can also set a text
      // color that would override an earlier setTextColor.
      setTextColor(model.componentStyle.computeTitleColor(Network.current().theme))
    }

    // Blank subtitles, including whitespace-only ones, hide the view instead of showing empty
    // space.
    binding.subtitle.toggleVisibilityWithAction(model.subtitle.isNotBlank(), {
      binding.subtitle.text = model.subtitle
      binding.subtitle.setTextColor(model.componentStyle.computeSubtitleColor(Network.current().theme))
    })
    binding.dot.toggleVisibilityWithAction(model.state.isActive, {
      binding.dot.backgroundTintList = ColorStateList.valueOf(
        model.componentStyle.computeIndicatorColor(Network.current().theme)[binding.dot]
      )
    })
  }

  companion object
}
