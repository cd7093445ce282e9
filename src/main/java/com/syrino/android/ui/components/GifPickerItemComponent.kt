/*
 * Shows one GIF preview in a picker cell, loading previewUrl into gifView and recording the loaded
 * drawable's size and aspect ratio on the model. onInitializeLayout wires the tap and sets the
 * starting icon states, and onRenderLayout shows the error icon from failedToLoad. onPopulateView
 * applies the stored ratio and then starts the load. The model is shared state: load callbacks
 * write failedToLoad, isGifLoaded and the preview size, and later render and populate passes read
 * them. onShowSpinner dims the GIF and shows the loading icon while busy.
 */
package com.syrino.android.ui.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentGifPickerItemBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.load
import com.syrino.android.extensions.updateConstraints
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent

class GifPickerItemComponent(model: GifPickerItemModel) : BaseComponent<GifPickerItemComponent, GifPickerItemModel>(model) {
    override fun getLayoutResource(): Int = R.layout.component_gif_picker_item
    val binding by bindView(ComponentGifPickerItemBinding::bind)

    override fun onInitializeLayout(view: View) {
        with(binding) {
            root.setOnClickListener(dispatchComponentClick())

            // The icon starts visible only when the item is busy, and onShowSpinner then
            // toggles it with the busy state.
            selectedLoadingIcon.visible(model.isBusy)
            errorLoadingIcon.apply {
                visible(false)
                ColorPainter.paintColor(this, ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder))
            }
        }
    }

    override fun onRenderLayout() = with(binding) {
        // Reflects failedToLoad as of this render; a failure reported by the load callback shows
        // here only on a later render.
        errorLoadingIcon.visible(model.failedToLoad)
    }

    override fun onPopulateView() = with(binding) {
        // After a failure, populate attempts no further load and leaves the constraints unchanged.
        if (!model.failedToLoad) {
            // Uses the ratio stored from an earlier load; the ratio recorded below takes effect
            // from the next populate.
            root.updateConstraints { withAspectRatio() }
            gifView.load(
                url = model.previewUrl,
                failDrawableRes = R.drawable.layer_mn_photo_placeholder_phone,
                centerCrop = true,
                onLoadFailed = { model.failedToLoad = true },
                onResourceReady = {
                    model.failedToLoad = false
                    model.isGifLoaded = true
                    gifView.drawable?.takeIf { it.intrinsicHeight > 0 }?.let {
                        // Only drawables with a positive intrinsic height are measured; a drawable
                        // without an intrinsic size reports -1.
                        model.previewWidth = it.intrinsicWidth
                        model.previewHeight = it.intrinsicHeight
                        // Stored as a width:height string for setDimensionRatio; for example, a
                        // 480 by 270 GIF gives "480:270".
                        model.originalAspectRatio = "${it.intrinsicWidth}:${it.intrinsicHeight}"
                    }
                },
            )
        }
    }

    /** A tap on the cell: ComponentClickDispatcher kind 18 signals the click once the GIF has loaded. */
    private fun dispatchComponentClick() = app.ui.dispatch.ComponentClickDispatcher(this, 18)

    /** The GIF keeps its own proportions in the cell. */
    private fun androidx.constraintlayout.widget.ConstraintSet.withAspectRatio() =
        setDimensionRatio(binding.gifView.id, model.originalAspectRatio)

    override fun onShowSpinner(busy: Boolean) {
        super.onShowSpinner(busy)

        binding.selectedLoadingIcon.visible(busy)
        // Dimmed to 70% opacity while busy and fully opaque otherwise.
        binding.gifView.alpha = if (busy) 0.7f else 1f
    }
}
