package com.syrino.android.features.content.shared

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.MemberData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of [MemberListComponent]: one member row, which expands to show the member's bio and
 * actions.
 */
class MemberListModel : BaseComponentModel<MemberListModel>() {
    var member: MemberData = MemberData()
        set(value) {
            field = value
            attributionModel.member = value
            attributionModel.titleText = value.fullName
            attributionModel.imageUrl = value.avatarUrl
        }

    /** The attribution row at the top of the item, for [member]. */
    val attributionModel: AttributionModel = AttributionModel()

    var isExpanded: Boolean = false

    /** Shown in course member lists: the member's progress through the course. */
    var shouldShowCourseProgress: Boolean = false

    /** Opens the member's profile. */
    var onMemberNavigationListener: (() -> Unit)? = null

    /** The space the list belongs to (the member's role is shown for it). */
    var space: OwnableSpace = OwnableSpace.EMPTY
        private set
    private var spaceId: Long = -1L
    val spaceIdContext: Long
        get() = spaceId

    fun setMember(member: MemberData, space: OwnableSpace) {
        this.space = space
        this.member = member
    }

    fun setSpaceIdContext(spaceId: Long) {
        this.spaceId = spaceId
    }
}
