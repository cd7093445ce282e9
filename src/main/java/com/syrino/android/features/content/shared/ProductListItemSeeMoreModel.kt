package com.syrino.android.features.content.shared

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of the "see all products" row under the product rows of a plan's about page.
 */
class ProductListItemSeeMoreModel : BaseComponentModel<ProductListItemSeeMoreModel>() {
    /** The space whose theme colours the row. */
    var space: OwnableSpace? = null
        private set

    fun setSpace(space: OwnableSpace): ProductListItemSeeMoreModel = apply {
        this.space = space
        setThemeContext(space.theme)
    }
}
