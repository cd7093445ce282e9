/*
 * Rewrites image URLs by setting query parameters through a URL builder made from the path and
 * returning the rebuilt string. The sizing, ratio, zoom and still-frame functions work only
 * through the builder. The blur and circle functions first build a sized URL with
 * generateImagePath, then append raw parameters as text after ImgUtil.addPrefixIfNecessary. When
 * no builder can be made, most functions return path unchanged, while generateStillFrameImagePath
 * returns an empty string.
 */
package com.syrino.android.models.utils.images

import com.syrino.android.data.constants.ImageFillMode
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.toHttpUrlBuilder

object ImgixUtil : ImageHost
{
    override fun generateImagePath(
        path: String,
        width: Int,
        height: Int,
        fit: ImageScale?,
        fillMode: ImageFillMode?,
    ): String
    {
        var finalPath = path

        // A blank path short-circuits to an empty string before any parsing.
        if (path.isBlank())
        {
            finalPath = ""
        }
        else
        {
            path.toHttpUrlBuilder()?.let()
            {
                it.setQueryParameter("w", width.toString())
                it.setQueryParameter("h", height.toString())

                // A null fit maps to "scale" and a null fill mode to "solid", so fill is always
                // set, even when fit is not "fill".
                val selectedFit = when (fit)
                {
                    null               -> "scale"
                    ImageScale.FIT     -> "clip"
                    ImageScale.CROP    -> "crop"
                    ImageScale.FILL    -> "fill"
                }

                val selectedFill = when (fillMode)
                {
                    ImageFillMode.BLUR  -> "blur"
                    ImageFillMode.SOLID -> "solid"
                    null                -> "solid"
                }

                it.setQueryParameter("fit", selectedFit)
                it.setQueryParameter("fill", selectedFill)

                finalPath = it.build().toString()
            }
        }

        return finalPath
    }

    override fun generatePathForImageRatio(path: String, width: Int, minHeight: Int, maxHeight: Int): String
    {
        var finalPath = path

        path.toHttpUrlBuilder()?.let()
        {
            it.setQueryParameter("w", width.toString())
            // Drops any h already in the URL, so the height is bounded only by min-h and max-h.
            it.removeAllQueryParameters("h")
            it.setQueryParameter("min-h", minHeight.toString())
            it.setQueryParameter("max-h", maxHeight.toString())

            finalPath = it.build().toString()
        }

        return finalPath
    }

    /**
     * @param path     image path
     * @return path to the blurred image
     */
    override fun generateBlurImagePath(
        path: String,
        width: Int,
        height: Int,
        fit: ImageScale,
        fillMode: ImageFillMode?,
    ): String
    {
        var finalPath = generateImagePath(path, width, height, fit, fillMode)

        // Appended as text after the built query; for example, "...?w=10&h=20&fit=crop&fill=solid"
        // gains "&blur=500". A blank result is left blank.
        if (finalPath.isNotBlank())
        {
            finalPath = ImgUtil.addPrefixIfNecessary(finalPath) + "blur=500"
        }

        return finalPath
    }

    override fun generateCircleImagePath(path: String, diameter: Int, fit: ImageScale?, fillMode: ImageFillMode?): String
    {
        var finalPath = generateImagePath(path, diameter, diameter, fit, fillMode)

        if (finalPath.isNotBlank())
        {
            finalPath = ImgUtil.addPrefixIfNecessary(finalPath) + "mask=ellipse&fm=png"
        }

        return finalPath
    }

    override fun generateGreyScaleImagePath(path: String): String
    {
        var finalPath = path

        if (path.isNotBlank())
        {
            // No builder is used here: the parameter is appended as text, and a blank path is
            // returned as is.
            finalPath = ImgUtil.addPrefixIfNecessary(finalPath) + "sat=-100"
        }

        return finalPath
    }

    override fun generateZoomedInImagePath(path: String, percent: Float): String
    {
        var finalPath = path

        if (path.isBlank())
        {
            finalPath = ""
        }
        else
        {
            path.toHttpUrlBuilder()?.let()
            {
                it.setQueryParameter("fit", "crop")
                it.setQueryParameter("crop", "focalpoint")
                // fp-z takes the Float's text form; for example, 1.5 becomes "1.5".
                it.setQueryParameter("fp-z", percent.toString())

                finalPath = it.build().toString()
            }
        }

        return finalPath
    }

    override fun generateStillFrameImagePath(path: String): String
    {
        // Stays empty when path is blank or no builder can be made, so this function never returns
        // the original path.
        var finalPath: String = String.empty()

        if (path.isNotBlank())
        {
            path.toHttpUrlBuilder()?.let()
            {
                it.removeAllQueryParameters("auto")
                it.setQueryParameter("fm", "png")

                finalPath = it.build().toString()
            }
        }

        return finalPath
    }
}
