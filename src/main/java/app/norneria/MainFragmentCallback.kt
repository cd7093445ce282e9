/*
 * One function object whose behaviour is picked by type. Types 0 and 1 treat the argument as a
 * page index or a bottom tab and launch the matching fragment coroutine; any other type refreshes
 * the bottom tabs.
 */
package app.norneria

import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.features.chat.api.events.PrivateChatEvent
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal class MainFragmentCallback(
    private val fragment: MainFragment,
    private val type: Int
) : (Any?) -> Unit {
    override operator fun invoke(param: Any?) {
        when (type) {
            0 -> {
                val pageIndex = param as Int
                // The coroutine runs in the fragment's lifecycleScope, so it is cancelled when
                // that lifecycle is destroyed.
                fragment.lifecycleScope.launch { fragment.pageChangeCoroutine(pageIndex) }
            }
            1 -> {
                val tab = param as BottomNavigationTab
                fragment.lifecycleScope.launch { fragment.tabSwitchCoroutine(tab) }
            }
            else -> {
                // The cast still throws ClassCastException if the argument is not a
                // PrivateChatEvent.
                val event = param as PrivateChatEvent
                fragment.refreshBottomTabs(false)
            }
        }
    }
}
