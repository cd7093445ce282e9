/*
 * Lets a coroutine call the fragment view model's scrollToTop through a suspend run.
 */
package app.gamification.compose

import com.syrino.android.features.gamification.screens.GiftTransactionsFragment

class ScrollToTopAction(private val fragment: GiftTransactionsFragment) {
    suspend fun run() {
        fragment.viewModel.scrollToTop()
    }
}
