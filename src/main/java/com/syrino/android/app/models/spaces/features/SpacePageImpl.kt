/*
 * Presents a space's page as a feature. Every getter, the id included, re-reads the data that
 * updateData replaces. Name and position come from the SPACE_PAGE navigation tab, while id and
 * status come from the data's spacePage.
 */
package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.models.spaces.features.api.SpacePage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.flexspaces.data.FeatureTabData
import com.syrino.android.features.flexspaces.data.SolmeBexData
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature

class SpacePageImpl(private var data: SolmeBexData) : SpacePage<SolmeBexData> {

    /**
     * Unlike the tab-based features, the id comes from spacePage rather than a navigation tab, and
     * it changes with updateData.
     */
    override val id: SpacePage.Id
        get() = SpacePage.Id(data.spacePage.id)

    override fun updateData(data: SolmeBexData) {
        this.data = data
    }

    override val parentId: Long
        get() = data.id
    override val name: MNString
        get() = findSpacePageTab()?.displayName?.toMNString()
            ?: MNString.fromStringRes(R.string.feature_name_space_page)
    override val status: String
        get() {
            return data.spacePage.status
        }
    override val position: Int
        get() = findSpacePageTab()?.position ?: -1
    /**
     * Requires both a SPACE_PAGE tab and isHidden being false. A hidden page with a tab still
     * counts as disabled.
     */
    override val isEnabled: Boolean
        get() = findSpacePageTab() != null && isHidden.not()

    /**
     * Shared lookup for name, position and isEnabled. It returns the first SPACE_PAGE tab, or null
     * when there is none.
     */
    fun findSpacePageTab(): FeatureTabData? =
        data.navigationTabs.find { it.feature == OwnableSpaceFeature.SPACE_PAGE }
}
