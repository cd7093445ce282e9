package com.syrino.android.extensions

import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil.dispose
import coil.request.ImageRequest
import com.syrino.android.contexts.MBApplication

/**
 * Loads the image at [url] into the view with the app's image loader. [placeholderRes] shows
 * while it loads, and also (unless [failDrawableRes] is given) when it fails or the url is blank.
 * [centerCrop] crops the image to fill the view. The callbacks tell whether it loaded.
 */
fun ImageView.load(
    url: String?,
    @DrawableRes placeholderRes: Int = 0,
    @DrawableRes failDrawableRes: Int = placeholderRes,
    centerCrop: Boolean = false,
    onLoadFailed: (() -> Unit)? = null,
    onResourceReady: (() -> Unit)? = null,
) {
    if (centerCrop) scaleType = ImageView.ScaleType.CENTER_CROP
    dispose()
    if (url.isNullOrBlank()) {
        if (failDrawableRes != 0) setImageResource(failDrawableRes) else setImageDrawable(null)
        onLoadFailed?.invoke()
        return
    }
    val request = ImageRequest.Builder(context)
        .data(url)
        .target(this)
        .listener(
            onError = { _, _ -> onLoadFailed?.invoke() },
            onSuccess = { _, _ -> onResourceReady?.invoke() },
        )
        .apply {
            if (placeholderRes != 0) placeholder(placeholderRes)
            if (failDrawableRes != 0) {
                error(failDrawableRes)
                fallback(failDrawableRes)
            }
        }
        .build()
    MBApplication.getImageLoader().enqueue(request)
}

/** Loads the image at [url], showing [placeholder] while it loads and when there is none. */
fun ImageView.load(url: String?, placeholder: android.graphics.drawable.Drawable?) {
    dispose()
    if (url.isNullOrBlank()) {
        setImageDrawable(placeholder)
        return
    }
    val request = ImageRequest.Builder(context)
        .data(url)
        .target(this)
        .placeholder(placeholder)
        .error(placeholder)
        .build()
    MBApplication.getImageLoader().enqueue(request)
}
