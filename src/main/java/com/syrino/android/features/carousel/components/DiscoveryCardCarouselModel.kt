package com.syrino.android.features.carousel.components

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.constants.SearchAndDiscoverySupportedTypes
import com.syrino.android.data.json.DiscoveryGroupData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a one-row discovery carousel inside a list (a flex-space collection's gallery).
 */
class DiscoveryCardCarouselModel : BaseComponentModel<DiscoveryCardCarouselModel>() {
    /** The gallery shown in the row. */
    var searchResultData: DiscoveryGroupData = DiscoveryGroupData()

    /** The space the cards are shown in (their theme and navigation context). */
    var spaceContext: OwnableSpace = Network.current()

    /**
     * Told true while the carousel is swiped sideways (the list around it must not take the
     * gesture) and false when let go.
     */
    var onInterceptTouchHandler: ((Boolean) -> Unit)? = null

    /** The carousel's touch interception changed (false: auto scroll stops). */
    fun signalOnInterceptTouch(autoScroll: Boolean) {
        onInterceptTouchHandler?.invoke(autoScroll)
    }

    /**
     * Room the row needs: a row of cards is as high as a discovery list; a members row (avatars
     * only) needs no minimum.
     */
    fun getMinimumHeightFromSearchResultDataType(): MNDimen =
        if (searchResultData.id == SearchAndDiscoverySupportedTypes.MEMBERS.value) {
            MNDimen.ZERO
        } else {
            MNDimen.fromDimensionRes(R.dimen.discovery_list_height)
        }
}
