package app.lambdas2

import com.syrino.android.features.search.components.RouteUtil
import com.syrino.android.features.search.components.SearchResultSpacePageComponent
import com.syrino.android.features.search.components.TrackingUtility

/**
 * A tap on a space page found by the search (ComponentClickListener kind 3): the search key is
 * tracked, then the page's post opens (as the row's own click does).
 */
class NavigateToSpacePageAction(private val component: SearchResultSpacePageComponent) : suspend () -> Unit {

    override suspend fun invoke() {
        val model = component.model
        TrackingUtility.trackUserClickedSideBar(model.analyticsSearchKey)
        RouteUtil.routeToPost(model.postId, model.groupId)
    }
}
