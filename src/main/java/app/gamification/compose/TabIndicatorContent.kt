/*
 * Draws the tab row's indicator under the tab whose index the fragment's view model holds, in the
 * theme's fill button color.
 */
package app.gamification.compose

import androidx.compose.material.TabPosition
import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.gamification.screens.GiftTransactionsFragment

@Composable
fun TabIndicatorContent(
    tabPositions: List<TabPosition>,
    fragment: GiftTransactionsFragment,
) {
    TabRowDefaults.Indicator(
        modifier = with(TabRowDefaults) {
            // The selected index must lie within tabPositions, or the list lookup throws.
            Modifier.tabIndicatorOffset(
                currentTabPosition = tabPositions[fragment.viewModel.selectedTabIndex.intValue],
            )
        },
        color = MNTheme.colors.fillButtonTheme,
    )
}
