/*
 * Draws the bottom navigation row by emitting one Material Tab per entry, each wrapped in a
 * centered Box tagged with the entry's test tag. The entry at selectedIndex is marked selected,
 * and clicks hand the entry back through onTabSelected. Each tab's icon is an avatar loaded from a
 * URL or a tinted drawable resource. At most one indicator, a coachmark or an activity count, is
 * drawn over the tab, shifted right and up.
 */
package app.navigation.tabs

import android.content.Context
import app.lambdas2.DispatchingLambda
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.material.Tab
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import com.syrino.android.app.component.indicators.CoachmarkIndicator
import com.syrino.android.app.component.indicators.NumberActivityIndicator
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.BasicAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel

@Composable
fun BottomTabsRowContent(
    tabs: List<BottomNavigationTab>,
    selectedIndex: Int,
    context: Context,
    onTabSelected: (BottomNavigationTab) -> Unit
) {
    // Every composition clears pendingRerender on each tab before drawing it, so the flag is reset
    // each time the row is composed.
    tabs.forEachIndexed { index, tab ->
        tab.pendingRerender = false
        // The Box carries the test tag, so a test that finds it also reaches the indicator drawn
        // beside the Tab.
        Box(
            modifier = Modifier.testTag(tab.testTag),
            contentAlignment = Alignment.Center
        ) {
            // Whenever the tab's layout is placed or moves, a new DispatchingLambda is built from
            // the tab and context and invoked with the layout coordinates.
            Tab(
                selected = index == selectedIndex,
                onClick = { onTabSelected(tab) },
                modifier = Modifier.onGloballyPositioned { DispatchingLambda(tab, context, 8)(it) },
                text = null,
                icon = {
                    when {
                        // The URL branch is checked first, so a tab with both an icon URL and a
                        // drawable shows the URL image, and a tab with neither gets no icon.
                        tab.hasIconUrl -> SingleAvatarComponent(
                            model = SingleAvatarModel(
                                image = ImageModel(
                                    UrlImage(
                                        url = tab.iconUrl,
                                        ratio = AspectRatio.SQUARE,
                                        contentDescription = tab.contentDescription,
                                    )
                                )
                            ),
                            style = BasicAvatarStyle(avatarSize = AvatarSize.NANO)
                        )

                        // The drawable is tinted with iconDrawableColor and uses the same NANO
                        // avatar size as the URL image, so both icon kinds render at one size.
                        tab.hasDrawableResId -> SingleAvatarComponent(
                            model = SingleAvatarModel(
                                image = ImageModel(
                                    ImageResourceId(
                                        imageResourceId = tab.iconDrawableResId,
                                        colorFilter = ColorFilter.tint(tab.iconDrawableColor),
                                        contentDescription = tab.contentDescription,
                                    )
                                )
                            ),
                            style = BasicAvatarStyle(
                                avatarSize = AvatarSize.NANO,
                            )
                        )
                    }
                }
            )
            // The coachmark wins over the count, so a tab with both shows only the coachmark.
            when {
                tab.showCoachmark -> {
                    CoachmarkIndicator(
                        modifier = Modifier
                            .offset(MNTheme.spaces.spacing150, -MNTheme.spaces.spacing150)
                            .testTag("Bottom Tab Coachmark")
                    )
                }

                // The count is turned into text before toMNString, so a count of 3 becomes "3" and
                // is then passed through toMNString.
                tab.indicatorStyle is BottomNavigationTab.IndicatorStyle.COUNT -> {
                    NumberActivityIndicator(
                        amount = (tab.indicatorStyle as BottomNavigationTab.IndicatorStyle.COUNT)
                            .count.toString().toMNString(),
                        modifier = Modifier
                            .offset(MNTheme.spaces.spacing150, -MNTheme.spaces.spacing150)
                            .testTag("Bottom Tab Activity Count")
                    )
                }
            }
        }
    }
}
