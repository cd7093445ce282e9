/*
 * Shows one image inside a bordered box with a theme-dependent background, and a play icon for
 * video models. The load starts in onPopulateView, and the overlay is repositioned after layout in
 * onRenderLayout.
 */
package com.syrino.android.ui.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentImageBoxBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.invisible
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent

class ImageBoxComponent(model: ImageBoxModel) : BaseComponent<ImageBoxComponent, ImageBoxModel>(model) {
    val binding by viewBinding(ComponentImageBoxBinding::bind)

    override fun onInitializeLayout(view: View) {
        view.setBackgroundResource(R.drawable.stroke_border)
        // ifDarkLight picks one of the two values by theme.
        ColorPainter.paintBackground(view, ifDarkLight(2131099894, 2131100642))
    }

    override fun onPopulateView() {
        if (model.hasImage()) {
            // With this flag set, the load gets the default error image plus a lambda that makes
            // the image view invisible.
            if (model.isHiddenOnImageLoadFailure()) {
                binding.image.load(
                    model.imageUrl,
                    binding.image.defaultErrorImage,
                    null
                ) { binding.image.invisible() }
            } else {
                binding.image.load(model.imageUrl)
            }
        }

        binding.playIcon.visible(model.isVideo())
    }

    override fun onRenderLayout() {
        // post defers adjustOverlayPosition until after the current layout pass, so it runs with
        // measured sizes.
        binding.root.let { it.post { it.adjustOverlayPosition() } }
    }

    override fun getLayoutResource() = R.layout.component_image_box
}
