/*
 * Renders one entry of a lazy reactions list: the item at the index comes from the dialog's
 * pageable model and is drawn with the dialog's own row composable.
 */
package fa

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.syrino.android.features.chat.compose.screens.UsersReactionsDialog

class UsersReactionsItemContent(
    private val dialog: UsersReactionsDialog,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val item = dialog.viewModel.usersReactionsPageableModel.getItem(index)
        dialog.UserReactionItem(
            user = item,
            timeSince = dialog.viewModel.baseEmoji,
            onClick = {},
        )
    }
}
