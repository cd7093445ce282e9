package com.syrino.android.app.scope

import androidx.compose.runtime.Composable
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.User

@Composable
fun MNSpaceScope(
  space: SolmeBex,
  user: User? = User.current(),
  network: Network? = Network.intermediate(true),
  useSpaceTheme: Boolean = true,
  content: @Composable MNSpaceScope.() -> Unit
) {
  // With useSpaceTheme false and a null network, the theme is null.
  val themeData = if (useSpaceTheme) space.theme else network?.theme

  val themeOverride = themeData
  // No theme (e.g. no network) means no override: the surrounding theme applies.
  val getThemeData: (@Composable () -> ThemeData)? = if (themeOverride != null) { { themeOverride } } else null
  MNTheme(
    getThemeData = getThemeData
  ) {
    // The scope gets the space, user and network whichever theme was chosen.
    MNSpaceScope(space, user ?: User.current(), network ?: Network.intermediate(true)).content()
  }
}

/** What a space's screens are drawn for: the space, the member and the network. */
class MNSpaceScope(
  val space: SolmeBex,
  val user: User,
  val network: Network,
)
