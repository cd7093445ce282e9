/*
 * Carries out one-shot drawer side effects by dispatching on the SideEffect subtype to the
 * fragment's drawerHost or to app-level screens. For every non-null effect it then calls that
 * effect's onComplete.
 */
package com.syrino.android.features.drawer.pages

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.about.screens.AboutNetworkFragment
import com.syrino.android.features.drawer.constants.DrawerPage
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.models.utils.UrlUtil

class NavigationSideEffectHandler(
    private val fragment: NavigationDrawerFragment,
) {
    suspend operator fun invoke(sideEffect: SideEffect?) {
        when (sideEffect) {
            is SideEffect.ShowNetworkSwitcher -> {
                fragment.drawerHost.switchToPage(DrawerPage.SWITCHER_MENU)
                sideEffect.onComplete()
            }

            is SideEffect.ShowNetworkDetailsDialog -> {
                AboutNetworkFragment.create(false, false).show()
                sideEffect.onComplete()
            }

            is SideEffect.ShowCustomLink -> {
                // onComplete runs only inside the callback given to handleUrl, after the drawer
                // closes, so completion waits on that handler instead of following the call at
                // once.
                UrlUtil.handleUrl(sideEffect.linkUrl, true, true) {
                    fragment.drawerHost.closeDrawer()
                    sideEffect.onComplete()
                }
            }

            is SideEffect.GoLiveNetwork -> {
                LiveBroadcastActivity.startForCaster(Network.current())
                sideEffect.onComplete()
            }

            is SideEffect.CloseTheDrawer -> {
                fragment.drawerHost.closeDrawer()
                sideEffect.onComplete()
            }

            // A null effect has no completion to report, so nothing runs.
            null -> Unit
        }
    }
}
