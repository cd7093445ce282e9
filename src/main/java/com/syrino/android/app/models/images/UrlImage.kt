package com.syrino.android.app.models.images

import androidx.compose.runtime.Immutable
import coil.compose.AsyncImagePainter
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale

/**
 * An image loaded from a url, drawn at [aspectRatio] and scaled by [scaleType]. [placeholder] is
 * shown while it loads, when it fails and when the url is empty. The load callbacks are optional.
 */
@Immutable
class UrlImage(
    url: String,
    scale: ImageScale = ImageScale.FIT,
    ratio: AspectRatio = AspectRatio.SQUARE,
    val placeholder: ImageSource? = null,
    override val contentDescription: MNString,
    override val testTag: Any? = null,
    val onLoading: ((AsyncImagePainter.State.Loading) -> Unit)? = null,
    val onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null,
    val onError: ((AsyncImagePainter.State.Error) -> Unit)? = null,
) : ImageSource {
    /** The Java form (mask and marker of Kotlin's default arguments: the masked ones come as null). */
    constructor(url: String, scale: ImageScale, ratio: AspectRatio, placeholder: ImageSource?,
                onLoading: ((AsyncImagePainter.State.Loading) -> Unit)?, onSuccess: ((AsyncImagePainter.State.Success) -> Unit)?,
                contentDescription: MNString, mask: Int, marker: Any?) :
        this(url, scale, ratio, placeholder, contentDescription, null, onLoading, onSuccess)

    val imageUrl: String = url
    val scaleType: ImageScale = scale
    val aspectRatio: AspectRatio = ratio

    override fun equals(other: Any?): Boolean =
        other is UrlImage && other.imageUrl == imageUrl && other.scaleType == scaleType &&
            other.aspectRatio == aspectRatio && other.placeholder == placeholder

    override fun hashCode(): Int = listOf(imageUrl, scaleType, aspectRatio, placeholder).hashCode()
}
