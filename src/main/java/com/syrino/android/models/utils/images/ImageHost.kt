package com.syrino.android.models.utils.images

import com.syrino.android.data.constants.ImageFillMode
import com.syrino.android.data.constants.ImageScale

/**
 * An image service (imgix, Akamai) that resizes and transforms images through URL parameters.
 * Each function answers the URL of the transformed image for [path] (an image on that service).
 */
interface ImageHost {
    fun generateImagePath(path: String, width: Int, height: Int, fit: ImageScale?, fillMode: ImageFillMode?): String

    fun generatePathForImageRatio(path: String, width: Int, minHeight: Int, maxHeight: Int): String

    fun generateBlurImagePath(path: String, width: Int, height: Int, fit: ImageScale, fillMode: ImageFillMode?): String

    fun generateCircleImagePath(path: String, diameter: Int, fit: ImageScale?, fillMode: ImageFillMode?): String

    fun generateGreyScaleImagePath(path: String): String

    fun generateZoomedInImagePath(path: String, percent: Float): String

    fun generateStillFrameImagePath(path: String): String
}
