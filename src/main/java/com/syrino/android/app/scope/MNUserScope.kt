package com.syrino.android.app.scope

import androidx.compose.runtime.Composable
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.User

/**
 * The theme always comes from the network, never the user; a null network yields a null theme.
 */
@Composable
fun MNUserScope(
  user: User? = User.current(),
  network: Network? = Network.intermediate(true),
  content: @Composable MNUserScope.() -> Unit
) {
  val themeOverride = network?.theme
  // No theme (e.g. no network) means no override: the surrounding theme applies.
  val getThemeData: (@Composable () -> ThemeData)? = if (themeOverride != null) { { themeOverride } } else null
  MNTheme(
    getThemeData = getThemeData
  ) {
    // Content receives the user and network through the scope receiver.
    userscope.MNUserScopeImpl(user ?: User.current(), network ?: Network.intermediate(true)).content()
  }
}

/** What a member's screens are drawn for: the member and the network they are seen in (userscope.MNUserScopeImpl). */
interface MNUserScope {
  val user: User
  val network: Network
}
