package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * An image from a URL or a drawable resource, with an optional size (in pixels; 0 keeps the
 * layout's) and tint.
 */
class ImageModel : BaseComponentModel<ImageModel>()
{
    var imageUrl: String = ""
        private set
    @DrawableRes
    var imageResId: Int = 0
        @JvmName("assignImageResId") set
    var imageWidth: Int = 0
        @JvmName("assignImageWidth") set
    var imageHeight: Int = 0
    var imageColorTint: MNColor = MNColor.EMPTY
        private set

    fun hasImageUrl(): Boolean = imageUrl.isNotBlank()

    fun setImageUrl(url: String): ImageModel = apply {
        imageUrl = url
        imageResId = 0
    }

    fun setImageResId(@DrawableRes resId: Int): ImageModel = apply {
        imageResId = resId
        imageUrl = ""
    }

    fun setImageWidth(width: Int): ImageModel = apply { imageWidth = width }

    fun setImageHeight(height: Int): ImageModel = apply { imageHeight = height }

    fun setImageColorTint(color: MNColor): ImageModel = apply { imageColorTint = color }
}
