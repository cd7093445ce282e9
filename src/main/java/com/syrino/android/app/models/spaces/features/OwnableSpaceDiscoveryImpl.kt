package com.syrino.android.app.models.spaces.features

import com.syrino.android.app.models.spaces.features.api.Discovery
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.data.json.space.OwnableSpaceData

/**
 * The DISCOVERY feature of a network or a SolmeBex, backed by its navigation tab; every value is read from the current
 * data, so [updateData] changes them all. Disabled (position -1) when the space has no such tab.
 */
open class OwnableSpaceDiscoveryImpl<T : OwnableSpaceData>(private var data: T) : Discovery<T> {

    /** Chat and discovery have no id type of their own; the tab id stands for the feature. */
    override val id: Feature.Id
        get() = TabId(data.findFeatureTab(OwnableSpaceFeature.DISCOVERY)?.id ?: -1)

    override val parentId: Long
        get() = data.id

    override val name: MNString
        get() = data.findFeatureTab(OwnableSpaceFeature.DISCOVERY)?.displayName?.takeIf { it.isNotBlank() }?.toMNString()
            ?: OwnableSpaceFeature.getDefaultName(OwnableSpaceFeature.DISCOVERY)

    override val position: Int
        get() = data.findFeatureTab(OwnableSpaceFeature.DISCOVERY)?.position ?: -1

    override val isEnabled: Boolean
        get() = data.findFeatureTab(OwnableSpaceFeature.DISCOVERY) != null

    override fun updateData(data: T) {
        this.data = data
    }

    override fun toOwnableSpaceFeature(): OwnableSpaceFeature? = OwnableSpaceFeature.DISCOVERY

    private class TabId(override val value: Long) : Feature.Id
}
