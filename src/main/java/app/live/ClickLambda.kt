package app.live

import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment

/**
 * A callback of the live broadcast screen, picked by kind. Kind 5 runs when the loading messages
 * have all been shown once: the loading component moves on to mode 1.
 */
class ClickLambda(private val fragment: LiveBroadcastFragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            5 -> fragment.loadingComponent.setLoadingMode(1)
        }
    }
}
