/*
 * Checks how ImgUtil builds sized image URLs. For imgix hosts it sets the w, h, fit and fill query
 * parameters, replacing any that are already there and keeping the others. Other hosts and
 * unparsable strings come back unchanged or as an empty string.
 */
package com.syrino.android.models.utils.images

import com.syrino.android.data.constants.ImageFillMode
import com.syrino.android.data.constants.ImageScale
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Test

class ImgUtilTest {
    @Test
    fun imgixImageIsResizedByReplacingItsSizeAndFitParameters() {
        val url = ImgUtil.generateImagePath(
            "https://cdn.example.imgix.net/posts/a.jpg?w=10&auto=format", 320, 200,
            ImageScale.CROP, ImageFillMode.BLUR).toHttpUrl()

        // queryParameterValues proves the old w=10 was replaced rather than joined by a second w.
        assertEquals(listOf("320"), url.queryParameterValues("w"))
        assertEquals("200", url.queryParameter("h"))
        assertEquals("crop", url.queryParameter("fit"))
        assertEquals("blur", url.queryParameter("fill"))
        assertEquals("format", url.queryParameter("auto"))
    }

    @Test
    fun imgixDefaultsAreScaleAndSolidAndCircleAddsAnEllipseMask() {
        val circle = ImgUtil.generateCircleImagePath("https://x.imgix.net/avatar.png", 64).toHttpUrl()

        assertEquals("64", circle.queryParameter("w"))
        assertEquals("64", circle.queryParameter("h"))
        // With no scale or fill given, the results are fit=scale and fill=solid, and the circle
        // variant adds an ellipse mask and png format.
        assertEquals("scale", circle.queryParameter("fit"))
        assertEquals("solid", circle.queryParameter("fill"))
        assertEquals("ellipse", circle.queryParameter("mask"))
        assertEquals("png", circle.queryParameter("fm"))
    }

    @Test
    fun unknownHostsAndInvalidUrlsAreLeftAloneButStillAndZoomPathsBecomeEmpty() {
        val other = "https://images.example.com/a.jpg"
        assertEquals(other, ImgUtil.generateImagePath(other, 100, 100))
        assertEquals("not a url", ImgUtil.generateCircleImagePath("not a url", 50))
        // The still and zoomed variants return an empty string for a non-imgix host instead of the
        // input.
        assertEquals("", ImgUtil.generateStillImagePath(other))
        assertEquals("", ImgUtil.generateZoomedInImagePath(other, 2f))
    }

    @Test
    fun queryPrefixIsAddedOnlyWhenNeeded() {
        // A bare path gets "?", a path with a query gets "&", and a path already ending in either
        // one is left unchanged.
        assertEquals("a.png?", ImgUtil.addPrefixIfNecessary("a.png"))
        assertEquals("a.png?w=1&", ImgUtil.addPrefixIfNecessary("a.png?w=1"))
        assertEquals("a.png?", ImgUtil.addPrefixIfNecessary("a.png?"))
        assertEquals("a.png?w=1&", ImgUtil.addPrefixIfNecessary("a.png?w=1&"))
    }
}
