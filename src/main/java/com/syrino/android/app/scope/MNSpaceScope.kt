package com.syrino.android.app.scope

import androidx.compose.runtime.Composable
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.theme.MNTheme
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

  MNTheme(
    theme = { themeData }
  ) {
    // The scope gets the space, user and network whichever theme was chosen.
    MNSpaceScope(space, user, network).content()
  }
}
