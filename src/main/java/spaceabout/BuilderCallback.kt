package spaceabout

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import com.syrino.android.app.network.CommandError
import java.io.Serializable

/**
 * The course data needed before a space's About page could not be fetched (kind 1): the About
 * navigation fails the way the builder fails any load (its error handler or the error dialog).
 */
class BuilderCallback(
    val builder: SpaceAboutNavigationBuilder,
    val kind: Int
) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(t: CommandError) {
        builder.onFailure(t)
    }
}
