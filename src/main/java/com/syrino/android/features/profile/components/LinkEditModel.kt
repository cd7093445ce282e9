package com.syrino.android.features.profile.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a personal link edit row: the link the typed URL resolved to, or an error when it could
 * not be resolved. [onInputFieldChangedHandler] is told when the member is done typing.
 */
class LinkEditModel : BaseComponentModel<LinkEditModel>() {
    var hasError: Boolean = false

    var resolvedLink: EmbeddedLinkData = EmbeddedLinkData()
        @JvmName("assignResolvedLink") set

    val hasResolvedLink: Boolean
        get() = resolvedLink.isNotEmpty()

    var onEditorActionListener: MNConsumer<Int>? = null
    var onEditorFocusListener: MNConsumer<Boolean>? = null
    var onInputFieldChangedHandler: MNConsumer<LinkEditModel>? = null

    fun setResolvedLink(link: EmbeddedLinkData): LinkEditModel = apply {
        resolvedLink = link
        hasError = false
    }

    fun onInputFieldChange() {
        if (areEventsSuspended()) return
        onInputFieldChangedHandler?.accept(this)
    }
}
