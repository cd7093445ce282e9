/*
 * Opens the space that owns a search result's event page, with the event-page feature selected, by
 * sending a navigation command when the action is invoked.
 */
package app.lambdas2

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.features.search.components.SearchResultEventPageComponent

class NavigateToEventPageAction(
    val component: SearchResultEventPageComponent,
    val continuation: Any? = null
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * The space tag id is read from the component's model on each call, not when the action is
     * built.
     */
    override suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        MBApplication.navigationBus.send(
            NavigateToSpace(component.model.postData.spaceTag.id, selectedFeature = OwnableSpaceFeature.EVENT_PAGE)
        )
    }
}
