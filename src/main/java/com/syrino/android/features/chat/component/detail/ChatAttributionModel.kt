package com.syrino.android.features.chat.component.detail

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The author line above a message of the legacy conversation screen: avatar, name and (with
 * [hasTimestamp]) the time of day. Tapping it gives the author's id to
 * [onUserProfileClickHandler]. [updateTrackingMode] says which live changes of the avatar
 * (presence, blocked state) are followed.
 */
class ChatAttributionModel : BaseComponentModel<ChatAttributionModel>()
{
    var member: MemberData = MemberData()
    var hasShadow: Boolean = false
    var hasTimestamp: Boolean = true
    var timestamp: String = ""
    var updateTrackingMode: Avatar.UpdateTrackingMode = Avatar.UpdateTrackingMode.PRESENCE_ONLY

    @Transient
    var onUserProfileClickHandler: MNConsumer<Long>? = null
}
