/*
 * Emits one `GiftCard` per gift inside a `FlowRowScope`, marking the card equal to `selectedGift`
 * as selected and sending each card's click to `onSelect` with that card's gift.
 */
package app.gamification.compose

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.features.gamification.screens.GiftCard

/**
 * Renders the row of available gift options as a list of cards.
 */
class GiftSelectionRow(
    val gifts: List<GiftDefinitionData>,
    val index: Int,
    val onSelect: (GiftDefinitionData) -> Unit,
    val selectedGift: GiftDefinitionData?
) {

    @Composable
    fun FlowRowScope.invoke() {
        // Cards follow list order. An empty list draws nothing, and a null `selectedGift` leaves
        // every card unselected.
        for (gift in gifts) {
            GiftCard(
                gift = gift,
                index,
                onClick = { onSelect(gift) },
                selected = gift == selectedGift
            )
        }
    }
}
