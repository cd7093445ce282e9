@file:JvmName("FloatKt")

package com.syrino.android.extensions

import kotlin.math.abs

private const val ONE_EPSILON = 1e-4f

/** Whether the number is 1 within rounding error. */
fun Float.isApproxOne(): Boolean = abs(this - 1f) < ONE_EPSILON
