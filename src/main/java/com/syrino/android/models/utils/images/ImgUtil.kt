/*
 * Builds transformed image URLs by choosing a host helper from the URL's host name and passing
 * each request to it, and also offers a few standalone image-size calculations. Every generate
 * function calls getImageHost first. Most of them return the input path unchanged when no helper
 * matches, the path is not a valid URL, or the helper returns null. The zoom and still-frame
 * variants return an empty string in those cases instead. The object holds no state of its own;
 * the ratio and blur functions read the AppConfig cropping ratios and the Config screen size at
 * call time.
 */
package com.syrino.android.models.utils.images

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import androidx.annotation.Dimension
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.Config
import com.syrino.android.data.constants.ImageFillMode
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.extensions.empty
import java.net.MalformedURLException
import java.net.URL
import kotlin.math.roundToInt
import timber.log.Timber

@SuppressLint("SwitchIntDef")
object ImgUtil
{
    // Joins query parameters; addPrefixIfNecessary appends it when a query already has content.
    const val SEPARATOR = "&"
    const val IMAGE_SIZE_MAX = 2048

    // Returns the helper's resized URL, or path itself when no helper applies; fit and fillMode
    // are passed through as given, including null.
    @JvmStatic
    @JvmOverloads
    fun generateImagePath(
        path: String,
        @Dimension(unit = Dimension.PX) width: Int,
        @Dimension(unit = Dimension.PX) height: Int,
        fit: ImageScale? = null,
        fillMode: ImageFillMode? = null,
    ): String
    {
        var finalPath = path
        val imageHost = getImageHost(path)
        if (imageHost != null)
        {
            val newPath = imageHost.generateImagePath(path, width, height, fit, fillMode)
            if (newPath != null)
            {
                finalPath = newPath
            }
        }
        return finalPath
    }

    // Square variant: size is used as both width and height, with no fill mode.
    @JvmStatic
    @JvmOverloads
    fun generateImagePath(
        path: String,
        @Dimension(unit = Dimension.PX) size: Int,
        fit: ImageScale? = null,
    ): String
    {
        return generateImagePath(path, size, size, fit, null)
    }

    @JvmStatic
    fun generateImagePathForRatio(path: String): String
    {
        var finalPath = path
        // Height bounds for a width of 100 come from dividing by the aspect ratios, so the larger
        // ratio gives the smaller height; a maximum ratio of 2.0 and a minimum of 0.5 yield
        // minHeight 50 and maxHeight 200.
        val minHeight = (100 / AppConfig.maximumImageCroppingAspectRatio).roundToInt()
        val maxHeight = (100 / AppConfig.minimumImageCroppingAspectRatio).roundToInt()
        val imageHost = getImageHost(path)
        if (imageHost != null)
        {
            val newPath =
                imageHost.generatePathForImageRatio(path, 100, minHeight, maxHeight)
            if (newPath != null)
            {
                finalPath = newPath
            }
        }
        return finalPath
    }

    // Without explicit sizes, the blurred image is sized to the screen dimensions reported by
    // Config and cropped.
    @JvmStatic
    @JvmOverloads
    fun generateBlurImagePath(
        path: String,
        @Dimension(unit = Dimension.PX) width: Int = Config.getScreenWidthDeprecated(),
        @Dimension(unit = Dimension.PX) height: Int = Config.getScreenHeightDeprecated(),
        fit: ImageScale = ImageScale.CROP,
        fillMode: ImageFillMode? = null,
    ): String
    {
        var finalPath = path
        val imageHost = getImageHost(path)
        if (imageHost != null)
        {
            val newPath = imageHost.generateBlurImagePath(path, width, height, fit, fillMode)
            if (newPath != null)
            {
                finalPath = newPath
            }
        }
        return finalPath
    }

