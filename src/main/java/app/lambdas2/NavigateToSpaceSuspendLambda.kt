/*
 * Suspending helper that sends a NavigateToSpace command to the application-wide navigation bus
 * for a space page search result. It must be called from a coroutine and returns once send
 * returns.
 */
package app.lambdas2

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.features.search.components.SearchResultSpacePageComponent

// Opens the space page of the result's space tag
suspend fun navigateToSpace(component: SearchResultSpacePageComponent) {
    MBApplication.navigationBus.send(
        NavigateToSpace(
            spaceId = component.model.postData.spaceTag.id,
            selectedFeature = OwnableSpaceFeature.SPACE_PAGE
        )
    )
}
