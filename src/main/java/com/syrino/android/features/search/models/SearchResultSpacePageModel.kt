package com.syrino.android.features.search.models

import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.TagData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A space page found by the search.
 */
class SearchResultSpacePageModel : BaseComponentModel<SearchResultSpacePageModel>() {
    var postData: PostData = PostData()
    var tagTypeData: TagData = TagData()

    /** Key under which a tap on this result is tracked. */
    var analyticsSearchKey: String = ""

    val postId: Long
        get() = postData.id

    /** The space the page belongs to. */
    val groupId: Long
        get() = postData.spaceId
}
