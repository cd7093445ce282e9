/*
 * Runs one of many small UI or data steps, chosen by the integer kind, on two untyped values: data
 * and target. runThrows switches on kind and casts both values to the types that branch expects.
 * The two roles are not fixed, so the same class may appear as data in one branch and as target in
 * another. A kind paired with objects of the wrong types fails at run time with
 * ClassCastException. Any kind not listed, including negative values or values above 26, takes the
 * internal screening questions branch.
 */
package app.actions8

import android.content.Intent
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.events.UserActivityEvent
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.data.models.Event
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.events.screens.RsvpMembersList
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.indicators.data.NewCourseworkEventData
import com.syrino.android.features.indicators.presenters.network.pusher.events.CoursesPusherEventListener
import com.syrino.android.features.invite.adapters.models.Contacts
import com.syrino.android.features.invite.screens.InviteContactsFragment
import com.syrino.android.features.live.components.LiveBroadcastLoadingModel
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.dialogs.ReadyToGoDialog
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalPaidScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalPrivateScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalScreeningQuestionsFragmentModel
import com.syrino.android.features.search.SearchResults
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.features.settings.fragments.SettingsDeleteAccountFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import solmebex.ButtonModelCallback
import app.chat2.DispatchLambda
import app.coursework.sendNewCourseworkEvent
import app.live.CallbackDispatcher
import app.live.DispatchingConsumer
import app.navigation.actions2.MainStartupConsumer
import app.realtime.UserActivityExportJob
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.Serializable
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

