/*
 * Stacks an optional header above the gift transaction tab row in a top- and start-aligned column.
 * The tab row, its indicator and its tabs all read from the same fragment, so the view model's
 * selected index drives both the highlighted tab and the list GiftTransactionsListContent shows.
 */
package app.gamification.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.gamification.screens.GiftTransactionsFragment

@Composable
fun GiftTransactionsScreenContent(
    headerContent: (@Composable () -> Unit)?,
    fragment: GiftTransactionsFragment,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = {
            headerContent?.invoke()
            TabRow(
                selectedTabIndex = fragment.viewModel.selectedTabIndex.intValue,
                backgroundColor = MNTheme.colors.fill,
                contentColor = MNTheme.colors.textPrimary,
                indicator = { TabIndicatorContent(it, fragment) },
                tabs = { GiftTypeList(fragment) },
            )
        },
    )
}
