package com.syrino.android.app.models.spaces.features

import com.syrino.android.app.models.spaces.features.api.MemberList
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.features.flexspaces.data.SolmeBexData

/**
 * The MEMBER_LIST feature of a space, backed by its navigation tab; every value is read from the current
 * data, so [updateData] changes them all. Disabled (position -1) when the space has no such tab.
 */
class SolmeBexMemberListImpl(private var data: SolmeBexData) : MemberList<SolmeBexData> {

    override val id: MemberList.Id
        get() = MemberList.Id(data.findFeatureTab(OwnableSpaceFeature.MEMBER_LIST)?.id ?: -1)

    override val parentId: Long
        get() = data.id

    override val name: MNString
        get() = data.findFeatureTab(OwnableSpaceFeature.MEMBER_LIST)?.displayName?.takeIf { it.isNotBlank() }?.toMNString()
            ?: OwnableSpaceFeature.getDefaultName(OwnableSpaceFeature.MEMBER_LIST)

    override val position: Int
        get() = data.findFeatureTab(OwnableSpaceFeature.MEMBER_LIST)?.position ?: -1

    override val isEnabled: Boolean
        get() = data.findFeatureTab(OwnableSpaceFeature.MEMBER_LIST) != null

    override fun updateData(data: SolmeBexData) {
        this.data = data
    }

}
