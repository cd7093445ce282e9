package com.syrino.android.features.payments.components

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** One product of a bundle in a product list: the space's name and description. */
class ProductBodyModel : BaseComponentModel<ProductBodyModel>() {
    var name: String = ""
    var description: String = ""
    var spaceId: Long = -1L

    fun updateFromSpace(space: OwnableSpace): ProductBodyModel {
        spaceId = space.id
        name = space.name
        description = space.description
        return this
    }
}
