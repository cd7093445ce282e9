/*
 * Shows the network banner image from the drawer state's URL inside a Row, inset 16 dp
 * horizontally and 8 dp vertically, and leaves it out of accessibility announcements.
 */
package app.drawer2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.syrino.android.features.drawer.pages.NavigationDrawerState

@Composable
fun RowScope.NetworkBannerContent(
    drawerState: NavigationDrawerState,
) {
    AsyncImage(
        model = drawerState.networkBannerUrl,
        contentDescription = null,
        modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
    )
}
