/*
 * Each kind 0–2 shows a dark loading dialog and sends its request with a done action. On success,
 * that action closes the dialog and reports the toggle name. Failures go to ErrorConsumer(0).
 */
package dialogactions

import app.actions5.ErrorConsumer
import app.actions5.MemberAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.Person
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * Member menu toggles: 0 unfollow, 1 follow, 2 unblock, 3 block (through MemberAction's
 * confirmation). Once a request succeeds the menu's caller is told which toggle was tapped; block
 * is told at the tap, its request running behind MemberAction's confirmation.
 */
class AttachClickListener(
    val person: Person,
    val onSelectionTapped: MNConsumer<String>,
    val kind: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            0 -> {
                LoadingDialog.showDark()
                NetworkPresenter.unFollowUser(
                    FragmentNavigator.subscriptionHandler, person.id, done("unfollow"), ErrorConsumer(0)
                )
            }
            1 -> {
                LoadingDialog.showDark()
                NetworkPresenter.followUser(
                    FragmentNavigator.subscriptionHandler, person.id, done("follow"), ErrorConsumer(0)
                )
            }
            2 -> {
                LoadingDialog.showDark()
                NetworkPresenter.unBlacklistMember(
                    FragmentNavigator.subscriptionHandler, person.id, done("unblock"), ErrorConsumer(0)
                )
            }
            else -> {
                // Any kind other than 0–2 is treated as block. Block hands off to MemberAction and
                // reports "block" right away, before any confirmation or request result.
                MemberAction(person, 0).run()
                MNCallback.safeInvoke(onSelectionTapped, "block")
            }
        }
    }

    /**
     * This is shared by the three request kinds. The callback is reached through
     * MNCallback.safeInvoke, never called directly.
     */
    private fun done(selection: String) = MNAction {
        LoadingDialog.close()
        MNCallback.safeInvoke(onSelectionTapped, selection)
    }
}
