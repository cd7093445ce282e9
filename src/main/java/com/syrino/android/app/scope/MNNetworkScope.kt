package com.syrino.android.app.scope

import androidx.compose.runtime.Composable
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.ThemeData

/**
 * Draws [content] themed for [network] (by default the intermediate network, else the current one).
 */
@Composable
fun MNNetworkScope(
  network: Network = Network.intermediate(true),
  content: @Composable MNNetworkScope.() -> Unit
) {
  val themeOverride = network.theme
  val getThemeData: @Composable () -> ThemeData = { themeOverride }
  MNTheme(
    getThemeData = getThemeData
  ) {
    // Content runs with the scope as receiver, giving it access to the network.
    MNNetworkScope(network).content()
  }
}

/** What network-wide screens are drawn for: the network. */
class MNNetworkScope(
  val network: Network,
)
