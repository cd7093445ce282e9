/*
 * Switches to the conversations tab by delegating to the view model.
 */
package app.norneria

import com.syrino.android.app.navigation.bottom.MainFragment

suspend fun MainFragment.conversationsTabSwitchCoroutine() = with(viewModel) {
    switchToConversationsTab()
}
