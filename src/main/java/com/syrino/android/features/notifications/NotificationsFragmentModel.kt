/*
 * Keeps the notifications list's scroll position in a view model, so it lasts as long as the model
 * does. A nested factory builds this model and rejects any other class.
 */
package com.syrino.android.features.notifications

import androidx.compose.foundation.lazy.LazyListState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

class NotificationsFragmentModel : BaseComposeFragmentModel<NotificationsFragmentModel>() {
    /**
     * Starts at item 0 with offset 0.
     */
    val lazyListState = LazyListState(0, 0)

    /**
     * This suspends, so it must be called from a coroutine, and it jumps to the top without
     * animation.
     */
    suspend fun scrollToTop() {
        lazyListState.scrollToItem(0, 0)
    }

    class Factory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return when (modelClass) {
                // The unchecked cast holds because modelClass has just matched this class.
                NotificationsFragmentModel::class.java -> NotificationsFragmentModel() as T
                else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
            }
        }
    }
}
