package com.syrino.android.features.profile.screens

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.models.utils.UrlUtil
import java.io.Serializable

/** Opens a personal link shown as a chip on a profile. */
class LinkChipClickHandler(
    private val link: EmbeddedLinkData,
    @Suppress("unused") private val kind: Int,
) : () -> Unit, Serializable {
    override fun invoke() {
        UrlUtil.handleUrl(link.url)
    }
}
