package com.syrino.android.features.peopleexplorer.components

import com.syrino.android.app.analytics.ShareAnalyticsEventModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.MemberData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The member picked in the people explorer ([avatar]), shown large with name, bio or
 * similarities and a chat button, plus the invite section of [owningSpace].
 */
class AvatarDetailModel : BaseComponentModel<AvatarDetailModel>() {
    var avatar: MemberData = MemberData()
    var owningSpace: OwnableSpace = Network.current()

    /** Logged when the invite link is shared from this card. */
    var inviteButtonShareAnalyticsEventModel: ShareAnalyticsEventModel? = null
}
