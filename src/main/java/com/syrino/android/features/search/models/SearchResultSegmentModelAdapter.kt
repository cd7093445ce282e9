package com.syrino.android.features.search.models

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Component model that carries a [SearchResultSegmentModel] into the Compose segment row.
 */
class SearchResultSegmentModelAdapter : BaseComponentModel<SearchResultSegmentModelAdapter>() {
    var segmentModel: SearchResultSegmentModel? = null

    /** The row was tapped: the handler set by the list opens the segment. */
    fun onClick() = signalClick()
}
