package com.syrino.android.app.navigation.bottom

import android.content.Context
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.compose.runtime.mutableIntStateOf
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.bottom.containers.ContainerFragment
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

    private val renderVersionState = mutableIntStateOf(0)

    /** Changes whenever the tab asks to be drawn again; the tab row reads it. */
    val renderVersion: Int get() = renderVersionState.intValue

    /** Asks the tab row to draw this tab again (its badge or icon changed). */
    fun rerenderView() {
        renderVersionState.intValue++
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
