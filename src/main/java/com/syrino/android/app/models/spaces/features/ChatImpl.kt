package com.syrino.android.app.models.spaces.features

import com.syrino.android.app.models.spaces.features.api.Chat
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.features.flexspaces.data.SolmeBexData

/**
 * The CHAT feature of a space, backed by its navigation tab; every value is read from the current
 * data, so [updateData] changes them all. Disabled (position -1) when the space has no such tab.
 */
class ChatImpl(private var data: SolmeBexData) : Chat<SolmeBexData> {

    /** Chat and discovery have no id type of their own; the tab id stands for the feature. */
    override val id: Feature.Id
        get() = TabId(data.findFeatureTab(OwnableSpaceFeature.CHAT)?.id ?: -1)

    override val parentId: Long
        get() = data.id

    override val name: MNString
        get() = data.findFeatureTab(OwnableSpaceFeature.CHAT)?.displayName?.takeIf { it.isNotBlank() }?.toMNString()
            ?: OwnableSpaceFeature.getDefaultName(OwnableSpaceFeature.CHAT)

    override val position: Int
        get() = data.findFeatureTab(OwnableSpaceFeature.CHAT)?.position ?: -1

    override val isEnabled: Boolean
        get() = data.findFeatureTab(OwnableSpaceFeature.CHAT) != null

    override fun updateData(data: SolmeBexData) {
        this.data = data
    }

    override fun toOwnableSpaceFeature(): OwnableSpaceFeature? = OwnableSpaceFeature.CHAT

    private class TabId(override val value: Long) : Feature.Id
}
