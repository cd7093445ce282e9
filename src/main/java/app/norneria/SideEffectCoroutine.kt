/*
 * Carries out one drawer side effect for the main fragment. It can show the network switcher or
 * network details, open a custom link, start a live broadcast, or show the main content. Every
 * branch except the link one calls onComplete itself, right after starting its action. A null side
 * effect does nothing, since there is no callback to call.
 */
package app.norneria

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.about.screens.AboutNetworkFragment
import com.syrino.android.features.chat.fragments.MultiplexConsumer
import com.syrino.android.features.drawer.pages.SideEffect
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.models.utils.UrlUtil

suspend fun MainFragment.sideEffectCoroutine(sideEffect: SideEffect?) {
    when (sideEffect) {
        is SideEffect.ShowNetworkSwitcher -> {
            MBApplication.getMainActivity().showNetworkSwitcher()
            sideEffect.onComplete.invoke()
        }
        is SideEffect.ShowNetworkDetailsDialog -> {
            AboutNetworkFragment.create(false, false).show()
            sideEffect.onComplete.invoke()
        }
        // completion is reported through the URL handler callback
        is SideEffect.ShowCustomLink ->
            UrlUtil.handleUrl(sideEffect.linkUrl, true, true, MultiplexConsumer(this@sideEffectCoroutine, sideEffect, 13))
        is SideEffect.GoLiveNetwork -> {
            // The broadcast starts for whatever Network.current() returns when the effect is
            // handled, not when it was created.
            LiveBroadcastActivity.startForCaster(Network.current())
            sideEffect.onComplete.invoke()
        }
        is SideEffect.CloseTheDrawer -> {
            showMainContent()
            sideEffect.onComplete.invoke()
        }
        null -> {}
    }
}
