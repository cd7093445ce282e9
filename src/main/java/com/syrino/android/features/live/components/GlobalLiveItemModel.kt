package com.syrino.android.features.live.components

import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One live space of the gallery. Setting another live space marks its video data to be loaded
 * again.
 */
class GlobalLiveItemModel : BaseComponentModel<GlobalLiveItemModel>() {
    var liveSpace: LiveSpace = LiveSpace.EMPTY
        set(value) {
            if (field.id != value.id) liveSpaceDataDirty = true
            field = value
        }
    var liveSpaceDataDirty: Boolean = true
    var isCollapsed: Boolean = false
    var isMuted: Boolean = true
    var height: MNDimen = MNDimen.EMPTY

    /** Told when the member collapses or expands this card (the gallery follows it). */
    var onToggleCollapsedHandler: (() -> Unit)? = null

    /** Collapses or expands the card and tells the gallery (app/dispatch5/GlobalLiveItemClickListener). */
    fun toggleCollapsed(collapsed: Boolean) {
        isCollapsed = collapsed
        onToggleCollapsedHandler?.invoke()
    }
}
