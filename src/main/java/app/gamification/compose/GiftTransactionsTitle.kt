/*
 * Shows the gifts-given heading in a row and makes a tap on it scroll the fragment's gift list
 * back to the top.
 */
package app.gamification.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.features.gamification.screens.GiftTransactionsFragment
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

@Composable
fun RowScope.GiftTransactionsTitle(fragment: GiftTransactionsFragment) {
    // remember keyed on the fragment keeps one provider across recompositions; type 2 picks the
    // provider branch that launches scrollToTop in the fragment's lifecycle scope and returns
    // Unit.
    TextComponent(
        textModel = TextModel(
            text = MNString.fromStringRes(R.string.profile_gifts_given),
        ),
        textStyle = MNTheme.typography.heading5.copyWithWeight(
            newWeight = FontWeights.Medium,
        ),
        onClick = remember(fragment) { GiftTransactionsProvider(fragment, 2) }::invoke
    )
}
