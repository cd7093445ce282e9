/*
 * Builds a plain ImageView in code and sets it up in two passes. onRenderLayout applies size,
 * tint, corner clipping and scale type. onPopulateView loads the picture (a URL through Coil, else
 * a resource, else nothing) and sets the centred icon as a foreground. Crop-top scaling is kept
 * current by a layout listener, because its matrix depends on the view's measured size.
 */
package com.syrino.android.ui.components

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import coil.load
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Shows an ImageModel's picture at its natural aspect ratio, full width unless the model gives a
 * size. The loaded listener runs once a URL image is in place (so a parent can lay out again).
 */
class ImageComponent(model: ImageModel) : BaseComponent<ImageComponent, ImageModel>(model)
{
    /**
     * Runs only after a URL load succeeds; resource images and failed loads never call it.
     */
    private var imageLoadedListener: MNAction? = null

    private val image: ImageView
        get() = rootView as ImageView

    /** Told about each tap on the image (before the model's click handler). */
    var actionConsumer: com.syrino.android.app.callbacks.MNConsumer<ImageComponent>? = null

    fun setOnImageLoadedListener(listener: MNAction?): ImageComponent = apply { imageLoadedListener = listener }

    /** Fills the view and crops the image at the bottom only (its top edge stays visible); false fits it whole. */
    var scaleTypeCropTop: Boolean = false

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    {
        val view = ImageView(inflater.context).apply {
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_CENTER
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        attachRootView(view, inflater)
        return view
    }

    override fun onInitializeLayout(view: View)
    {
        // Recomputes the crop matrix whenever the view's bounds change, because the scale and
        // offset depend on its width and height.
        view.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> if (scaleTypeCropTop) cropTop(v as ImageView) }
        view.setOnClickListener {
            app.actions4.DispatchAction(this, 10).run()
            if (model.isEnabled() && !model.isBusy()) model.signalClick()
        }
    }

    override fun onRenderLayout()
    {
        val params = image.layoutParams
        if (model.imageWidth > 0) params.width = model.imageWidth
        if (model.imageHeight > 0) params.height = model.imageHeight
        image.layoutParams = params
        // MNColor.EMPTY means no tint; clearing the filter removes a tint left by an earlier
        // render.
        if (model.imageColorTint != MNColor.EMPTY) image.setColorFilter(model.imageColorTint.get(viewContext)) else image.clearColorFilter()
        val corners = model.roundedCornersRadius
        // Clipping is on only when a radius is set. The outline uses the first of the radii
        // converted to pixels, so all four corners get that same radius.
        image.clipToOutline = corners != null
        image.outlineProvider = if (corners == null) android.view.ViewOutlineProvider.BACKGROUND else object : android.view.ViewOutlineProvider()
        {
            override fun getOutline(view: View, outline: android.graphics.Outline)
            {
                outline.setRoundRect(0, 0, view.width, view.height, corners.toPixelRadii(view.context).first())
            }
        }
        // cropTop's imageMatrix only takes effect under MATRIX scaling.
        image.scaleType = if (scaleTypeCropTop) ImageView.ScaleType.MATRIX else ImageView.ScaleType.FIT_CENTER
        if (scaleTypeCropTop) cropTop(image)
    }

    private fun cropTop(view: ImageView)
    {
        val drawable = view.drawable ?: return
        // Skips drawables with no intrinsic size, and views not yet laid out; the layout listener
        // tries again once bounds exist.
        if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0 || view.width == 0) return
        // Scales so the image covers the view on both axes, then centres it horizontally with its
        // top at 0, so only the bottom is cut. For a 200x100 view and a 100x100 image, scale is
        // max(2, 1) = 2, the image becomes 200x200, the x offset is 0 and the lower 100px is
        // cropped.
        val scale = maxOf(view.width.toFloat() / drawable.intrinsicWidth, view.height.toFloat() / drawable.intrinsicHeight)
        view.imageMatrix = android.graphics.Matrix().apply {
            setScale(scale, scale)
            postTranslate((view.width - drawable.intrinsicWidth * scale) / 2f, 0f)
        }
    }

    override fun onPopulateView()
    {
        when
        {
            // A URL wins over a resource id; the model's setters clear the other source when one
            // is set.
            model.hasImageUrl() -> image.load(model.imageUrl) {
                listener(onSuccess = { _, _ -> imageLoadedListener?.run() })
            }
            model.imageResId != 0 -> image.setImageResource(model.imageResId)
            else -> image.setImageDrawable(null)
        }
        // Cleared when the id is 0, so an earlier icon doesn't stay over a new image.
        image.foreground = if (model.iconResId != 0) ContextCompat.getDrawable(viewContext, model.iconResId) else null
        image.foregroundGravity = Gravity.CENTER
    }
}
