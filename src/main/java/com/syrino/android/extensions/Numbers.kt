package com.syrino.android.extensions

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import kotlin.math.abs

private const val APPROX_EPSILON = 1e-4

/** [ifTrue] when the condition holds, [ifFalse] otherwise. */
fun <T> iff(condition: Boolean, ifTrue: T, ifFalse: T): T = if (condition) ifTrue else ifFalse

@JvmName("iffReceiver")
fun <T> Boolean.iff(ifTrue: T, ifFalse: T): T = if (this) ifTrue else ifFalse

/** False for null. */
fun Boolean?.orFalse(): Boolean = this ?: false

fun Int.half(): Int = this / 2

fun Float.half(): Float = this / 2f

fun Float.isApproxZero(): Boolean = abs(this) < APPROX_EPSILON

fun Double.isApproxZero(): Boolean = abs(this) < APPROX_EPSILON

fun Float.isApproxEqual(other: Float): Boolean = abs(this - other) < APPROX_EPSILON

fun Double.isApproxEqual(other: Double): Boolean = abs(this - other) < APPROX_EPSILON

/** Whether the value lies within [min]..[max] (both included). */
fun Float.between(min: Float, max: Float): Boolean = this in min..max

fun Double.between(min: Double, max: Double): Boolean = this in min..max

fun Int.between(min: Int, max: Int): Boolean = this in min..max

/** The Compose size in pixels of this screen. */
fun Dp.toPx(): Float = value * Resources.getSystem().displayMetrics.density

/** The text size in pixels of this screen (sp include the user's font scale). */
fun TextUnit.toPx(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, Resources.getSystem().displayMetrics)

/** dp to pixels in the given context. */
fun Int.toPx(context: Context): Int = (this * context.resources.displayMetrics.density).toInt()

fun Float.toPx(context: Context): Float = this * context.resources.displayMetrics.density
