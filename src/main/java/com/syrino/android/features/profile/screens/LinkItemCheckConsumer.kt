package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.profile.components.LinkEditComponent
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * Walks the personal link editors and sets [hasDuplicates] when two of them hold the same link
 * (compared without scheme, "www." and trailing slash, ignoring case). Empty editors are skipped.
 */
class LinkItemCheckConsumer(
    private val hasDuplicates: Ref.BooleanRef,
    @Suppress("unused") private val kind: Int,
) : MNConsumer<Any?>, Serializable {

    private val seen = HashSet<String>()

    override fun acceptThrows(t: Any?) {
        val component = t as? LinkEditComponent ?: return
        val key = normalize(component.inputText)
        if (key.isEmpty()) return
        if (!seen.add(key)) hasDuplicates.element = true
    }

    private fun normalize(link: String): String = link.trim().lowercase()
        .removePrefix("https://").removePrefix("http://").removePrefix("www.").trimEnd('/')
}
