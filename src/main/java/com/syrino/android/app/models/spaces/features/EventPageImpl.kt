package com.syrino.android.app.models.spaces.features

import com.syrino.android.app.models.spaces.features.api.EventPage
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.features.flexspaces.data.SolmeBexData

/**
 * The EVENT_PAGE feature of a space, backed by its navigation tab; every value is read from the current
 * data, so [updateData] changes them all. Disabled (position -1) when the space has no such tab.
 */
class EventPageImpl(private var data: SolmeBexData) : EventPage<SolmeBexData> {

    override val id: EventPage.Id
        get() = EventPage.Id(data.findFeatureTab(OwnableSpaceFeature.EVENT_PAGE)?.id ?: -1)

    /** The space data carries no separate event page status: a page with a tab counts as posted. */
    override val status: String
        get() = if (data.findFeatureTab(OwnableSpaceFeature.EVENT_PAGE) != null) "posted" else ""

    override val parentId: Long
        get() = data.id

    override val name: MNString
        get() = data.findFeatureTab(OwnableSpaceFeature.EVENT_PAGE)?.displayName?.takeIf { it.isNotBlank() }?.toMNString()
            ?: OwnableSpaceFeature.getDefaultName(OwnableSpaceFeature.EVENT_PAGE)

    override val position: Int
        get() = data.findFeatureTab(OwnableSpaceFeature.EVENT_PAGE)?.position ?: -1

    override val isEnabled: Boolean
        get() = data.findFeatureTab(OwnableSpaceFeature.EVENT_PAGE) != null

    override fun updateData(data: SolmeBexData) {
        this.data = data
    }

}
