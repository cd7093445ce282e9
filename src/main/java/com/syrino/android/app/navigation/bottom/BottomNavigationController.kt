package com.syrino.android.app.navigation.bottom

import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator

/**
 * Moves the main screen's bottom bar to a tab (the tabs call it when they get selected).
 */
object BottomNavigationController {

    /**
     * Shows the tab [tabId]; for the main tab, [showHomeNav] also opens its home navigation page
     * (the spaces list). A tab already showing stays as it is.
     */
    @JvmStatic
    fun showTab(tabId: Int, showHomeNav: Boolean) {
        val main = FragmentNavigator.getMainFragment() ?: return
        when (tabId) {
            R.id.navigationMainTab -> {
                main.switchToMainTab()
                if (showHomeNav) main.showHomeNav()
            }
            R.id.navigationChatTab -> main.switchToConversationsTab()
            R.id.navigationNotificationsTab -> main.switchToNotificationTab()
            R.id.navigationProfileTab -> main.switchToProfileTab()
            R.id.navigationSearchTab, R.id.navbar_tab_search -> main.switchToSearchTab()
        }
    }
}
