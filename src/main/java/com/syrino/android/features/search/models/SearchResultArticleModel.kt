package com.syrino.android.features.search.models

import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.TagData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * An article found by the search; [tagTypeData] names the kind of result.
 */
class SearchResultArticleModel : BaseComponentModel<SearchResultArticleModel>() {
    var postData: PostData = PostData()
    var tagTypeData: TagData = TagData()

    /** The row was tapped: the handler set by the list opens the article. */
    fun onClick() = signalClick()
}
