package com.syrino.android.app.scope

import androidx.compose.runtime.Composable
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.theme.MNTheme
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
  MNTheme(
    theme = { network?.theme }
  ) {
    // Content receives the user and network through the scope receiver.
    MNUserScope(user, network).content()
  }
}
