package com.syrino.android.app.navigation.bottom

import androidx.annotation.StringRes
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.fragments.MBFragment

/**
 * The main screen (bottom tabs and their containers), in its current (MainFragment) or legacy
 * (LegacyMainFragment) form, as FragmentNavigator and the tabs use it.
 */
interface IMainFragment {
    /** The fragment shown in the selected tab's container. */
    val currentChildFragment: MBFragment?

    /** Whether the main (home) tab is the selected one. */
    val isMainTabSelected: Boolean

    /** Whether the fragment has been resumed at least once (false right after the app started). */
    val hasResumedOnce: Boolean

    /** Whether the home navigation page (spaces list) of the main tab is showing. */
    val isHomeNavVisible: Boolean

    /** Shows the fragment in the container of the tab it belongs to. */
    fun handleShowChildFragment(fragment: MBFragment)

    /** Handles back inside the selected tab; false when there is nothing left to go back to there. */
    fun handleBackPressed(): Boolean

    fun switchToMainTab()
    fun switchToConversationsTab()
    fun switchToSearchTab()
    fun switchToNotificationTab()
    fun switchToProfileTab()

    /** Scrolls to the home navigation page (spaces list) of the main tab. */
    fun showHomeNav()

    /** Scrolls back to the main content page. */
    fun showMainContent()

    /** Shows the in-app notice of a new message in [conversation]. */
    fun handleShowChatToast(conversation: Conversation)

    /** Shows the one-time tip pointing at the profile tab. */
    fun showProfileTabTip()

    /** Shows the tip [tipText] (a string resource) pointing at the profile tab. */
    fun showProfileTabTip(@StringRes tipText: Int)
}
