package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * An image (or a video's thumbnail, drawn with a play icon) in a box; the box can hide itself
 * when the image fails to load.
 */
class ImageBoxModel : BaseComponentModel<ImageBoxModel>()
{
    var imageUrl: String = ""
    var video: Boolean = false
    var hiddenOnImageLoadFailure: Boolean = false

    fun hasImage(): Boolean = imageUrl.isNotBlank()

    fun isVideo(): Boolean = video

    fun isHiddenOnImageLoadFailure(): Boolean = hiddenOnImageLoadFailure
}
