package com.syrino.android.app.scope

import androidx.compose.runtime.Composable
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.ThemeData

/**
 * The theme lambda reads network?.theme, so a null network gives MNTheme a null theme.
 */
@Composable
fun MNNetworkScope(
  network: Network? = Network.intermediate(true),
  content: @Composable MNNetworkScope.() -> Unit
) {
  val themeOverride = network?.theme
  // No theme (e.g. no network) means no override: the surrounding theme applies.
  val getThemeData: (@Composable () -> ThemeData)? = if (themeOverride != null) { { themeOverride } } else null
  MNTheme(
    getThemeData = getThemeData
  ) {
    // Content runs with the scope as receiver, giving it access to the network.
    MNNetworkScope(network).content()
  }
}

/** What network-wide screens are drawn for: the network. */
class MNNetworkScope(
  val network: Network?,
)
