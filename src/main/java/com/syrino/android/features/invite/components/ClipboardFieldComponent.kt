/*
 * Shows a text value in a tinted field and copies that text to the system clipboard when tapped.
 * Initialization installs the copy action on the root view, which then calls the model's optional
 * onAfterCopied hook. Each render paints the field background and a gradient from transparent
 * black to that same color, then styles the text and copy button from the model's componentStyle
 * and the theme.
 */
package com.syrino.android.features.invite.components

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentClipboardFieldBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class ClipboardFieldComponent(model: ClipboardFieldModel) : BaseComponent<ClipboardFieldComponent, ClipboardFieldModel>(
    model
) {

    private val binding: ComponentClipboardFieldBinding by AutoComponentViewBinding(this) {
        ComponentClipboardFieldBinding.bind(rootView)
    }

    override fun getLayoutResource(): Int =
        R.layout.component_clipboard_field

    override fun onInitializeLayout(view: View) {
        detachRootViewClickListener()
        // Tapping anywhere on the field copies its text
        rootView.setOnClickListener {
            val clipboard = viewContext.getSystemService(ClipboardManager::class.java)
            // If getSystemService returns null, nothing is copied, but onAfterCopied still runs on
            // the next line. The clip is created with a null label.
            clipboard?.setPrimaryClip(ClipData.newPlainText(null, model.textToCopy))
            model.onAfterCopied?.invoke()
        }
    }

    override fun onRenderLayout() {

        ColorPainter.paintColor(binding.root.background, viewContext, model.fieldBackgroundColor)

        // The layout must give gradientEffectView a GradientDrawable background, or this cast
        // throws. The gradient fades from fully transparent black into the field color, so the
        // text appears to fade into the field.
        val gradientEffectViewDrawable = binding.gradientEffectView.background as GradientDrawable
        gradientEffectViewDrawable.setColors(
            intArrayOf(
                MNColor.black_alpha0.get(this),
                model.fieldBackgroundColor.get(this)
            )
        )

        binding.textToCopy.apply {
            text = model.textToCopy
            // The style computes an MNColor from themeContext, which is then resolved to a color
            // for viewContext.
            setTextColor(model.componentStyle.computeTextColor(themeContext).get(viewContext))
        }

        binding.clipboardButton.apply {
            setText(model.componentStyle.copyButtonText)
            // With no icon in the style, the button keeps whatever icon it already has.
            model.componentStyle.copyButtonIcon?.let { icon = it }
            setTextStyle(R.style.bold_purple_200_8_4)
            // The fixed text style is applied first, so the style's text color set here overrides
            // the color that style defines.
            setOverrideTextColor(model.componentStyle.computeCopyButtonTextColor(themeContext))
            setIconColor(model.componentStyle.computeCopyButtonIconColor(themeContext))
        }

    }

    override fun onPopulateView() = Unit

}
