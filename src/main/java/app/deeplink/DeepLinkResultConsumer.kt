/*
 * Handles the outcome of a deep link command, with `kind` choosing how the value is read. Most
 * kinds receive a CommandError and pass it to DeepLinkContext.signalError, some after logging. The
 * remaining kinds receive a loaded object, show a screen or dialog for it, and signal success.
 * Each branch ends in exactly one signalSuccess or signalError call on the shared context.
 */
package app.deeplink

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AnnouncementData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.gamification.data.GiftTransactionData
import com.syrino.android.features.gamification.screens.GiftTransactionDialog
import com.syrino.android.features.gamification.screens.GiftTransactionsFragment
import com.syrino.android.features.invite.screens.ReferredUserJoinedFragment
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.screens.AnnouncementFragment
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

/**
 * The caller must pair `kind` with the matching value type, or the cast throws. The default branch
 * never reads `value`.
 */
class DeepLinkResultConsumer(
    private val context: DeepLinkContext,
    private val kind: Int) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(value: Any) {
        when(kind) {
            0 -> (value as CommandError).also {
                context.signalError(it) }
            // Kind 1 turns a Boolean outcome into a signal: true means success, and false calls
            // signalError with no error object. DeepLinkDispatchConsumer uses this kind for the
            // plan about result.
            1 -> (value as Boolean).also {
                if(it) context.signalSuccess() else context.signalError() }
            2 -> (value as CommandError).also {
                Timber.e("Could not open post: %s", it.message)
                context.signalError(it) }
            3 -> (value as CommandError).also {
                context.signalError(it) }
            // Opens a draft post tagged with the space only when the space allows "tip" content.
            // Success is signalled either way, so a missing permission is not reported as a
            // failure.
            4 -> (value as OwnableSpace).also {space ->
                if (space.canCreate("tip")) {
                    val post = DraftQuickPost.create()
                    post.addTag(Tag.from(space))
                    PostFragment.create(post).show()
                    context.signalSuccess()
                } else {
                    context.signalSuccess()
                }
            }
            5 -> (value as CommandError).also {
                context.signalError(it) }
            6 -> (value as CommandError).also {
                context.signalError(it) }
            // Same as kind 4, but it checks "poll" and calls setupQuestion on the draft before
            // adding the tag.
            7 -> (value as OwnableSpace).also {space ->
                if (space.canCreate("poll")) {
                    val post = DraftQuickPost.create()
                    post.setupQuestion()
                    post.addTag(Tag.from(space))
                    PostFragment.create(post).show()
                    context.signalSuccess()
                } else {
                    context.signalSuccess()
                }
            }
            8 -> (value as CommandError).also {
                context.signalError(it) }
            9 -> (value as CommandError).also {
                context.signalError(it) }
            10 -> (value as CommandError).also {
                context.signalError(it) }
            11 -> (value as CommandError).also {
                context.signalError(it) }
            // Shows the fetched gift transaction in a dialog, then signals success.
            12 -> (value as GiftTransactionData).also {
                GiftTransactionDialog(it).show()
                context.signalSuccess()
            }
            // A failed gift transaction fetch falls back to the full transactions list and counts
            // as success when the gamification points flag is on. Otherwise the error is logged
            // and signalled.
            13 -> (value as CommandError).also {
                if (FeatureFlag.GAMIFICATION_POINTS.isEnabled()) {
                    GiftTransactionsFragment().show()
                    context.signalSuccess()
                } else {
                    Timber.e("Could not fetch gift transaction: %s", it.message)
                    context.signalError(it)
                }
            }
            // Shows the fetched announcement through FragmentNavigator, then signals success.
            14 -> (value as AnnouncementData).also {
                FragmentNavigator.showFragment(AnnouncementFragment.newInstance(it))
                context.signalSuccess()
            }
            15 -> (value as CommandError).also {
                Timber.e("Could not fetch announcement: %s", it.message)
                context.signalError(it) }
            // Success is signalled whether or not the space is transmitting. A space that is not
            // transmitting only shows an info dialog instead of starting the broadcast activity.
            16 -> (value as LiveSpace).also {
                if (it.isTransmitting) {
                    LiveBroadcastActivity.start(it)
                } else {
                    DialogUtil.showInfo(R.string.live_not_currently_transmitting)
                }
                context.signalSuccess()
            }
            17 -> (value as CommandError).also {
                context.signalError(it) }
            18 -> (value as CommandError).also {
                context.signalError(it) }
            19 -> (value as CommandError).also {
                Timber.e("Failed to launch about UI for space: %s", it.message)
                context.signalError(it) }
            20 -> (value as CommandError).also {
                context.signalError(it)
            }
            21 -> (value as CommandError).also {
                context.signalError(it) }
            // A failed live space fetch is logged as a warning but still reported to the context
            // as success.
            22 -> (value as CommandError).also {
                Timber.w("Could not fetch Live Space: " + it.message)
                context.signalSuccess()
            }
            // The list is cast without a type check. A non-empty list shows the first element; an
            // empty list skips to the clear-and-error path below.
            23 -> (value as ListData<Any?>).also {
                if (it.isNotEmpty()) {
                    // The list is non-empty here, so the first element is used. The cast throws if
                    // that element is not a MemberData.
                    val current = it.firstOrDefault(MemberData()) as MemberData
                    ReferredUserJoinedFragment.create(current).show()
                    context.signalSuccess()
                    // This return leaves acceptThrows from inside the inline `also` block, so the
                    // flag clearing and signalError below run only for an empty list.
                    return
                }

                Timber.d("Current user doesn't have referred members")

                User.current().clearAmbassadorNewLevelReached()
                context.signalError()
            }
            // A failed fetch also clears the ambassador new-level flag, so an empty result and an
            // error both leave it cleared.
            24 -> (value as CommandError).also {
                Timber.d("Could not fetch referred members " + it.message)

                User.current().clearAmbassadorNewLevelReached()
                context.signalError(it)
            }
            25 -> (value as CommandError).also {
                context.signalError(it)
            }
            26 -> (value as CommandError).also {
                Timber.e("Could not launch invite: %s", it.message)
                context.signalError(it)
            }
            27 -> (value as CommandError).also {
                context.signalError(it) }
            28 -> (value as CommandError).also {
                context.signalError(it) }
            else -> {
                // Any kind not listed above, including values over 28 or below 0, shows the joined
                // space toast and signals success.
                ToastUtil.showSuccess(R.string.joined_space)
                context.signalSuccess()
            }
        }
    }
}
