package com.syrino.android.features.live.components

import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The strip of live spaces broadcasting now; collapsed it shows only small tiles.
 */
class GlobalLiveGalleryModel : BaseComponentModel<GlobalLiveGalleryModel>() {
    var isCollapsed: Boolean = false
    var height: MNDimen = MNDimen.EMPTY

    /** Shows the small tiles (collapsed) or the full ones. */
    fun toggleCollapsed(collapsed: Boolean) {
        isCollapsed = collapsed
    }
}
