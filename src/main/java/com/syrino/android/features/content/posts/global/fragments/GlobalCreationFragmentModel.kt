package com.syrino.android.features.content.posts.global.fragments

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.posts.global.components.FeatureSelectionModel
import com.syrino.android.features.content.posts.global.components.SpaceSelectionModel
import com.syrino.android.features.content.posts.global.data.SelectableFeature
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

/**
 * The global "create" flow: first a space is picked, then the kind of content to create in it,
 * which opens that space's composer.
 */
class GlobalCreationFragmentModel : BaseComposeFragmentModel<GlobalCreationFragmentModel>() {
    /** True while the space list shows; false once a space was picked and its kinds show. */
    var selectingSpace: Boolean by mutableStateOf(true)

    var selectedSpace: OwnableSpace = OwnableSpace.EMPTY
        private set

    val featureSelectionModel = FeatureSelectionModel { feature -> selectedSpace.navigateToCreateFeedItem(feature.postType) }

    val spaceSelectionModel = SpaceSelectionModel { space -> selectSpace(space) }

    private fun selectSpace(space: Tag) {
        selectedSpace = OwnableSpace.get(space.id)
        featureSelectionModel.features = SelectableFeature.values().filter { selectedSpace.canCreate(it.postType) }
        selectingSpace = false
    }
}
