package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.profile.components.LinkEditComponent
import java.io.Serializable

/**
 * The server resolved a personal link typed into [component]: the editor keeps the resolved
 * link (title, favicon, ...) unless its text changed to another link meanwhile.
 */
class LinkResolveCallback(private val component: LinkEditComponent) : MNBiConsumer<String, EmbeddedLinkData>, Serializable {
    override fun accept(t1: String, t2: EmbeddedLinkData) {
        val model = component.model
        model.markIdle()
        if (component.inputText.trim() == t1.trim()) {
            model.hasError = false
            model.setResolvedLink(t2)
        }
        model.markDirty()
    }
}
