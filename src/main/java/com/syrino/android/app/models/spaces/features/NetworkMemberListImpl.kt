/*
 * Presents a network's member list tab as a feature. Name, position and enablement are re-read
 * from the navigation tabs on each access, so they follow data swapped in through updateData.
 */
package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.models.spaces.features.api.MemberList
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature

class NetworkMemberListImpl(private var data: NetworkData) : MemberList<NetworkData> {

    /**
     * Fixed at construction: updateData does not recompute it, and it is -1 without a MEMBER_LIST
     * tab.
     */
    override val id = MemberList.Id(
        data.navigationTabs.find { it.feature == OwnableSpaceFeature.MEMBER_LIST }?.id ?: -1
    )

    override fun updateData(data: NetworkData) {
        this.data = data
    }

    override val parentId: Long
        get() = data.id
    /**
     * Looked up by the stored id. It falls back to the generic member list string when no tab has
     * that id.
     */
    override val name: MNString
        get() = data.navigationTabs.find { it.id == id.value }?.displayName?.toMNString()
            ?: MNString.fromStringRes(R.string.feature_name_member_list)
    override val position: Int
        get() = data.navigationTabs.find { it.feature == OwnableSpaceFeature.MEMBER_LIST }
            ?.position ?: -1
    override val isEnabled: Boolean
        get() = data.navigationTabs.any { it.feature == OwnableSpaceFeature.MEMBER_LIST }
}
