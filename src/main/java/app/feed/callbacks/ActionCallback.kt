package app.feed.callbacks

import app.actions.MultiCaseAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.components.ActionBarComponent
import com.syrino.android.features.feed.components.ActionBarModel
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * Action-bar follow-ups: kind 0 carries on with the reaction once the user joined the owning space;
 * kind 3 deletes the post behind a dark loading dialog.
 */
internal class ActionCallback(
    private val actionBar: ActionBarComponent,
    private val kind: Int,
) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            0 -> (actionBar.model as ActionBarModel).onAddReactionClick?.invoke()
            else -> {
                val card = actionBar.model.postCardModel
                LoadingDialog.showDark()
                // Success removes the card from the feeds, then closes the dialog (MultiCaseAction 8);
                // failure closes it and shows a toast (as ActionResultConsumer 20 does).
                card.delete(
                    FragmentNavigator.subscriptionHandler,
                    MNAction {
                        Feed.removeCard(card)
                        LoadingDialog.close()
                    },
                    MNConsumer<CommandError?> { error ->
                        LoadingDialog.close()
                        if (error != null) ToastUtil.showError(error)
                    }
                )
            }
        }
    }
}
