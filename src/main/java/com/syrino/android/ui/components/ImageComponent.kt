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
    private var imageLoadedListener: MNAction? = null

    private val image: ImageView
        get() = rootView as ImageView

    fun setOnImageLoadedListener(listener: MNAction?): ImageComponent = apply { imageLoadedListener = listener }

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
        attachViewClickListener(view)
    }

    override fun onRenderLayout()
    {
        val params = image.layoutParams
        if (model.imageWidth > 0) params.width = model.imageWidth
        if (model.imageHeight > 0) params.height = model.imageHeight
        image.layoutParams = params
        if (model.imageColorTint != MNColor.EMPTY) image.setColorFilter(model.imageColorTint.get(viewContext)) else image.clearColorFilter()
    }

    override fun onPopulateView()
    {
        when
        {
            model.hasImageUrl() -> image.load(model.imageUrl) {
                listener(onSuccess = { _, _ -> imageLoadedListener?.run() })
            }
            model.imageResId != 0 -> image.setImageResource(model.imageResId)
            else -> image.setImageDrawable(null)
        }
        image.foreground = if (model.iconResId != 0) ContextCompat.getDrawable(viewContext, model.iconResId) else null
        image.foregroundGravity = Gravity.CENTER
    }
}
