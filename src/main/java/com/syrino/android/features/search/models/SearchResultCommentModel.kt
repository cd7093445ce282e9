package com.syrino.android.features.search.models

import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.TagData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A comment found by the search.
 */
class SearchResultCommentModel : BaseComponentModel<SearchResultCommentModel>() {
    var commentData: CommentData = CommentData()
    var tagTypeData: TagData = TagData()

    /** The row was tapped: the handler set by the list opens the comment in its post. */
    fun onClick() = signalClick()
}
