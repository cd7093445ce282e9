package com.syrino.android.features.chat.compose.models

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Default composable slot that receives the modifier to apply. */
internal val defaultModifierContent: @Composable (Modifier) -> Unit = { _ -> }
