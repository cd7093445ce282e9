package com.syrino.android.app.navigation.bottom

import android.content.Context
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.bottom.containers.ContainerFragment
import com.syrino.android.app.theme.MNTheme
import kotlin.reflect.KClass

/**
 * One tab of the bottom bar: its icon (a drawable or an image url), its badge, its container
 * fragment, and what happens when it is selected, deselected or selected again. Exactly one tab
 * is selected at a time; MainFragmentModel moves the selection through the notify* calls.
 */
abstract class BottomNavigationTab {
    /** The badge drawn on the tab's icon. */
    sealed class IndicatorStyle {
        object NONE : IndicatorStyle()
        object DOT : IndicatorStyle()
        data class COUNT(val count: Int) : IndicatorStyle()
    }

    abstract val tabId: Int
    abstract val testTag: String
    abstract val contentDescription: MNString
    abstract val containerClass: KClass<out ContainerFragment>

    /** Makes the tab's container fragment. */
    abstract val fragmentCreator: () -> ContainerFragment

    /** A new container fragment of the tab. */
    fun createFragment(): ContainerFragment = fragmentCreator()

    open val indicatorStyle: IndicatorStyle = IndicatorStyle.NONE

    @DrawableRes
    open val iconDrawableResId: Int = 0

    /** An image to show instead of the drawable (e.g. the user's avatar); empty for none. */
    open val iconUrl: String = ""

    val hasIconUrl: Boolean get() = iconUrl.isNotEmpty()

    val hasDrawableResId: Boolean get() = iconDrawableResId != 0

    /** The tint of the drawable icon (a url icon keeps its own colours). */
    open val iconDrawableColor: Color
        @Composable get() = MNTheme.colors.icon

    @DimenRes
    open val iconSizeResId: Int = R.dimen.bottom_bar_unselected_icon_size

    open var isSelected: Boolean = false

    /** A tip to show once, pointing at this tab (a string resource); cleared once shown. */
    var pendingTipStringResId: Int? = null

    /** False for a tab that only performs an action and never becomes the selected tab. */
    open val shouldTabBeSelected: Boolean = true

    open val showCoachmark: Boolean = false

    /** Runs when the tab becomes selected; it is given the tab itself. */
    open val onTabSelected: (BottomNavigationTab) -> Unit = { }

    open val onTabDeselected: () -> Unit = { }

    open val onTabReselected: () -> Unit = { }

    /** True from a request to draw the tab again (its badge or icon changed) until the tab row draws it. */
    var pendingRerender by mutableStateOf(false)

    /** Asks the tab row to draw this tab again. */
    fun rerenderView() {
        pendingRerender = true
    }

    /** The tab's title (its accessibility description). */
    fun getTitle(context: Context): String = contentDescription.get(context)

    /** Selects this tab; [previousTab] is the tab that was selected before. */
    fun notifyTabSelected(previousTab: BottomNavigationTab?) {
        isSelected = true
        onTabSelected(this)
    }

    fun notifyTabDeselected() {
        isSelected = false
        onTabDeselected()
    }

    fun notifyTabReselected() {
        onTabReselected()
    }

    /** A creator of the container fragment class T (made with its no-argument constructor). */
    protected inline fun <reified T : ContainerFragment> creator(): () -> T =
        { T::class.java.getDeclaredConstructor().newInstance() }
}
