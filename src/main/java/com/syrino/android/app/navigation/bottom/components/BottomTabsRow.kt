/*
 * Draws one tab per entry in tabs, with the highlight following the pager's current page; a click
 * only reports its tab through onTabSelected and leaves moving the pager to the caller.
 */
package com.syrino.android.app.navigation.bottom.components

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.app.theme.MNTheme

@Composable
fun BottomTabsRow(
  pagerState: PagerState,
  tabs: List<BottomNavigationTab>,
  onTabSelected: (BottomNavigationTab) -> Unit
) {
  // Read during composition, so the row recomposes and moves its highlight whenever the pager
  // lands on another page.
  val currentPage = pagerState.currentPage
  val context = LocalContext.current
  TabRow(
    selectedTabIndex = currentPage,
    backgroundColor = MNTheme.colors.fillSecondary,
    contentColor = MNTheme.colors.icon,
    tabs = {
      tabs.forEachIndexed { index, tab ->
        Tab(
          selected = index == currentPage,
          onClick = { onTabSelected(tab) },
          text = { Text(tab.getTitle(context)) }
        )
      }
    }
  )
}
