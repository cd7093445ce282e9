package com.syrino.android.features.gamification.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.syrino.android.features.gamification.models.GiftsCountModel

/**
 * The row item of one gift definition, for lists keyed by definition id.
 */
@Composable
fun LazyItemScope.GiftCountContent(definitionId: Long, model: GiftsCountModel) {
    GiftCountItem(listOf(definitionId), model)(this, 0)
}
