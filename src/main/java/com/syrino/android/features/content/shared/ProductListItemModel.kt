package com.syrino.android.features.content.shared

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of one product row of a plan's about page: a space (or the network) the plan gives access
 * to, with its avatar, name and kind, and a divider line under it.
 */
class ProductListItemModel : BaseComponentModel<ProductListItemModel>() {
    var space: OwnableSpace? = null
        private set

    var imageUrl: String = ""
    var title: String = ""
    var subtitle: MNString = MNString.EMPTY

    /** Whether the divider under the row shows. */
    var showLine: Boolean = true
        private set

    fun toggleLine(show: Boolean): ProductListItemModel = apply { showLine = show }

    fun hideLine(): ProductListItemModel = toggleLine(false)

    companion object {
        @JvmStatic
        fun fromSpace(space: OwnableSpace): ProductListItemModel = ProductListItemModel().apply {
            this.space = space
            imageUrl = space.lightAvatarUrl
            title = space.name
            subtitle = space.siloName
            setThemeContext(space.theme)
        }
    }
}
