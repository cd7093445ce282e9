/*
 * Rerenders the LegacyMainFragment's profile tab on each call; the value passed in is ignored.
 */
package app.norneria

import com.syrino.android.app.navigation.bottom.LegacyMainFragment

internal class ProfileTabRefreshHandler(
    private val fragment: LegacyMainFragment
) {
    fun handle(value: Int) {
        fragment.profileTab.rerenderView()
    }
}
