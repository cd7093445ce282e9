/*
 * Converts colour spaces between Compose and the Android platform in both directions, on API 26
 * and later. Each direction first maps the sixteen named spaces one to one. On the Compose side
 * the match is against the ColorSpaces constants; on the platform side it compares the id with
 * each Named ordinal. Any other RGB space is rebuilt on the other side from its primaries, white
 * point and transfer data, and anything left over falls back to sRGB. Transfer parameters are
 * carried across when present; otherwise the raw transfer curves are wrapped instead.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package ui.colorspace

import androidx.annotation.DoNotInline
import androidx.annotation.RequiresApi
import androidx.compose.ui.graphics.colorspace.ColorSpace
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.colorspace.Rgb
import androidx.compose.ui.graphics.colorspace.TransferParameters
import androidx.compose.ui.graphics.colorspace.WhitePoint

/**
 * android.graphics.ColorSpace exists only from API 26, so callers must check the SDK level before
 * using either extension.
 */
@RequiresApi(26)
internal object ColorSpaceConverter {

    /**
     * DoNotInline keeps these bodies, and their references to API 26 classes, from being inlined
     * into callers that can run on older releases.
     */
    @JvmStatic
    @DoNotInline
    fun ColorSpace.toPlatformColorSpace(): android.graphics.ColorSpace =
        when (this) {
            // Compose's named RGB spaces are also Rgb instances, so these cases must come before
            // the is Rgb branch. Otherwise they would be rebuilt as new platform objects instead
            // of mapped to the platform's shared named instance.
            ColorSpaces.Srgb -> android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.SRGB)
            ColorSpaces.Aces -> android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.ACES)
            ColorSpaces.Acescg -> android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.ACESCG)
            ColorSpaces.AdobeRgb ->
                android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.ADOBE_RGB)
            ColorSpaces.Bt2020 -> android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.BT2020)
            ColorSpaces.Bt709 -> android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.BT709)
            ColorSpaces.CieLab -> android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.CIE_LAB)
            ColorSpaces.CieXyz -> android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.CIE_XYZ)
            ColorSpaces.DciP3 -> android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.DCI_P3)
            ColorSpaces.DisplayP3 ->
                android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.DISPLAY_P3)
            ColorSpaces.ExtendedSrgb ->
                android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.EXTENDED_SRGB)
            ColorSpaces.LinearExtendedSrgb ->
                android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.LINEAR_EXTENDED_SRGB)
            ColorSpaces.LinearSrgb ->
                android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.LINEAR_SRGB)
            ColorSpaces.Ntsc1953 ->
                android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.NTSC_1953)
            ColorSpaces.ProPhotoRgb ->
                android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.PRO_PHOTO_RGB)
            ColorSpaces.SmpteC -> android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.SMPTE_C)
            is Rgb -> {
                // Reached only for an Rgb that is not one of the named constants, for example a
                // custom space built at runtime.
                val rgbColorSpace = this
                val whitePoint = rgbColorSpace.whitePoint
                // The platform constructors take the white point as a float array, so the Compose
                // WhitePoint is converted to its XYZ form first.
                val platformWhitePoint = whitePoint.toXyz()
                val transferParameters = rgbColorSpace.transferParameters
                // transferParameters is null when the Rgb was defined by arbitrary curves rather
                // than parameters. In that case platformTransfer stays null and the curve-based
                // constructor below is used.
                val platformTransfer = transferParameters?.let {
                    ColorSpaceHelper.checkTransfer()
                    RgbFactory.transferParameters(
                        it.a,
                        it.b,
                        it.c,
                        it.d,
                        it.e,
                        it.f,
                        it.gamma
                    )
                }
                // Parametric spaces keep their exact a–f and gamma values on the platform side
                // instead of being sampled through wrapped functions.
                if (platformTransfer != null) {
                    ColorSpaceHelper.checkRgb()
                    RgbFactory.createRgb(
                        name,
                        rgbColorSpace.primaries,
                        platformWhitePoint,
                        platformTransfer
                    )
                } else {
                    ColorSpaceHelper.checkRgb()
                    // The Compose oetf and eotf are wrapped, so every platform evaluation calls
                    // back into the Compose functions.
                    RgbFactory.createRgbWithCurves(
                        name,
                        rgbColorSpace.primaries,
                        platformWhitePoint,
                        TransferFunctionAdapter(rgbColorSpace.oetf, 0),
                        TransferFunctionAdapter(rgbColorSpace.eotf, 1),
                        getMinValue(0),
                        getMaxValue(0)
                    )
                }
            }
            else -> android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.SRGB)
        }

    /**
     * Reverse mapping: named platform spaces become the matching ColorSpaces constant, and other
     * platform Rgb spaces become a new Compose Rgb.
     */
    @JvmStatic
    @DoNotInline
    fun android.graphics.ColorSpace.toComposeColorSpace(): ColorSpace =
        when (id) {
            // Compares the platform id with the Named ordinal; a named platform space obtained
            // from ColorSpace.get carries that ordinal as its id.
            android.graphics.ColorSpace.Named.SRGB.ordinal -> ColorSpaces.Srgb
            android.graphics.ColorSpace.Named.ACES.ordinal -> ColorSpaces.Aces
            android.graphics.ColorSpace.Named.ACESCG.ordinal -> ColorSpaces.Acescg
            android.graphics.ColorSpace.Named.ADOBE_RGB.ordinal -> ColorSpaces.AdobeRgb
            android.graphics.ColorSpace.Named.BT2020.ordinal -> ColorSpaces.Bt2020
            android.graphics.ColorSpace.Named.BT709.ordinal -> ColorSpaces.Bt709
            android.graphics.ColorSpace.Named.CIE_LAB.ordinal -> ColorSpaces.CieLab
            android.graphics.ColorSpace.Named.CIE_XYZ.ordinal -> ColorSpaces.CieXyz
            android.graphics.ColorSpace.Named.DCI_P3.ordinal -> ColorSpaces.DciP3
            android.graphics.ColorSpace.Named.DISPLAY_P3.ordinal -> ColorSpaces.DisplayP3
            android.graphics.ColorSpace.Named.EXTENDED_SRGB.ordinal -> ColorSpaces.ExtendedSrgb
            android.graphics.ColorSpace.Named.LINEAR_EXTENDED_SRGB.ordinal ->
                ColorSpaces.LinearExtendedSrgb
            android.graphics.ColorSpace.Named.LINEAR_SRGB.ordinal -> ColorSpaces.LinearSrgb
            android.graphics.ColorSpace.Named.NTSC_1953.ordinal -> ColorSpaces.Ntsc1953
            android.graphics.ColorSpace.Named.PRO_PHOTO_RGB.ordinal -> ColorSpaces.ProPhotoRgb
            android.graphics.ColorSpace.Named.SMPTE_C.ordinal -> ColorSpaces.SmpteC
            else -> if (this is android.graphics.ColorSpace.Rgb) {
                // The Compose Rgb copies the name, primaries, transform, curves, range and id, so
                // the converted space keeps the platform id.
                val platformColorSpace = this
                val platformTransfer = platformColorSpace.transferParameters
                val platformWhitePoint = platformColorSpace.whitePoint

                Rgb(
                    name = platformColorSpace.name,
                    primaries = platformColorSpace.primaries,
                    whitePoint = if (platformColorSpace.whitePoint.size == 3) {
                        WhitePoint(
                            x = platformWhitePoint[0],
                            y = platformWhitePoint[1],
                            z = platformWhitePoint[2]
                        )
                    } else {
                        WhitePoint(
                            x = platformWhitePoint[0],
                            y = platformWhitePoint[1]
                        )
                    },
                    transform = platformColorSpace.transform,
                    oetf = { x -> platformColorSpace.oetf.applyAsDouble(x) },
                    eotf = { x -> platformColorSpace.eotf.applyAsDouble(x) },
                    min = RgbFactory.minValue(platformColorSpace),
                    max = RgbFactory.maxValue(platformColorSpace),
                    transferParameters = if (platformTransfer != null) {
                        // The platform names the exponent g; here it is passed as gamma, and the
                        // remaining fields map by name.
                        TransferParameters(
                            gamma = platformTransfer.g,
                            a = platformTransfer.a,
                            b = platformTransfer.b,
                            c = platformTransfer.c,
                            d = platformTransfer.d,
                            e = platformTransfer.e,
                            f = platformTransfer.f
                        )
                    } else {
                        null
                    },
                    id = id
                )
            } else {
                // A platform space that is neither named nor RGB has no Compose equivalent here,
                // so it degrades to sRGB.
                ColorSpaces.Srgb
            }
        }
}
