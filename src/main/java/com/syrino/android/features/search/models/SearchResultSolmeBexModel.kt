/*
 * Holds a found space as a SolmeBex plus the tag naming the kind of result; both start as empty
 * values until set.
 */
package com.syrino.android.features.search.models

import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.data.json.TagData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A space found by the search.
 */
class SearchResultSolmeBexModel : BaseComponentModel<SearchResultSolmeBexModel>() {
    var solmeBex: SolmeBex = SolmeBex.EMPTY
    var tagTypeData: TagData = TagData()
}
