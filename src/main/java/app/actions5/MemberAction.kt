/*
 * Serializable action on one member, dispatched by kind, that chains into new instances of itself
 * to carry out a block. Kind 0 shows either an already-blocked notice or a confirmation dialog.
 * Kind 1 shows the loading dialog and sends the blacklist request, with kind 2 as the success step
 * and ErrorConsumer(2) as the failure step. Kind 2 closes the loading dialog, marks feeds stale
 * and shows a toast. Kinds 3 and 4 open the profile or a pair conversation; other values open the
 * member feed.
 */
package app.actions5

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.screens.MemberFeedFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.utils.sendNavigationCommand

import java.io.Serializable

import timber.log.Timber

class MemberAction(
    val person: Person,
    val kind: Int,
) : MNAction, Serializable
{
    @Throws(Exception::class)
    override fun runThrows()
    {
        when (kind) {
            0 -> {
                // Any loading dialog still open is closed before either dialog is shown.
                LoadingDialog.close()
                // Already blocked: only inform; otherwise ask for confirmation before blocking
                if (User.current().hasBlacklistedMember(person.id)) {
                    val builder = SmallDialogBuilder()
                    builder.withTitle(MNString.fromStringRes(2131888082, person.fullName))
                    builder.withSubtitle(2131888081)
                    builder.withGutter(ActionWithTitle(2131887870))
                    builder.show()
                } else {
                    val builder = SmallDialogBuilder()
                    builder.withTitle(2131888081)
                    builder.withSubtitle(MNString.fromStringRes(2131888080, person.fullName))
                    // Only the second gutter is built with an action, MemberAction(person, 1), so
                    // choosing it starts the block request.
                    builder.withGutters(
                        ActionWithTitle(2131886579),
                        ActionWithTitle(2131886275, MemberAction(person, 1)),
                    )
                    builder.show()
                }
            }

            1 -> {
                LoadingDialog.showDark()
                // A new action is built for the success step instead of reusing this one, because
                // the kind is fixed at construction.
                NetworkPresenter.blacklistMember(
                    FragmentNavigator.getSubscriptionHandler(),
                    person.id,
                    MemberAction(person, 2),
                    ErrorConsumer(2),
                )
            }

            2 -> {
                LoadingDialog.close()
                // Feeds are marked stale only on success; the failure path through
                // ErrorConsumer(2) leaves them as they are.
                Feed.markAllStale()
                ToastUtil.showNeutral(
                    MNString.fromStringRes(
                        R.string.blacklisted_user,
                        person.fullName,
                    ),
                )
            }

            // Kinds 3, 4 and every other value only navigate and make no network call. Any value
            // outside 0 to 4 opens the member feed.
            3 -> NavigateToProfile(person.id).sendNavigationCommand()

            4 -> {
                Timber.d("Chat Selected")
                PairConversationDetailFragment.launchForMember(person)
            }

            else -> MemberFeedFragment.create(person).show()
        }
    }
}
