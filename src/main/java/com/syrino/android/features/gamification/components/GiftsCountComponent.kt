/*
 * Lays out gift counts as a lazy horizontal row with one GiftCountItem per entry in giftIds. Each
 * item receives the whole id list and the model, then resolves its own definition and count by
 * index. A themed preview feeds it three sample gifts.
 */
package com.syrino.android.features.gamification.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.features.gamification.models.GiftsCountModel
import com.syrino.android.ui.compose.MNPreview

@Composable
fun GiftsCountComponent(model: GiftsCountModel) {
    // Item order follows giftIds, not the definitions' position values. A new GiftCountItem is
    // created each time an item is composed.
    LazyRow(
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing150),
        content = {
            items(model.giftIds.size) { index ->
                GiftCountItem(model.giftIds, model)(this, index)
            }
        }
    )
}

@MNPreview()
@Composable
fun PreviewGiftsCountComponent() {
    // GiftCountItem reads only id, name and avatarUrl, so costInPoints and position do not affect
    // this row.
    val data = listOf(
        GiftDefinitionData().apply {
            id = 1
            name = "Star Gift"
            avatarUrl =
                "https://upload.wikimedia.org/wikipedia/commons/f/ff/Nicolas_Cage_Comic-Con_2011.jpg"
            costInPoints = 100
            position = 0
        },
        GiftDefinitionData().apply {
            id = 2
            name = "Heart Gift"
            avatarUrl =
                "https://upload.wikimedia.org/wikipedia/commons/thumb/f/f3/Nicolas_Cage_-_66%C3%A8me_Festival_de_Venise_%28Mostra%29.jpg/500px-Nicolas_Cage_-_66%C3%A8me_Festival_de_Venise_%28Mostra%29.jpg"
            costInPoints = 200
            position = 1
        },
        GiftDefinitionData().apply {
            id = 3
            name = "Cage Gift"
            avatarUrl =
                "https://en.wikipedia.org/wiki/File:Wild_at_Heart_film_poster.jpg"
            costInPoints = 300
            position = 2
        },
    )

    MNTheme {
        // Every id in 1, 2 and 3 has both a definition and a count. This gives three items with
        // badges 1, 4 and 8 above the names Star Gift, Heart Gift and Cage Gift.
        GiftsCountComponent(
            GiftsCountModel(
                giftIds = listOf(1L, 2L, 3L),
                giftCountByDefinitionId = mapOf(1L to 1, 2L to 4, 3L to 8),
                giftDefinitions = data,
                onGiftCardClickedAction = { },
            )
        )
    }
}