    /**
     * @param path     image path
     * @param diameter circle diameter, in pixels
     * @return path to the circled image
     */
    @JvmStatic
    fun generateCircleImagePath(
        path: String,
        diameter: Int,
        fit: ImageScale? = null,
        fillMode: ImageFillMode? = null,
    ): String
    {
        var finalPath = path
        val imageHost = getImageHost(path)
        if (imageHost != null)
        {
            val newPath = imageHost.generateCircleImagePath(path, diameter, fit, fillMode)
            if (newPath != null)
            {
                finalPath = newPath
            }
        }
        return finalPath
    }

    // Unlike most generators, this falls back to an empty string, not path, when no helper applies
    // or the helper yields null, so callers must handle an empty result.
    @JvmStatic
    fun generateZoomedInImagePath(path: String, zoomInPercentage: Float): String
    {
        val imageHost = getImageHost(path)
        if (imageHost != null)
        {
            val newPath = imageHost.generateZoomedInImagePath(path, zoomInPercentage)
            if (newPath != null)
            {
                return newPath
            }
        }
        return String.empty()
    }

    @JvmStatic
    fun generateGreyScaleImagePath(path: String): String
    {
        var finalPath = path
        val imageHost = getImageHost(path)
        if (imageHost != null)
        {
            val newPath = imageHost.generateGreyScaleImagePath(path)
            if (newPath != null)
            {
                finalPath = newPath
            }
        }
        return finalPath
    }

    // Has the same empty-string fallback as the zoom variant.
    @JvmStatic
    fun generateStillImagePath(path: String): String
    {
        val imageHost = getImageHost(path)
        if (imageHost != null)
        {
            val newPath = imageHost.generateStillFrameImagePath(path)
            if (newPath != null)
            {
                return newPath
            }
        }
        return String.empty()
    }

    // Matches on the suffix of the parsed host, so any subdomain of either domain selects that
    // helper; a path that URL cannot parse yields null.
    private fun getImageHost(path: String): ImageHost?
    {
        return try
        {
            val url = URL(path)
            when
            {
                url.host.endsWith("imgix.net")     -> ImgixUtil
                url.host.endsWith("akamaized.net") -> AkamaiUtil
                else                               -> null
            }
        }
        catch (e: MalformedURLException)
        {
            // If for whatever reason provided `path` is not valid `String` URL,
            // this method shouldn't fail, it returns null so callers fall back to `path`.
            null
        }
    }

    // Prepares path for a raw "key=value" append: "a.jpg" becomes "a.jpg?", "a.jpg?w=1" becomes
    // "a.jpg?w=1&", and "a.jpg?" or "a.jpg?w=1&" stay as they are.
    fun addPrefixIfNecessary(path: String): String
    {
        val destination = when
        {
            // No query string yet - start one with `?`
            !path.contains("?")                              -> path + "?"
            // If it's either "&" or "?" - do nothing.
            // In otherwise - this path has a String query which we should append to
            !path.endsWith(SEPARATOR) && !path.endsWith("?") -> path + SEPARATOR
            else                                             -> path
        }

        return destination
    }

    fun calculateAspectRatio(
        width: Int,
        height: Int,
    ): Float
    {
        // Float division by zero would give Infinity or NaN; instead the error is logged and -1 is
        // returned, so a negative result marks invalid input.
        if (height == 0)
        {
            Timber.e("Attempting to calculate aspect ratio with a denominator of 0")
            return -1F
        }
        return width.toFloat() / height.toFloat()
    }

    // Reads the raw dimensions already stored in options. The result is always a power of two, and
    // it is 1 when the image is no larger than requested. For example, a 4000x3000 image requested
    // at 1000x750 gives halves of 2000x1500. The loop doubles to 2 and then to 4 (1000>=1000,
    // 750>=750), stops at 500<1000, and returns 4.
    fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        // Raw height and width of image
        val (height: Int, width: Int) = options.outHeight to options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth)
        {
            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize >= reqHeight &&
                halfWidth / inSampleSize >= reqWidth
            )
            {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }
}
