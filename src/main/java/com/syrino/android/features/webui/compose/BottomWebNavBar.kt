/*
 * Draws a full-width row of four icon buttons on the theme's surface colour, each wired directly
 * to a lambda of a BottomWebNavBarModel. The composable keeps no state of its own, so the enabled
 * flags change only when a new model is passed in. The row spreads the buttons with equal gaps.
 */
package com.syrino.android.features.webui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme

/**
 * Back, forward, reload and "open outside" buttons for a web page; back and forward are enabled
 * as the model says.
 */
@Composable
fun BottomWebNavBar(model: BottomWebNavBarModel, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.fillMaxWidth().background(MNTheme.colors.surface),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A disabled IconButton ignores taps, so backAction never runs while backIsEnabled is
        // false; the same rule applies to forward.
        IconButton(onClick = model.backAction, enabled = model.backIsEnabled) {
            Icon(Icons.Filled.ArrowBack, contentDescription = null)
        }
        IconButton(onClick = model.forwardAction, enabled = model.forwardIsEnabled) {
            Icon(Icons.Filled.ArrowForward, contentDescription = null)
        }
        // Reload and exit take no enabled flag and always respond.
        IconButton(onClick = model.reloadAction) {
            Icon(Icons.Filled.Refresh, contentDescription = null)
        }
        IconButton(onClick = model.exitWebViewAction) {
            Icon(Icons.Filled.ExitToApp, contentDescription = null)
        }
    }
}
