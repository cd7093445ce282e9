/*
 * Chooses which gift transaction list to render by comparing the view model's selected tab index
 * with GiftTransactionType ordinals. Each tab supplies its own list model, list state and
 * empty-state message to the fragment's shared renderer.
 */
package app.gamification.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.gamification.data.enums.GiftTransactionType
import com.syrino.android.features.gamification.screens.GiftTransactionsFragment

@Composable
fun GiftTransactionsListContent(fragment: GiftTransactionsFragment, contentPadding: PaddingValues,) {
    // Reading intValue during composition makes this recompose whenever the selected tab index
    // changes.
    val selectedIndex = fragment.viewModel.selectedTabIndex.intValue
    // An index that matches neither ordinal hits no branch, since there is no else, and nothing is
    // drawn.
    when {
        selectedIndex == GiftTransactionType.RECEIVED.ordinal -> {
            fragment.GiftTransactionsRenderer(
                contentPadding = contentPadding,
                listModel = fragment.viewModel.receivedGiftTransactions,
                listState = fragment.viewModel.receivedListState,
                emptyStateContent = fragment.getEmptyStateComponent(MNString.fromStringRes(R.string.gift_transaction_received_description_empty)),
            )
        }
        // Each tab passes its own list state, so the received and sent lists never share one
        // scroll state object.
        selectedIndex == GiftTransactionType.SENT.ordinal -> {
            fragment.GiftTransactionsRenderer(
                contentPadding = contentPadding,
                listModel = fragment.viewModel.sentGiftTransactions,
                listState = fragment.viewModel.sentListState,
                emptyStateContent = fragment.getEmptyStateComponent(MNString.fromStringRes(R.string.gift_transaction_sent_description_empty)),
            )
        }
    }
}
