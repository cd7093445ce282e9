/*
 * Routes the outcome of an asynchronous request to a PostNavigationBuilder. The branch is picked
 * by the kind fixed at construction, not by the runtime type of the result.
 */
package app.feed.callbacks2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.feed.navigation.PostNavigationBuilder

import java.io.Serializable

// kind 1 handles a loaded space; every other kind reports a command error
class PostNavigationCallback(
    val navigationBuilder: PostNavigationBuilder,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    /**
     * The casts are the precondition. Kind 1 expects an OwnableSpace and every other kind expects
     * a CommandError, so a mismatched result throws ClassCastException before the builder is
     * called.
     */
    override fun acceptThrows(result: Any?) {
        when (kind) {
            3 -> navigationBuilder.onFailure(result as CommandError)
            1 -> {
                // The space is only type-checked. navigateToCourseItem takes no argument, so the
                // builder must already hold whatever it needs to navigate.
                result as OwnableSpace
                navigationBuilder.navigateToCourseItem()
            }
            2 -> navigationBuilder.onFailure(result as CommandError)
            else -> navigationBuilder.onFailure(result as CommandError)
        }
    }
}
