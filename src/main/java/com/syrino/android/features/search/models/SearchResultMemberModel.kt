package com.syrino.android.features.search.models

import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.json.MemberData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A member found by the search.
 */
class SearchResultMemberModel : BaseComponentModel<SearchResultMemberModel>() {
    var memberData: MemberData = MemberData()

    /** The space the search ran in; the member is described by their role there. */
    var spaceContext: Space = Space.EMPTY
}
