package com.syrino.android.data.constants

/**
 * How an image is scaled into its frame.
 */
enum class ImageScale {
    FIT,
    CROP,
    FILL,
}
