package com.syrino.android.app.scope

import androidx.compose.runtime.Composable
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.theme.MNTheme

/**
 * The theme lambda reads network?.theme, so a null network gives MNTheme a null theme.
 */
@Composable
fun MNNetworkScope(
  network: Network? = Network.intermediate(true),
  content: @Composable MNNetworkScope.() -> Unit
) {
  MNTheme(
    theme = { network?.theme }
  ) {
    // Content runs with the scope as receiver, giving it access to the network.
    MNNetworkScope(network).content()
  }
}
