package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * An image (or a video's thumbnail, drawn with a play icon) in a box; the box can hide itself
 * when the image fails to load.
 */
class ImageBoxModel : BaseComponentModel<ImageBoxModel>()
{
    var imageUrl: String = ""
        @JvmName("assignImageUrl") set
    var video: Boolean = false
    var hiddenOnImageLoadFailure: Boolean = false

    fun setImageUrl(url: String): ImageBoxModel = apply { imageUrl = url }

    fun setIsVideo(isVideo: Boolean): ImageBoxModel = apply { video = isVideo }

    /** The box hides itself when the image fails to load. */
    fun setHiddenOnImageLoadFailure(): ImageBoxModel = apply { hiddenOnImageLoadFailure = true }

    fun hasImage(): Boolean = imageUrl.isNotBlank()

    fun isVideo(): Boolean = video

    fun isHiddenOnImageLoadFailure(): Boolean = hiddenOnImageLoadFailure
}
