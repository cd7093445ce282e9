/*
 * Builds a Box that fills the caller's Column by weight and holds a horizontal pager, where each
 * page renders SmallDialogContent under a chosen overscroll configuration. All inputs are fixed at
 * construction, so changing any of them needs a new instance, and invoke must be called during
 * composition from inside a Column.
 */
package app.pager.drag

import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.OverscrollConfiguration
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentManager
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.features.drawer.pages.NavigationDrawerState

/**
 * Renders the top pager area of the main screen (weighted content above banners and tab bar).
 */
class ColumnPagerContent(
    private val columnScope: ColumnScope,
    private val modifier: Modifier,
    private val pagerState: PagerState,
    private val pagerEnabled: Boolean,
    private val overscrollConfiguration: OverscrollConfiguration?,
    private val drawerState: NavigationDrawerState,
    private val contentPagerState: PagerState,
    private val tabs: List<BottomNavigationTab>,
    private val onTabClick: (Int) -> Unit,
    private val fragmentManager: FragmentManager
) {
    @Composable
    operator fun invoke() {
        // run makes the stored ColumnScope the receiver, which is what allows weight(1f) below;
        // the Box then takes whatever height is left after the Column's unweighted siblings are
        // measured.
        columnScope.run {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .then(modifier),
                contentAlignment = Alignment.TopStart
            ) {
                // pagerState drives this pager while contentPagerState is handed to each page;
                // beyondViewportPageCount = 1 keeps one page on each side of the visible one
                // composed, and pagerEnabled blocks only user swipes, not scrolling done through
                // the state.
                HorizontalPager(
                    state = pagerState,
                    beyondViewportPageCount = 1,
                    userScrollEnabled = pagerEnabled
                ) { page ->
                    CompositionLocalProvider(LocalOverscrollConfiguration provides overscrollConfiguration) {
                        SmallDialogContent(
                            page = page,
                            drawerState = drawerState,
                            pagerState = contentPagerState,
                            tabs = tabs,
                            onTabClick = onTabClick,
                            parentFragmentManager = fragmentManager
                        )
                    }
                }
            }
        }
    }
}
