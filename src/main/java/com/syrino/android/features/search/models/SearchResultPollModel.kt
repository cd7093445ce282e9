/*
 * Holds a found poll as its post data plus the tag naming the kind of result; both start empty
 * until set.
 */
package com.syrino.android.features.search.models

import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.TagData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A poll found by the search.
 */
class SearchResultPollModel : BaseComponentModel<SearchResultPollModel>() {
    var pollData: PostData = PostData()
    var tagTypeData: TagData = TagData()
}
