/*
 * Builds image URLs for an image host by adding size and policy query parameters to a source path.
 * Each generator except the grayscale one turns a blank path into an empty string. When a path
 * cannot be turned into a URL builder, the code falls back to the unchanged path.
 * generateImagePath is the base that generateBlurImagePath builds on, and the zoom and still-frame
 * generators return the path untouched.
 */
package com.syrino.android.models.utils.images

import com.syrino.android.data.constants.ImageFillMode
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.extensions.toHttpUrlBuilder

object AkamaiUtil: ImageHost
{
    // Maps the requested scaling to the matching Akamai image policy query
    private val ImageScale?.policy: String get() = when(this)
    {
        null -> "impolicy=Resize&Aspect=ignore"
        ImageScale.CROP -> "impolicy=ResizeCrop"
        // FIT and FILL share one policy; the string is appended straight onto the prefixed URL,
        // with no separator added here.
        ImageScale.FIT, ImageScale.FILL -> "impolicy=ResizeCrop&Aspect=fit"
    }

    override fun generateImagePath(
        path: String,
        width: Int,
        height: Int,
        fit: ImageScale?,
        fillMode: ImageFillMode?
    ): String
    {
        val path = path
            .takeIf { it.isNotBlank() }
            ?.let { validPath ->
                validPath.toHttpUrlBuilder()?.apply {
                    setQueryParameter("w", width.toString())
                    setQueryParameter("h", height.toString())
                }?.build()?.toString() ?: validPath
            }
            .orEmpty()

        // Here path is the rebuilt URL that shadows the parameter; it goes through
        // addPrefixIfNecessary and gets the policy for fit appended, while fillMode is not read.
        return path
            .takeIf { it.isNotBlank() }
            ?.run { ImgUtil.addPrefixIfNecessary(path) }
            ?.plus(fit.policy)
            .orEmpty()
    }

    override fun generateCircleImagePath(
        path: String,
        diameter: Int,
        fit: ImageScale?,
        fillMode: ImageFillMode?
    ): String {
        // A parsable path gets the diameter as both w and h plus the AvatarMask policy, then the
        // prefix and the fit policy; an unparsable path is returned raw, with no prefix or policy.
        return path
            .takeIf { it.isNotBlank() }
            ?.let { validPath ->
                validPath.toHttpUrlBuilder()
                    ?.apply {
                        setQueryParameter("w", diameter.toString())
                        setQueryParameter("h", diameter.toString())
                        setQueryParameter("impolicy", "AvatarMask")
                    }
                    ?.build()?.toString()?.let { ImgUtil.addPrefixIfNecessary(it) }?.plus(fit.policy)
                    ?: validPath
            }
            .orEmpty()
    }

    override fun generateZoomedInImagePath(path: String, percent: Float): String =
            path

    override fun generatePathForImageRatio(
            path: String,
            width: Int,
            minHeight: Int,
            maxHeight: Int): String =
            path
                .takeIf { it.isNotBlank() }
                ?.let { validPath ->
                    validPath.toHttpUrlBuilder()
                        ?.apply {
                            // Only the width is set in the URL: any h parameter is removed and
                            // A=fill is added, and minHeight and maxHeight are not applied.
                            setQueryParameter("w", width.toString())
                            setQueryParameter("A", "fill")
                            setQueryParameter("impolicy", "Resize")
                            removeAllQueryParameters("h")
                        }?.build()?.toString()
                        ?: validPath
                }
                .orEmpty()

    override fun generateBlurImagePath(
            path: String,
            width: Int,
            height: Int,
            fit: ImageScale,
            fillMode: ImageFillMode?): String
    {
        // Starts from the sized URL with its policy, then passes it through addPrefixIfNecessary
        // again and appends im=Blur; a blank result stays empty.
        val path = generateImagePath(path, width, height, fit, fillMode)

        return path
                .takeIf { it.isNotBlank() }
                ?.let { "${ImgUtil.addPrefixIfNecessary(path)}im=Blur" }
                .orEmpty()
    }

    override fun generateStillFrameImagePath(path: String): String = path

    // Unlike the other generators, a blank path is returned as given instead of being replaced by
    // an empty string.
    override fun generateGreyScaleImagePath(path: String): String =
        path
            .takeIf { it.isNotBlank() }
            ?.run { "${ImgUtil.addPrefixIfNecessary(path)}im=Grayscale" }
            ?: path

}
