/*
 * Supplies the radius scale to composables, defaulting to MNRadii() when none is provided.
 */
package com.syrino.android.app.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalMNRadii: ProvidableCompositionLocal<MNRadii> = staticCompositionLocalOf { MNRadii() }
