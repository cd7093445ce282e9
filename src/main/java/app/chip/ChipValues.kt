@file:JvmName("ChipValues")
package app.chip

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

// The chip style lambdas of this package are Java; the Compose value-class helpers they use
// (Color/Dp boxing, PaddingValues of Dp) have JVM names Java can't call, so they call these.

/** A packed color value as a Color object. */
fun boxColor(value: Long): Any = Color(value.toULong())

/** A dp value as a Dp object. */
fun boxDp(value: Float): Any = Dp(value)

/** The same padding (in dp) on all four sides. */
fun paddingValues(all: Float): PaddingValues = PaddingValues(Dp(all))

/** [horizontal] dp on the left and right, [vertical] dp on the top and bottom. */
fun paddingValues(horizontal: Float, vertical: Float): PaddingValues = PaddingValues(horizontal = Dp(horizontal), vertical = Dp(vertical))
