/*
 * Shows one settings row with a title, an optional description, a divider and a switch, all driven
 * by a SettingsSwitchModel. onPopulateView copies the model's text and toggle state into the bound
 * views, and onRenderLayout tints the switch and sets margins. A tap on the switch flips the model
 * first, then re-syncs the view and signals the click.
 */
package com.syrino.android.features.settings.components

import android.content.res.ColorStateList
import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSettingsSwitchBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class SettingsSwitchComponent(model : SettingsSwitchModel)
  : BaseComponent<SettingsSwitchComponent, SettingsSwitchModel>(model) {

  companion object {

    @JvmStatic
    @JvmOverloads
    fun create(
      title: String,
      description : String = "",
      toggled: Boolean = false,
      showDivider: Boolean = true
    ): SettingsSwitchComponent {
      return SettingsSwitchComponent(
        model = SettingsSwitchModel()
          .setTitle(title)
          .setDescription(description)
          .setToggled(toggled)
          .setShowDivider(showDivider)
      )
    }

    /**
     * ColorStateList uses the first state set that matches, so the checked entry comes first and
     * the negated entry covers every unchecked state; color arrays must follow this index order.
     */
    val tintStates = arrayOf(
      intArrayOf(android.R.attr.state_checked), //on
      intArrayOf(-android.R.attr.state_checked) //off
    )
  }

  private val binding by AutoComponentViewBinding(this, ComponentSettingsSwitchBinding::bind)

  override fun getLayoutResource() : Int = R.layout.component_settings_switch

  /**
   * The model stays the source of truth: isChecked is set from the model after the flip, so the
   * view ends up matching the model.
   */
  fun onClick() {
    with(getModel()) {
      setToggled(!getToggled())
    }
    binding.switchButton.isChecked = getModel().getToggled()
  }

  override fun onInitializeLayout(view : View) {
    // Taps only count while the model is enabled and not busy, and signalClick runs after onClick
    // so listeners read the new toggle value.
    binding.switchButton.setOnClickListener { if (model.isEnabled && !model.isBusy) { onClick(); model.signalClick() } }
  }

  override fun onPopulateView() {
    with(binding) {
      // Without a title the view keeps its previous text.
      if (getModel().hasTitle()) {
        title.text = getModel().getTitle()
      }
      description.visible(getModel().hasDescription())
      if (getModel().hasDescription()) {
        description.text = getModel().getDescription()
      }
      divider.visible(getModel().getShowDivider())
      binding.switchButton.isChecked = getModel().getToggled()
    }
  }

  override fun onRenderLayout() {
    with(binding.switchButton) {

      // Thumb uses the same color for both states
      val colorResStates = intArrayOf(
        resolveColor(ifDarkLight(R.color.NN0, R.color.NN400)),
        resolveColor(ifDarkLight(R.color.NN0, R.color.NN400))
      )

      thumbTintList = ColorStateList(tintStates, colorResStates)

      // These colors go to the track tint, with the first for checked and the second for
      // unchecked, each picked per theme by ifDarkLight.
      val thumbColorResStates = intArrayOf(
        resolveColor(ifDarkLight(R.color.B400, R.color.N200)),
        resolveColor(ifDarkLight(R.color.NN300, R.color.N100))
      )

      trackTintList = ColorStateList(tintStates, thumbColorResStates)
    }
    // With a description, the switch row takes the small bottom margin and the description the
    // tiny one; without one, the two margins swap.
    if (getModel().hasDescription()) {
      binding.switchLayout.setMarginsRes(bottom = R.dimen.space_small)
      binding.description.setMarginsRes(bottom = R.dimen.space_tiny)
    } else {
      binding.switchLayout.setMarginsRes(bottom = R.dimen.space_tiny)
      binding.description.setMarginsRes(bottom = R.dimen.space_small)
    }
  }
}
