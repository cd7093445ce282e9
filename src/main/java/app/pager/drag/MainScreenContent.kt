/*
 * Stacks a weighted pager, two optional view-backed banners and the bottom tab row in one Column,
 * using constructor values read on every invoke. The overscroll configuration is handled in two
 * steps: the caller's value is captured, set to null for the pager itself, then given back to each
 * page. pagerState is shared by the page content and BottomTabsRow, while contentPagerState alone
 * drives the swipeable pager.
 */
package app.pager.drag

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentManager
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.app.navigation.bottom.components.BottomTabsRow
import com.syrino.android.features.drawer.pages.NavigationDrawerState
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.welcomechecklist.components.WelcomeChecklistComposite
import com.syrino.android.ui.compose.components.wrappers.ViewComponentWrapper

/**
 * Renders the main content column (pager, banners, tab bar) of the primary screen area.
 */
class MainScreenContent(
    private val welcomeChecklistVisible: Boolean,
    private val liveGalleryVisible: Boolean,
    private val pagerState: PagerState,
    private val tabs: List<BottomNavigationTab>,
    private val onTabClick: (BottomNavigationTab) -> Unit,
    private val modifier: Modifier,
    private val contentPagerState: PagerState,
    private val pagerEnabled: Boolean,
    private val drawerState: NavigationDrawerState,
    private val onPageSelected: (Int) -> Unit,
    private val fragmentManager: FragmentManager,
    private val welcomeChecklist: WelcomeChecklistComposite,
    private val liveGallery: GlobalLiveGalleryComponent
) {
    @Composable
    operator fun invoke() {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Read before the null override below, so pages get the configuration the caller had;
            // reading it inside that provider would give null.
            val overscrollConfig = LocalOverscrollConfiguration.current

            // The pager itself runs without overscroll; each page gets the original configuration back.
            CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                // weight(1f) makes this Box take the height the banners and tab row leave over, so
                // showing a banner shrinks the pager rather than the tab row.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .then(modifier),
                    contentAlignment = Alignment.TopStart
                ) {
                    HorizontalPager(
                        state = contentPagerState,
                        beyondViewportPageCount = 1,
                        userScrollEnabled = pagerEnabled
                    ) { page ->
                        CompositionLocalProvider(LocalOverscrollConfiguration provides overscrollConfig) {
                            // onPageSelected reaches the page content here because
                            // SmallDialogContent takes an Int callback, while the tab-typed
                            // onTabClick goes only to BottomTabsRow.
                            SmallDialogContent(
                                page = page,
                                drawerState = drawerState,
                                pagerState = pagerState,
                                tabs = tabs,
                                onTabClick = onPageSelected,
                                parentFragmentManager = fragmentManager
                            )
                        }
                    }
                }
            }

            // slideInVertically { it } starts the banner one full height below its place, e.g. a
            // 120 px banner enters from offset 120; the default exit slides it up by half its
            // height.
            AnimatedVisibility(
                visible = welcomeChecklistVisible,
                enter = slideInVertically { it },
                exit = slideOutVertically()
            ) { ViewComponentWrapper(welcomeChecklist) }

            AnimatedVisibility(
                visible = liveGalleryVisible,
                enter = slideInVertically { it },
                exit = slideOutVertically()
            ) { ViewComponentWrapper(liveGallery) }

            // Placed last and unweighted, so it is measured at its own height and stays at the
            // bottom of the Column.
            BottomTabsRow(
                pagerState,
                tabs,
                onTabClick
            )
        }
    }
}
