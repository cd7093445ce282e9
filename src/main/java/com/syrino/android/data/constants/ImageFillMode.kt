package com.syrino.android.data.constants

/**
 * How an image service fills the space an image does not cover when it is fitted.
 */
enum class ImageFillMode {
    BLUR,
    SOLID,
}
