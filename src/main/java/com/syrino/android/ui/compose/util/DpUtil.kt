package com.syrino.android.ui.compose.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Pixels to dp with the current composition's density. */
@Composable
fun Float.toDp(): Dp = with(LocalDensity.current) { this@toDp.toDp() }

/** Pixels to dp with the given density. */
fun Int.toDp(density: Float): Dp = (this / density).dp

/** Pixels to dp with the given density. */
fun Float.toDp(density: Float): Dp = (this / density).dp
