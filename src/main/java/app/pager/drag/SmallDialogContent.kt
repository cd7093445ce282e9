package app.pager.drag

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentManager
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.app.navigation.bottom.components.BottomTabsPager
import com.syrino.android.app.navigation.bottom.viewmodels.MainFragmentModel
import com.syrino.android.features.drawer.pages.NavigationDrawerState
import com.syrino.android.features.drawer.pages.SolmeBexNavigationDrawer

/**
 * One page of the main pager: MainTabs.HOME_NAV shows the navigation drawer, any other page the
 * bottom tabs' fragments, with onTabClick told each settled tab page.
 */
@Composable
fun SmallDialogContent(
    page: Int,
    drawerState: NavigationDrawerState,
    pagerState: PagerState,
    tabs: List<BottomNavigationTab>,
    onTabClick: (Int) -> Unit,
    parentFragmentManager: FragmentManager
) {
    if (page == MainFragmentModel.MainTabs.HOME_NAV.ordinal) {
        SolmeBexNavigationDrawer(state = drawerState)
    } else {
        BottomTabsPager(pagerState, tabs, onTabClick, parentFragmentManager)
    }
}
