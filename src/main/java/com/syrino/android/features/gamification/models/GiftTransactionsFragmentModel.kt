/*
 * Holds the screen state for a user's gift transactions, split into a received tab and a sent tab.
 * Each tab has its own pageable list and its own LazyListState, so each tab keeps its own scroll
 * position. The selected tab index is Compose state, and it decides which list scrollToTop resets.
 * Factory builds the model from the user id.
 */
package com.syrino.android.features.gamification.models

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.features.gamification.data.enums.GiftTransactionType
import com.syrino.android.features.gamification.managers.GiftTransactionsPageableModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

class GiftTransactionsFragmentModel(
    val userId: Long,
) : BaseComposeFragmentModel<GiftTransactionsFragmentModel>() {

    val receivedListState = LazyListState()
    val sentListState = LazyListState()

    var receivedGiftTransactions = GiftTransactionsPageableModel.create(
        userId = userId,
        giftTransactionType = GiftTransactionType.RECEIVED,
    )
    var sentGiftTransactions = GiftTransactionsPageableModel.create(
        userId = userId,
        giftTransactionType = GiftTransactionType.SENT,
    )

    /**
     * JvmName renames the property getter so it does not clash on the JVM with the
     * getSelectedTabIndex() function below.
     */
    @get:JvmName("selectedTabIndexState")
    val selectedTabIndex: MutableIntState = mutableIntStateOf(value = 0)

    fun getSelectedTabIndex() = selectedTabIndex.intValue
    fun setSelectedTabIndex(index: Int) {
        selectedTabIndex.intValue = index
    }

    /**
     * Tab indices are matched to enum ordinals, so the tab order must follow GiftTransactionType;
     * an index matching neither, such as 2, scrolls nothing.
     */
    suspend fun scrollToTop() {
        val selectedTabIndex = getSelectedTabIndex()
        if (selectedTabIndex == GiftTransactionType.RECEIVED.ordinal) {
            receivedListState.scrollToItem(index = 0)
        } else if (selectedTabIndex == GiftTransactionType.SENT.ordinal) {
            sentListState.scrollToItem(index = 0)
        }
    }

    class Factory(
        val userId: Long,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only this class can be built; any other requested class throws.
            return when (modelClass) {
                GiftTransactionsFragmentModel::class.java ->
                    GiftTransactionsFragmentModel(
                        userId = userId,
                    ) as T

                else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass}")
            }
        }
    }
}
