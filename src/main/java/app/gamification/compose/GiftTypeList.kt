/*
 * Renders one full-width, padded, centered, clickable row per GiftTransactionType entry, in the
 * enum's declaration order, each showing that entry's type name. A tap reports only the row's
 * position to the fragment's onClickGiftTypeToAdjust, not the type itself, so the fragment must
 * read that position against GiftTransactionType.entries in the same order.
 */
package app.gamification.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.compose.theme.primaryTextColor
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.gamification.data.enums.GiftTransactionType
import com.syrino.android.features.gamification.screens.GiftTransactionsFragment
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

@Composable
fun GiftTypeList(fragment: GiftTransactionsFragment) {
    // index is the entry's ordinal position: tapping the third entry sends 2, so reordering the
    // enum changes which type each index means.
    GiftTransactionType.entries.forEachIndexed { index, it ->
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(MNTheme.spaces.spacing200)
                .clickable { fragment.onClickGiftTypeToAdjust(index) },
            contentAlignment = Alignment.Center
        ) {
            // Label text uses MNTheme's labelLarge style and primary text color.
            TextComponent(
                TextModel(it.getTypeName(), color = primaryTextColor(MNTheme)), MNTheme.typography.labelLarge
            )
        }
    }
}
