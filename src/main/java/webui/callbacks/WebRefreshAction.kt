/*
 * Implements a two-argument function that refreshes one source of data for a WebFragment and then
 * reports through onSuccess or onError. Kind 0 refreshes the payload's spaceContext and kind 2 its
 * contentContext. Kind 1 refreshes branding on the current non-dialog screen. Every other kind
 * refreshes the current User. The two callbacks are wrapped in FunctionAction and CallbackConsumer
 * before being passed to each refresh.
 */
package webui.callbacks

import app.actions2.FunctionAction
import app.profile.CallbackConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.features.webui.screens.WebFragment

class WebRefreshAction(
    val fragment: WebFragment,
    val kind: Int
) : (() -> Unit, (Any?) -> Unit) -> Unit {

    override fun invoke(onSuccess: () -> Unit, onError: (Any?) -> Unit) {
        when (kind) {
            2 -> fragment.payload.contentContext.refresh(
                fragment,
                FunctionAction(
                    onSuccess,
                    12
                ),
                CallbackConsumer(
                    onError,
                    23
                )
            )

            // Kind 1 never calls onError. When the current non-dialog fragment is not a
            // FeedScreenHost, onSuccess runs at once without any refresh. Otherwise it runs after
            // refreshBranding.
            1 -> {
                val launchNext = FunctionAction(onSuccess, 10)
                when (val fragmentNonDialog = FragmentNavigator.currentFragmentNonDialog) {
                    is FeedScreenHost -> fragmentNonDialog.refreshBranding(launchNext)
                    else -> launchNext.run()
                }
            }
            // Same shape as kind 2, except it refreshes spaceContext instead of contentContext.
            0 -> fragment.payload.spaceContext.refresh(
                fragment,
                FunctionAction(
                    onSuccess,
                    13
                ),
                CallbackConsumer(
                    onError,
                    24
                )
            )
            else -> User.current().refresh(
                fragment,
                false,
                FunctionAction(
                    onSuccess,
                    11
                ),
                CallbackConsumer(
                    onError,
                    22
                )
            )
        }
    }
}