class ActionRunner(
    val data: Any?,
    val target: Any?,
    val kind: Int,
) : MNAction, Serializable {

    /**
     * Swaps the argument order, so the search bar model becomes data and the fragment becomes
     * target.
     */
    constructor(fragment: FullComponentFragment, model: SearchBarModel, kind: Int) : this(model, fragment, kind)

    override fun runThrows() {
        when (kind) {
            0 -> { // SearchFragmentModel
                val data = data as SearchBarModel
                val target = target as SearchFragmentModel

                when {
                    // A blank term such as "   " clears the shared results instead of querying;
                    // any other term stores the term and the target's space id, then refreshes the
                    // results list.
                    data.searchTerm.isBlank() -> SearchResults.clear()
                    else -> {
                        Timber.d("Refreshing Search Results to reflect current search arguments: " +
                            "${data.searchTerm}, ${target.spaceId}")

                        SearchResults.setSearchTermAndSpaceId(data.searchTerm, target.spaceId)

                        target.searchResultsModel.notifyDataSetChanged()
                    }
                }

                // Runs after both paths, so badges and phase are rebuilt even when the results
                // were cleared; markDirty comes after the new badges and phase are set.
                target.filterAndSortBadgeListModel.setBadges(target.createFilterAndSortBadges())
                target.updatePhase()
                target.filterAndSortBadgeListModel.markDirty()
                target.searchResultsModel.markDirty()
            }
            1 -> { // Conversation
                val data = data as Conversation

                // Removes the conversation first, then runs the optional follow-up action (target
                // may be null), and only then forces the conversation list to update.
                Conversations.removeConversationById(data.id)
                MNCallback.safeInvoke(target as MNAction?)
                Conversations.forceUpdate()
            }
            2 -> { // CoursesPusherEventListener
                val data = data as CoursesPusherEventListener
                val target = target as NewCourseworkEventData
                // Sending happens in the listener's coroutine scope, so runThrows returns before
                // the event is sent.
                data.scope.launch { data.sendNewCourseworkEvent(target) }
            }
            3 -> { // MainContainerFragment
                (data as MainContainerFragment).run {
                    // The greeting check is called through the companion, so the fragment instance
                    // only passes the cast; the check's result is handed to the startup consumer
                    // in target.
                    MainContainerFragment.showGreetingPopupIfNeeded()
                }.let {
                    (target as MainStartupConsumer).accept(it)
                }
            }
            4 -> { // InviteContactsFragment
                val data = data as SearchBarModel
                val target = target as InviteContactsFragment

                val temp = target.contactList
                    .filter {
                        // Case-insensitive substring match on name or phone: the term "an" keeps
                        // "Anna" and "Dan"; an empty term keeps every contact.
                        it.name.lowercase().contains(data.searchTerm.lowercase()) ||
                        it.phone.lowercase().contains(data.searchTerm.lowercase())
                    }
                    .let { ArrayList(it) }

                target.inviteContactsAdapter.updateSource(Contacts.create(temp))
                // The adapter is told that rows from position 0 up to the full contact count were
                // removed, then that temp.size rows were inserted from position 0.
                target.inviteContactsAdapter.notifyItemRangeRemoved(
                    0,
                    target.contactList.size
                )

                target.inviteContactsAdapter.notifyItemRangeInserted(0, temp.size)
            }
            5 -> { // SettingsDeleteAccountFragment
                val data = data as SettingsDeleteAccountFragment
                val target = target as ButtonModel

                // Signs out with the button model wrapped as the completion callback, using kind
                // 9.
                App.signOut(data, ButtonModelCallback(target, 9))
            }
            6 -> {
                val data = data as ButtonModel
                val target = target as StrictPrivacyPopup

                // Resets the button and the submitting flag. The accepted-terms result is stored
                // as the return intent before navigation is re-enabled and the full-screen dialog
                // is dismissed.
                data.markIdle()
                target.isSubmitting = false
                FragmentNavigator.setReturnIntent(Intent().putExtra(
                    "Key::accepted_tos",
                    true
                ))
                target.setCanNavigate(true)
                FullScreenContainerDialog.dismissIfShowing()
            }
            7 -> {
                val data = data as RsvpMembersList
                // The card's current instance index drives three steps in order: the list's
                // instance is updated, the optional index listener is told, and the list is
                // refreshed. The optional action in target runs last.
                data.updateInstance(data.card.instanceIndex)
                MNCallback.safeInvoke(data.onInstanceIndexChanged, data.card.instanceIndex)
                data.refreshList()
                MNCallback.safeInvoke(target as MNAction?)
            }
            8 -> {
                target as CommandError

                // Wraps the command error as an endpoint-error deep link result and passes it to
                // the optional consumer held in data.
                val result = DeepLinkResult.endpointError(target)
                MNCallback.safeInvoke(data as MNConsumer<DeepLinkResult>?, result)
            }
            9 -> { // LaunchManager
                // Here data is a plain Kotlin function rather than an MNConsumer, and target is
                // the result to hand to it.
                data as (DeepLinkResult) -> Unit
                data.invoke(target as DeepLinkResult)
            }
            10 -> { // ComposerComponentModel
                data as ComposerComponentModel
                target as MNAction
                // Reports upload progress as complete (100) before running the follow-up action.
                data.onUploadProgress.accept(100)
                target.run()
            }
            11 -> { // UserActivityEvent
                target as FeedUpdateData
                data as UserActivityEvent

                // The export job is built inside a coroutine in the event's scope, not on the
                // calling thread.
                data.scope.launch { UserActivityExportJob(data, target) }
            }
            12 -> { // ReadyToGoDialog
                target as CommandError
                data as ReadyToGoDialog
                // Passes the command error to the dialog's error consumer.
                data.onError.accept(target)
            }
            13 -> { // ReadyToGoDialog
                target as ChimeMeetingData
                data as ReadyToGoDialog
                // Passes the meeting data to the dialog's success consumer.
                data.onSuccess.accept(target)
            }
            14 -> { // searchbarmodel
                target as InviteSpeakerFragment
                data as SearchBarModel
                // Copies the search term into the attendee list's filter.
                target.attendees.searchTerm = data.searchTerm
            }
            15 -> {
                val data = data as ButtonGutterModel
                val target = target as InviteSpeakerFragment

                // Resets the gutter button and goes back. The success toast uses a plural resource
                // picked by the number of selected attendees, for example one invited speaker
                // versus three.
                data.markIdle()
                FragmentNavigator.handleBackPressed()

                val message = target.selectedAttendees.memberList.let {
                    MNString.fromPluralStringRes(R.plurals.live_space_invited_speakers, it.size)
                }

                ToastUtil.showSuccess(message)
            }
            16 -> { // LiveBroadcastFragment
                data as LiveBroadcastLoadingModel
                target as LiveBroadcastFragment

                // Posts a DispatchLambda built with kind 17 to the UI thread, carrying the same
                // loading model and fragment.
                AppUtil.runOnUiThread(DispatchLambda(data, target, 17))
            }
            17 -> { // LiveBroadcastFragment
                target as String
                data as LiveBroadcastFragment

                // Runs the fragment's exit action first, then opens the URL held in target.
                data.exitAction().run()
                UrlUtil.handleUrl(target)
            }
            18 -> { // LiveBroadcastFragment
                target as MNAction
                (data as LiveBroadcastFragment).contentContainer.clearChildren()

                // The follow-up action runs only after the container's children are cleared.
                target.run()
            }
            19 -> { // LiveBroadcastFragment
                data as LiveBroadcastFragment
                // Sets the title and registers the property callback before initializing the
                // camera and turning the preview on. It then joins the meeting in target with the
                // flag set to true.
                data.onSetupTitle()
                data.broadcastViewModel().addOnPropertyChangedCallback(data.propertyChangedCallback)
                data.broadcastViewModel().initializeCamera()
                data.togglePreview(true)
                data.joinMeeting(target as ChimeMeetingData, true)
            }
            20 -> { // LiveSpaceParticipantsFragment
                val data = data as SearchBarModel
                (target as LiveSpaceParticipantsFragment)
                    .broadcast
                    .liveSpace
                    .participantPresence
                    .searchTerm = data.searchTerm
            }


            21 -> { // ExternalPaidScreeningQuestionsFragmentModel
                data as MNAction
                target as ExternalPaidScreeningQuestionsFragmentModel
                // Hides the keyboard, runs the action, then advances the questions flow.
                AppUtil.hideKeyboard()
                data.run()
                target.goForward()
            }
            22 -> { // ExternalPrivateScreeningQuestionsFragmentModel
                data as MNAction
                target as ExternalPrivateScreeningQuestionsFragmentModel
                // Same sequence as kind 21, but for the private screening questions model.
                AppUtil.hideKeyboard()
                data.run()
                target.goForward()
            }
            23 -> { // ExternalWalletConfirmationModel
                data as MNAction
                target as ExternalWalletConfirmationModel
                // Unlike kinds 21 and 22, this branch does not hide the keyboard before running
                // the action and advancing.
                data.run()
                target.goForward()
            }
            24 -> { // SmallCompletePromptView
                data as SmallIndividualPromptCard
                // Clears the card's transition state with false before the view is filled from the
                // card.
                data.clearTransitionState(false)

                (target as SmallCompletePromptView).populateFromPrompt(data)
            }
            25 -> { // Event export
                LoadingDialog.showDark()
                target as Event

                val id = target.id
                // The success path is a DispatchingConsumer of kind 14 built on the event. The
                // error path is a CallbackDispatcher of kind 25. The request for the event's id
                // goes through the subscription handler in data, after the dark loading dialog is
                // shown.
                val listener = DispatchingConsumer(target, 14)
                val error = CallbackDispatcher(25)
                NetworkPresenter.getEventExportData(data as SubscriptionHandler, id, listener, error)
            }
            26 -> { // Pending data counter
                // Each run decrements the shared counter. With a start value of 3, the third run
                // reaches 0 and fires the optional action; a fourth run reaches -1 and fires it
                // again.
                if((data as AtomicInteger).decrementAndGet() <= 0) {
                    Timber.d("All pending data fetched.")
                    MNCallback.safeInvoke(target as MNAction?)
                }
            }
            else -> { // InternalScreeningQuestionsFragmentModel
                // Same sequence as kinds 21 and 22, for the internal screening questions model.
                data as MNAction
                target as InternalScreeningQuestionsFragmentModel
                AppUtil.hideKeyboard()
                data.run()
                target.goForward()
            }
        }
    }
}
