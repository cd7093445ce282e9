package com.syrino.android.features.drawer.pages

/**
 * One-off actions the navigation drawer asks its host to perform; [onComplete] is called once the
 * action was carried out, so the drawer can clear or chain the effect.
 */
sealed class SideEffect(val onComplete: () -> Unit) {
    class ShowNetworkSwitcher(onComplete: () -> Unit) : SideEffect(onComplete)

    class ShowNetworkDetailsDialog(onComplete: () -> Unit) : SideEffect(onComplete)

    class ShowCustomLink(val linkUrl: String, onComplete: () -> Unit) : SideEffect(onComplete)

    class GoLiveNetwork(onComplete: () -> Unit) : SideEffect(onComplete)

    class CloseTheDrawer(onComplete: () -> Unit) : SideEffect(onComplete)
}
