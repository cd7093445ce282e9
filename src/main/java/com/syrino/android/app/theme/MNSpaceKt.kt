/*
 * Defines the base spacing unit and the local that carries the spacing scale.
 */
package com.syrino.android.app.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp

/**
 * MNSpaces derives every one of its steps from this 8 dp unit.
 */
internal val BaseSpacing = 8.dp

val LocalMNSpaces: ProvidableCompositionLocal<MNSpaces> =
    staticCompositionLocalOf { MNSpaces() }
