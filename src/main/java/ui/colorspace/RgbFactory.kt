package ui.colorspace

import androidx.annotation.RequiresApi

/** The platform RGB colour space objects that ColorSpaceConverter builds (API 26 constructors). */
@RequiresApi(26)
internal object RgbFactory {
    @JvmStatic
    fun transferParameters(a: Double, b: Double, c: Double, d: Double, e: Double, f: Double, g: Double) =
        android.graphics.ColorSpace.Rgb.TransferParameters(a, b, c, d, e, f, g)

    @JvmStatic
    fun createRgb(
        name: String,
        primaries: FloatArray,
        whitePoint: FloatArray,
        function: android.graphics.ColorSpace.Rgb.TransferParameters,
    ) = android.graphics.ColorSpace.Rgb(name, primaries, whitePoint, function)

    @JvmStatic
    fun createRgbWithCurves(
        name: String,
        primaries: FloatArray,
        whitePoint: FloatArray,
        oetf: java.util.function.DoubleUnaryOperator,
        eotf: java.util.function.DoubleUnaryOperator,
        min: Float,
        max: Float,
    ) = android.graphics.ColorSpace.Rgb(name, primaries, whitePoint, oetf, eotf, min, max)

    /** The least value of the space's first component. */
    @JvmStatic
    fun minValue(colorSpace: android.graphics.ColorSpace.Rgb): Float = colorSpace.getMinValue(0)

    /** The greatest value of the space's first component. */
    @JvmStatic
    fun maxValue(colorSpace: android.graphics.ColorSpace.Rgb): Float = colorSpace.getMaxValue(0)
}
