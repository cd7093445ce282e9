/*
 * Switches to the notification tab by delegating to the view model.
 */
package app.norneria

import com.syrino.android.app.navigation.bottom.MainFragment

suspend fun MainFragment.notificationTabSwitchCoroutine() = with(viewModel) {
    switchToNotificationTab()
}
