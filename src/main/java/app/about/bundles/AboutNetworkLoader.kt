/*
 * Starts one of two network requests for the fragment's space and hands the outcome to a consumer
 * that arrives as the argument. Type 0 asks for members with the "hosts_moderators" option, and
 * any other type asks for bundles promoted on the space's about section. Success and error
 * callbacks are ResultRouter instances (4 and 5, or 2 and 3), so the consumer gets the list items
 * or, on error, an empty list.
 */
package app.about.bundles

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.about.screens.AboutNetworkFragment
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import java.io.Serializable

/**
 * A consumer that loads the host and moderator list or the bundles of the [AboutNetworkFragment]
 * and passes them to the given callback.
 */
class AboutNetworkLoader(private val fragment: AboutNetworkFragment, private val type: Int) :
    MNConsumer<Any?>, Serializable {
    override fun acceptThrows(obj: Any?) {
        // The argument must itself be a consumer; any other object makes this cast throw before a
        // request starts.
        val result = obj as MNConsumer<Any?>
        // Only 0 is tested, so type 1 and every other value take the bundle branch.
        when (type) {
            // The success router comes before the error router, the same order that getBundles
            // uses below.
            0 -> NetworkPresenter.getSpaceAllMembers(
                fragment,
                fragment.space.id,
                1,
                10,
                MemberQueryOptions.create("hosts_moderators"),
                null,
                null,
                ResultRouter(4, result),
                ResultRouter(5, result)
            )
            else -> {
                val options = BundleQueryOptions()
                // The query is built with the space id, the about-promotion option and the
                // onboarding gate types.
                NetworkPresenter.getBundles(
                    fragment,
                    options.withNetworkId(fragment.space.id).withPromotionSpaceAbout()
                        .withSupportedGateTypes(InternalOnboarding.supportedGateTypes),
                    ResultRouter(2, result),
                    ResultRouter(3, result)
                )
            }
        }
    }
}
