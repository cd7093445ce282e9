package com.syrino.android.features.peopleexplorer.components

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.MemberData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The people explorer of a space: its members and the avatar picked for the detail card. A
 * member with `isInvitePlaceholder` set stands for "invite someone".
 */
class PeopleExplorerComponentModel : BaseComponentModel<PeopleExplorerComponentModel>() {
    var owningSpace: OwnableSpace = Network.current()
    var members: List<MemberData> = emptyList()
    var selectedAvatar: MemberData = MemberData()
}
