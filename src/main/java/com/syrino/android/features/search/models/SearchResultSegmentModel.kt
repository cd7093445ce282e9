package com.syrino.android.features.search.models

import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * A member segment found by the search: the custom field it comes from, its title and its member
 * count. A badge segment also shows the badge's image.
 */
sealed class SearchResultSegmentModel {
    abstract val customFieldNameModel: TextModel
    abstract val titleModel: TextModel
    abstract val memberCountModel: TextModel

    data class TextSegmentModel(
        override val customFieldNameModel: TextModel,
        override val titleModel: TextModel,
        override val memberCountModel: TextModel,
    ) : SearchResultSegmentModel()

    data class BadgeSegmentModel(
        override val customFieldNameModel: TextModel,
        override val titleModel: TextModel,
        override val memberCountModel: TextModel,
        val singleAvatarModel: SingleAvatarModel,
    ) : SearchResultSegmentModel()
}
