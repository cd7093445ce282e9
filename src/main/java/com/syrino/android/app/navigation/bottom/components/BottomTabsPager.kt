package com.syrino.android.app.navigation.bottom.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import com.syrino.android.app.navigation.bottom.BottomNavigationTab

/**
 * Hosts every tab as a fragment inside a pager, so each tab keeps its own fragment and view state
 * while the pager switches pages.
 */
@Composable
fun BottomTabsPager(
  pagerState: PagerState,
  tabs: List<BottomNavigationTab>,
  onPageChange: (Int) -> Unit,
  childFragmentManager: FragmentManager
) {
  LaunchedEffect(pagerState) {
    // Reports every settled page, including the initial one, and re-emits only when the page
    // changes.
    snapshotFlow { pagerState.currentPage }.collect { page -> onPageChange(page) }
  }

  // Keeps all pages composed beyond the viewport; swiping between pages is disabled.
  HorizontalPager(
    state = pagerState,
    beyondViewportPageCount = tabs.size - 1,
    userScrollEnabled = false,
    key = { page -> tabs[page] }
  ) { page ->
    FragmentContainer(tabs[page], childFragmentManager)
  }
}

@Composable
fun FragmentContainer(
  tab: BottomNavigationTab,
  fragmentManager: FragmentManager,
) {
  // The factory runs once per composed page. With all pages kept composed, each tab's fragment is
  // created once and is not re-added on recomposition.
  AndroidView(
    modifier = Modifier.fillMaxSize(),
    factory = { context ->
      FragmentContainerView(context).also { container ->
        container.id = tab.tabId
        val existing = fragmentManager.findFragmentById(container.id)
        if (existing == null) {
          val transaction = fragmentManager.beginTransaction()
          transaction.replace(container.id, tab.createFragment())
          transaction.commit()
        } else {
          // A restored fragment made its view while this container did not exist yet: detach and
          // attach it (two transactions) so its view is made again inside this container.
          fragmentManager.beginTransaction().detach(existing).commit()
          fragmentManager.beginTransaction().attach(existing).commit()
        }
      }
    },
    update = {  },
    onReset = {  },
    onRelease = {  }
  )
}
