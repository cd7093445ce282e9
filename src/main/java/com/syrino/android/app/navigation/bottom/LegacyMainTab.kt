/*
 * Defines the home tab for the TabLayout-based bottom bar, which shows the current network's
 * avatar as its icon. The icon URL is recomputed on every read from isSelected, so the same tab
 * switches between the coloured and grey avatars as selection changes. Selecting the tab launches
 * home through ShortcutManager and reselecting it scrolls the feed to the top. The coachmark pulse
 * is shown only while another tab is selected.
 */
package com.syrino.android.app.navigation.bottom

import androidx.compose.runtime.internal.StabilityInferred
import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.features.bottomtabs.views.BottomTabView
import com.syrino.android.models.global.CoachmarksModel

@StabilityInferred(parameters = 0)
class LegacyMainTab(tab: TabLayout.Tab, bottomTabView: BottomTabView) : LegacyBottomNavigationTab(tab, bottomTabView) {
    /**
     * Zero rather than a drawable id, because this tab's icon is given by iconUrl below.
     */
    override var iconDrawableResId = 0
    override var iconSizeResId = R.dimen.bottom_bar_home_icon_size

    // Dark variants are only used when dark mode brand assets are enabled for the network
    override val iconUrl: String
        get() {
            val network = Network.current()
            return if (isSelected) {
                // takeIf gives null when the dark-assets flag is off, so the elvis falls back to
                // the light avatar.
                network.darkAvatarUrl.takeIf { Network.current().isFeatureFlagEnabled(FeatureFlag.DARK_MODE_BRAND_ASSETS) }
                    ?: network.lightAvatarUrl
            } else {
                // The unselected state uses the grey pair under the same flag rule.
                network.greyDarkAvatarUrl.takeIf { Network.current().isFeatureFlagEnabled(FeatureFlag.DARK_MODE_BRAND_ASSETS) }
                    ?: network.greyLightAvatarUrl
            }
        }

    override val containerClass = MainContainerFragment::class
    override val tabId = R.id.navigationMainTab
    override val contentDescription = MNString.fromStringRes(R.string.label_accessibility_bottom_navigation_main_tab)
    override val indicatorStyle = IndicatorStyle.NONE
    override val isVisible = true
    /**
     * Starts true, so the first icon read returns the coloured avatar and no coachmark is shown.
     */
    override var isSelected = true

    override val onTabSelected: MNAction = MNAction { ShortcutManager.get().launchHome() }

    override val onTabReselected: MNAction = MNAction { ShortcutManager.get().scrollFeedToTop() }

    /**
     * Uses the same preference key as MainTab's coachmark.
     */
    override val showCoachmark: Boolean
        get() = !isSelected && CoachmarksModel.shouldShowCoachmark("pref_bottom_bar_post_tab_pulse")
}
