/*
 * Serves the external plan selection screen in two modes. Mode 0 receives a consumer and loads
 * bundles for the intermediate network. When the PRIVACY_BREAKDOWN flag is on, it uses the
 * promotion landing page query; otherwise it uses the legacy external-bundles query. The results
 * go through SessionResultConsumer codes 15/16 or 17/18 wrapping that consumer. Mode 1 receives a
 * scroll direction.
 */
package app.dispatch4

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.ScrollDirection
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragment
import app.actions7.SessionResultConsumer
import java.io.Serializable

class PlanSelectionConsumer(
    private val fragment: ExternalPlanSelectionFragment,
    private val mode: Int,
) : MNConsumer<Any?>, Serializable {
    @Throws(Throwable::class)
    override fun acceptThrows(event: Any?) {
        when (mode) {
            0 -> {
                val payload = event as MNConsumer<Any?>
                // Network.intermediate(true) is called again for each id, so the flag check and
                // the query use separate lookups.
                if (Network.intermediate(true)
                        .isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)
                ) {
                    NetworkPresenter.getBundles(
                        fragment,
                        BundleQueryOptions()
                            .withNetworkId(Network.intermediate(true).id)
                            .withPromotionLandingPage(),
                        SessionResultConsumer(15, payload),
                        SessionResultConsumer(16, payload))
                } else {
                    NetworkPresenter.legacyGetBundles(
                        fragment,
                        BundleQueryOptions()
                            .withExternalBundles(Network.intermediate(true).id),
                        SessionResultConsumer(17, payload),
                        SessionResultConsumer(18, payload))
                }
            }
            else -> { // 1
                val action = event as Int

                // Only horizontal directions turn interception off; other directions leave it
                // unchanged, and nothing here turns it back on.
                if (ScrollDirection.isHorizontal(action)) {
                    fragment.toggleBodyTouchIntercept(false)
                }
            }
        }
    }
}
