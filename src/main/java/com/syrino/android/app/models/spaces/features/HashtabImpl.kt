package com.syrino.android.app.models.spaces.features

import com.syrino.android.app.models.spaces.features.api.Hashtab
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.features.flexspaces.data.SolmeBexData

/**
 * The HASHTAB feature of a space, backed by its navigation tab; every value is read from the current
 * data, so [updateData] changes them all. Disabled (position -1) when the space has no such tab.
 */
class HashtabImpl(private var data: SolmeBexData) : Hashtab<SolmeBexData> {

    override val id: Hashtab.Id
        get() = Hashtab.Id(data.findFeatureTab(OwnableSpaceFeature.HASHTAB)?.id ?: -1)

    override val parentId: Long
        get() = data.id

    override val name: MNString
        get() = data.findFeatureTab(OwnableSpaceFeature.HASHTAB)?.displayName?.takeIf { it.isNotBlank() }?.toMNString()
            ?: OwnableSpaceFeature.getDefaultName(OwnableSpaceFeature.HASHTAB)

    override val position: Int
        get() = data.findFeatureTab(OwnableSpaceFeature.HASHTAB)?.position ?: -1

    override val isEnabled: Boolean
        get() = data.findFeatureTab(OwnableSpaceFeature.HASHTAB) != null

    override fun updateData(data: SolmeBexData) {
        this.data = data
    }

}
