/*
 * Wraps one page's SmallDialogContent in a provider that sets LocalOverscrollConfiguration to the
 * stored value, so a pager running with overscroll turned off can give its pages a chosen setting
 * back. It is built once with its inputs and then called per page from a pager's content lambda,
 * which supplies the page index.
 */
package app.pager.drag

import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.OverscrollConfiguration
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.fragment.app.FragmentManager
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.features.drawer.pages.NavigationDrawerState

/**
 * Renders the content of one pager page with the given overscroll configuration
 * restored for everything inside the page.
 */
class PagerOverscrollContent(
    private val overscrollConfiguration: OverscrollConfiguration?,
    private val drawerState: NavigationDrawerState,
    private val pagerState: PagerState,
    private val tabs: List<BottomNavigationTab>,
    private val onTabClick: (Int) -> Unit,
    private val fragmentManager: FragmentManager
) {
    @Composable
    operator fun invoke(scope: PagerScope, page: Int) {
        // A null configuration here turns off the overscroll effect for everything inside the
        // page.
        CompositionLocalProvider(LocalOverscrollConfiguration provides overscrollConfiguration) {
            SmallDialogContent(
                page = page,
                drawerState = drawerState,
                pagerState = pagerState,
                tabs = tabs,
                onTabClick = onTabClick,
                parentFragmentManager = fragmentManager
            )
        }
    }
}
