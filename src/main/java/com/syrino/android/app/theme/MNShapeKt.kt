/*
 * Supplies the shape set to composables, defaulting to MNShapes() when none is provided.
 */
package com.syrino.android.app.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalMNShapes: ProvidableCompositionLocal<MNShapes> = staticCompositionLocalOf { MNShapes() }
