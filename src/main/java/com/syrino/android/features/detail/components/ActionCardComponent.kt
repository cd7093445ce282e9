/*
 * Binds an ActionCardModel to the component_action_card layout. onPopulateView sets the title,
 * subtitle, button, divider and picture from the model, and onShowSpinner swaps the button for a
 * spinner while the model is busy. The click listener is set once but reads the model at tap time,
 * so it always acts on the model's current state.
 */
package com.syrino.android.features.detail.components

import android.view.View
import androidx.core.content.ContextCompat
import com.syrino.android.R
import com.syrino.android.databinding.ComponentActionCardBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A prompt card with one action; a tap on the button signals the model's click while the card is
 * enabled and idle.
 */
class ActionCardComponent(model: ActionCardModel) : BaseComponent<ActionCardComponent, ActionCardModel>(model) {
    private val binding: ComponentActionCardBinding by AutoComponentViewBinding(this) { ComponentActionCardBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_action_card

    override fun onInitializeLayout(view: View) {
        binding.actionButton.setOnClickListener {
            // Taps are ignored while the card is disabled or busy, so a tap that lands while the
            // spinner is showing does not signal a second time.
            if (model.isEnabled && !model.isBusy) model.signalClick()
        }
    }

    override fun onShowSpinner(busy: Boolean) {
        binding.actionSpinner.visible(busy)
        // When the spinner goes away, the button comes back only if the model still has one; a
        // removed button stays hidden.
        binding.actionButton.visible(!busy && model.hasButton)
    }

    override fun onPopulateView() {
        binding.titleText.visible(model.titleText.isNotBlank)
        binding.titleText.text = model.titleText.get(viewContext)
        binding.subtitleText.visible(model.subTitleText.isNotBlank)
        binding.subtitleText.text = model.subTitleText.get(viewContext)
        binding.actionButton.visible(model.hasButton && !model.isBusy)
        binding.actionButton.text = model.buttonText.get(viewContext)
        // GREYED only dims the button to half opacity; the button still signals a click whenever
        // the model is enabled and idle.
        binding.actionButton.alpha = if (model.buttonStyle == ActionCardModel.ButtonStyle.GREYED) 0.5f else 1f
        binding.divider.visible(model.showDivider)
        binding.pictureImage.visible(model.hasPicture)
        if (model.hasPicture) {
            binding.pictureImage.setImageDrawable(ContextCompat.getDrawable(viewContext, model.pictureResId))
            // SMALL pictures use grid_3 and every other size uses grid_6. The same size is set as
            // both width and height, so the picture is square.
            val size = viewContext.resources.getDimensionPixelSize(
                if (model.pictureSize == ActionCardModel.PictureSize.SMALL) R.dimen.grid_3 else R.dimen.grid_6
            )
            binding.pictureImage.layoutParams = binding.pictureImage.layoutParams.apply {
                width = size
                height = size
            }
        }
    }
}
