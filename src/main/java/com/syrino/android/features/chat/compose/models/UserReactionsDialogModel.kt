/*
 * Dialog state for the members who reacted with one emoji. It comes with a factory, so a
 * ViewModelProvider can build it with that emoji and its pageable member list.
 */
package com.syrino.android.features.chat.compose.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.ui.dialogs.compose.SmallDialogModel

/**
 * The reactions dialog's state: the emoji and the pages of members who chose it.
 */
class UserReactionsDialogModel(
    val baseEmoji: String,
    val usersReactionsPageableModel: BaseUsersReactionsPageableModel,
) : SmallDialogModel() {

    class Factory(
        private val baseEmoji: String,
        private val pageableModel: BaseUsersReactionsPageableModel,
    ) : ViewModelProvider.Factory {
        /**
         * The cast is unchecked: whatever class is asked for, the factory returns a
         * UserReactionsDialogModel.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            UserReactionsDialogModel(baseEmoji, pageableModel) as T
    }
}
