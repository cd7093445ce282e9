/*
 * Draws a title bar whose start slot holds a back arrow; a tap runs the hosting activity's
 * back-press dispatcher, so the same handling as the system back button applies.
 */
package com.syrino.android.features.cheers.screens

import androidx.activity.ComponentActivity
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.syrino.android.ui.compose.components.title.ColorStyle
import com.syrino.android.ui.compose.components.title.TitleComponent
import com.syrino.android.ui.compose.components.title.TitleModel

/** Title bar of the cheers list: a back arrow that leaves the list. */
@Composable
fun EvdaLiaTitle() {
    // The safe cast gives null when the context is not a ComponentActivity, and the tap then does
    // nothing.
    val activity = LocalContext.current as? ComponentActivity
    TitleComponent(
        TitleModel(true, ColorStyle.SEMANTIC),
        startContent = {
            IconButton(onClick = { activity?.onBackPressedDispatcher?.onBackPressed() }) {
                Icon(Icons.Default.ArrowBack, contentDescription = null)
            }
        },
    )
}
