package app.lambdas2

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.features.search.components.SearchResultEventPageComponent

class NavigateToEventPageAction(
    val component: SearchResultEventPageComponent
) {
    suspend operator fun invoke() {
        MBApplication.navigationBus.send(
            NavigateToSpace(component.model.spaceId, feature = OwnableSpaceFeature.EVENT_PAGE)
        )
    }
}
