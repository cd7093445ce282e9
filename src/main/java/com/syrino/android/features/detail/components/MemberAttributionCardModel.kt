package com.syrino.android.features.detail.components

import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of [MemberAttributionCardComponent]: the member a post is attributed to (avatar, name, segment, short bio)
 * with follow and chat buttons ([hasActions]; none for the current user's own card).
 */
class MemberAttributionCardModel : BaseComponentModel<MemberAttributionCardModel>() {
    var memberObject: MemberData = MemberData()
    var isFollowing: Boolean = false

    val avatarUrl: String get() = memberObject.avatarUrl
    val name: String get() = memberObject.fullName
    val segment: String get() = memberObject.segment.name
    val bio: String get() = memberObject.miniBio

    fun hasAvatarUrl(): Boolean = avatarUrl.isNotBlank()
    fun hasBio(): Boolean = bio.isNotBlank()
    fun hasActions(): Boolean = memberObject.id != User.current().id

}
