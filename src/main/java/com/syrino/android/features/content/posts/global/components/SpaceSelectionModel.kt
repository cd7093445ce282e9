package com.syrino.android.features.content.posts.global.components

import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.posts.global.data.GlobalCreationSpacesPageableModel
import com.syrino.android.ui.components.search.SearchModel

/**
 * The spaces the member can post in, filtered by the search field; a tap hands the space to
 * [onSpaceSelected].
 */
class SpaceSelectionModel(val onSpaceSelected: (Tag) -> Unit) {
    val searchModel: SearchModel = SearchModel()
    val pageableModel: GlobalCreationSpacesPageableModel = GlobalCreationSpacesPageableModel()
}
