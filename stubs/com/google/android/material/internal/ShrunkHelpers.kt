// Part of the stand-in t_2 (a shrinker-made helper class): a Kotlin body that Java can't write.
package com.google.android.material.internal

import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

fun heightDp(modifier: Modifier, heightDp: Int): Modifier = modifier.height(heightDp.dp)
