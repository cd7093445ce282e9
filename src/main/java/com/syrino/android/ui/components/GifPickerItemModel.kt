package com.syrino.android.ui.components

import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.features.content.gifs.data.Gif
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One GIF in the picker grid: the GIF (its preview loads in the cell, its original is what gets
 * attached), whether the preview loaded or failed, and the analytics context picks report under.
 */
class GifPickerItemModel : BaseComponentModel<GifPickerItemModel>()
{
    lateinit var gif: Gif
    var analyticsContext: AnalyticsContext = AnalyticsContext()
    var failedToLoad: Boolean = false
    /** True once the preview has loaded; taps before that are ignored. */
    var isGifLoaded: Boolean = false
    /** The GIF's ratio as "width:height" (how posts send it), taken from the loaded preview (square until then). */
    var originalAspectRatio: String = "1:1"
    /** Size of the loaded preview in px (1 x 1 until it has loaded); the cell keeps this ratio. */
    var previewWidth: Int = 1
    var previewHeight: Int = 1

    val previewUrl: String get() = if (::gif.isInitialized) gif.previewUrl else ""

    val originalUrl: String get() = if (::gif.isInitialized) gif.originalUrl else ""
}
