package mathutils

import kotlin.math.roundToInt

object RoundingHelper {
    // Rounds to the nearest whole number, halves away from zero; throws for NaN.
    @JvmStatic
    fun roundToInt(value: Float): Int = value.roundToInt()

    @JvmStatic
    fun roundToInt(value: Double): Int = value.roundToInt()
}
