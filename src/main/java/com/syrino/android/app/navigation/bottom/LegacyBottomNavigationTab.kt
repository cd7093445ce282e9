package com.syrino.android.app.navigation.bottom

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.bottom.containers.ContainerFragment
import com.syrino.android.features.bottomtabs.views.BottomTabView
import kotlin.reflect.KClass

/**
 * One tab of the legacy bottom bar: a TabLayout tab drawn by a [BottomTabView]. [render] puts the
 * tab's state (icon or image, size, selection, badge) on the view; the tab layout's listener
 * calls the select/reselect/unselect actions.
 */
abstract class LegacyBottomNavigationTab(
    val tab: TabLayout.Tab,
    val bottomTabView: BottomTabView,
) {
    /** The badge drawn on the tab's icon; [style] is the IndicatorView style of a count. */
    sealed class IndicatorStyle {
        object NONE : IndicatorStyle()
        data class COUNT(val count: Int, val style: Int = 0) : IndicatorStyle()
        /** A bullet (a dot without a number). */
        object BULLET : IndicatorStyle()
    }

    abstract val tabId: Int
    abstract val contentDescription: MNString
    abstract val containerClass: KClass<out ContainerFragment>

    open val indicatorStyle: IndicatorStyle = IndicatorStyle.NONE

    @DrawableRes
    open val iconDrawableResId: Int = 0

    /** An image to show instead of the drawable (e.g. the user's avatar); empty for none. */
    open val iconUrl: String = ""

    @DimenRes
    open val iconSizeResId: Int = R.dimen.bottom_bar_unselected_icon_size

    open var isSelected: Boolean = false
    open val isVisible: Boolean = true
    open val shouldTabBeSelected: Boolean = true
    open val showCoachmark: Boolean = false

    open val onTabSelected: MNAction = MNAction { }
    open val onTabReselected: MNAction = MNAction { }
    open val onTabUnselected: MNAction = MNAction { }

    init {
        tab.tag = this
        tab.customView = bottomTabView
    }

    /** Selects the tab in its tab layout (the layout's listener then runs the actions). */
    fun select() = tab.select()

    /** Redraws the tab from its current state (badge counts, avatar, selection). */
    fun rerenderView() = render()

    /** Puts the tab's current state on its view. */
    fun render() {
        bottomTabView.visibility = if (isVisible) android.view.View.VISIBLE else android.view.View.GONE
        bottomTabView.contentDescription = contentDescription.get(bottomTabView.context)
        bottomTabView.setIconSize(iconSizeResId)
        if (iconUrl.isNotBlank()) bottomTabView.setIconUrl(iconUrl) else if (iconDrawableResId != 0) bottomTabView.setIcon(iconDrawableResId)
        bottomTabView.setTabSelected(isSelected)
        when (val style = indicatorStyle) {
            is IndicatorStyle.COUNT -> {
                bottomTabView.indicatorView.setStyle(style.style)
                bottomTabView.indicatorView.setCount(style.count)
                bottomTabView.setIndicatorVisible(true)
            }
            IndicatorStyle.BULLET -> {
                bottomTabView.indicatorView.setStyle(1)
                bottomTabView.indicatorView.setBullet()
                bottomTabView.setIndicatorVisible(true)
            }
            IndicatorStyle.NONE -> bottomTabView.setIndicatorVisible(showCoachmark)
        }
    }
}
