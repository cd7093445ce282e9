package com.syrino.android.ui.components

import com.syrino.android.R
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
    /** Rounds the image's corners (clips it); null keeps them square. */
    var roundedCornersRadius: com.syrino.android.data.models.CornerRadius? = null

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

    /** An icon drawn over the middle of the image (the play button of a video); 0 shows none. */
    @DrawableRes
    var iconResId: Int = 0
        private set

    fun setIconPlay(): ImageModel = apply { iconResId = R.drawable.ic_play_circle }

    fun setIconResId(@DrawableRes resId: Int): ImageModel = apply { iconResId = resId }

    fun clearIcon(): ImageModel = apply { iconResId = 0 }
}
