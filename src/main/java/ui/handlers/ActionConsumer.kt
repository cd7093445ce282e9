/*
 * Routes one accept call to one of many bodies chosen by an integer selector. Each body casts the
 * untyped receiver and payload to the types it expects, and also casts t, the callback's own
 * result, where it uses it. The bodies handle onboarding, sign-in, network creation, live spaces,
 * feeds and conversations, and several chain further work by building other selector-driven
 * dispatchers with their own numbers. If a selector does not match the runtime types of receiver,
 * payload or t, the cast in that branch throws ClassCastException. Selectors 0 to 28 have their
 * own branches, and every other value, negative ones included, falls to the final legacy
 * conversation-menu branch.
 */
package ui.handlers

import app.actions.CallbackDispatcher
import app.actions6.ActionDispatcher
import app.actions7.EventConsumer
import app.actions7.SessionFetchAction
import app.bindings.LambdaDispatcher
import app.bindings.UiLambda
import app.callbacks.dispatch4.DispatchingConsumer
import app.dispatch4.AttachClickListener
import app.dispatch4.SsoAuthConsumer
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.component.fancyspinner.FancySpinnerState
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.SolmeBexEventImpl
import com.syrino.android.app.models.spaces.features.NetworkFeedImpl
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.OnboardingData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.SelectableCategory
import com.syrino.android.data.models.User
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.firstOrElse
import com.syrino.android.extensions.setAll
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ConversationAction
import com.syrino.android.features.chat.fragments.ConversationActionHandler
import com.syrino.android.features.chat.fragments.ConversationDetailAction
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.hashtags.adapters.HashtagAdapter
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.live.logging.LivestreamDebugLog
import com.syrino.android.features.live.logging.body.ApiResponsePromotionSentBody
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.data.ExternalNetworkRegistration
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingNavigator
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListPromptFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentSuccessFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.PaginationResult
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.launch
import onboarding.signup.NetworkJoinSignUpConsumer
import timber.log.Timber
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

// One consumer class for many callbacks; the selector decides which callback body runs.
class ActionConsumer(
    val receiver: Any,
    val payload: Any,
    val selector: Int
) : MNConsumer<Any>, Serializable {
    /**
     * The generic casts below (MNConsumer<Boolean>, ListData<EventInstanceData>, function types)
     * cannot be checked at runtime because of erasure, so a wrong element type fails later, where
     * the value is used, not at the cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(t: Any) {
        // The selector is fixed at construction, so a given instance runs the same branch on every
        // call.
        when (selector) {
            // This branch ignores t. It fills the holder's model from the captured bundle, marks
            // the model dirty so it is redrawn, and then calls applySunkEdge with false on the
            // item view.
            0 -> {
                val holder = receiver as DiscoveryCardAdapter.BundleViewHolder
                val model = holder.component.model
                model.populateFromBundle(payload as BundleData)
                model.markDirty(true)
                AnimationHelper.applySunkEdge(holder.itemView, false)
            }
            // The registration's creator categories are cleared and rebuilt from the fetched data
            // rather than merged, so an empty list from the server leaves them empty. The captured
            // action runs only after the list is rebuilt.
            1 -> {
                val data = t as OnboardingData
                val categories = (receiver as ExternalNetworkRegistration).creatorCategories
                categories.clear()
                for (categoryData in data.creatorCategories) {
                    categories.add(SelectableCategory(categoryData))
                }
                MNCallback.safeInvoke(payload as MNAction)
            }
            // A missing extra reads as false. For example, an intent with neither key skips
            // goForward and only passes true to the consumer.
            2 -> {
                val intent = t as Intent
                val navigator = receiver as ExternalOnboardingNavigator
                if (intent.getBooleanExtra("Key::choose_plan_success", false)) {
                    navigator.currentStrategy.goForward()
                } else {
                    val alternateUser = intent.getBooleanExtra("Key::alternate_user", false)
                    val consumer = payload as MNConsumer<Boolean>
                    // Both paths give the consumer true. The only difference is whether the
                    // SIGN_IN strategy begins after that call.
                    if (alternateUser) {
                        consumer.accept(true)
                        navigator.beginStrategy(ExternalOnboardingStrategy.SIGN_IN)
                    } else {
                        consumer.accept(true)
                    }
                }
            }
            // On success, the session fetch action runs and the payload consumer is not called
            // here. On failure, the user refresh is skipped and the failed result goes to the
            // payload consumer.
            3 -> {
                val networkResult = t as AppSessionResult
                if (networkResult.isSuccess) {
                    (receiver as SessionFetchAction).run()
                } else {
                    Timber.w("Failed to refresh network. Not attempting user refresh.")
                    MNCallback.safeInvoke(payload as MNConsumer<AppSessionResult>, networkResult)
                }
            }
            // The email, password, mobile token and external credentials are all cleared before
            // the Google credential is stored, so the credentials object is left holding only that
            // one form of sign-in.
            4 -> {
                val googleCredential = t as String
                Timber.d("Google Authorization Successful")
                val credentials = receiver as ExternalUserCredentials
                credentials.clearEmail()
                credentials.clearPassword()
                credentials.clearMobileUserAccessToken()
                credentials.clearExternalCredentials()
                credentials.googleCredential = googleCredential
                MNCallback.safeInvoke(payload as MNAction)
            }
            // The roles are reversed compared with branch 4: the payload is the credentials and
            // the receiver is the result consumer. The failure result records whether a password
            // or external credentials were present when the token request failed.
            5 -> {
                val error = t as CommandError
                Timber.w("Failed to retrieve a user token from the provided credentials!")
                val credentials = payload as ExternalUserCredentials
                val result = AppSessionResult.signInFailure(
                    error,
                    credentials.hasPassword(),
                    credentials.hasExternalCredentials()
                )
                MNCallback.safeInvoke(receiver as MNConsumer<AppSessionResult>, result)
            }
            // The sign-in step is wrapped in a LambdaDispatcher with selector 13 over the fetched
            // user data. When MFA is required, that step runs only through the UiLambda (selector
            // 14) handed to the MFA request. Otherwise it runs at once.
            6 -> {
                val userData = t as UserData
                val signInAction = LambdaDispatcher(receiver as CallbackDispatcher, userData, 13)
                if (userData.mfaRequired) {
                    AppSession.requestMfaVerification(
                        userData.newUserToken,
                        userData.mfaTotpSetup,
                        UiLambda(signInAction, payload as MNConsumer<Any>, 14) as (Boolean) -> Any?
                    )
                } else {
                    signInAction.invoke()
                }
            }
            // The element is written into the shared ObjectRef before the payload callback runs,
            // so the callback can read the fetched network from it.
            7 -> {
                val networkData = t as NetworkData
                Timber.d("Network Fetch Successful")
                (receiver as Ref.ObjectRef<NetworkData>).element = networkData
                (payload as () -> Unit).invoke()
            }
            // The flag keeps the error callback to a single call. Once the flag is true, later
            // failures are only logged.
            8 -> {
                val error = t as CommandError
                Timber.w("Failed to fetch the network for activation: ${error.message}")
                val handled = receiver as AtomicBoolean
                if (!handled.get()) {
                    handled.set(true)
                    (payload as (CommandError) -> Unit).invoke(error)
                }
            }
            // The email is read through the captured subscription handler. An invalid address
            // shows the error and stays on the screen. A valid one is stored in the shared
            // onboarding credentials before the strategy moves forward.
            9 -> {
                val model = receiver as ExternalNetworkListPromptFragmentModel
                val email = model.emailInputModel.inputText.get(payload as SubscriptionHandler)
                if (!StringUtil.isValidEmailAddress(email)) {
                    model.showInvalidEmailError()
                } else {
                    AppUtil.hideKeyboard()
                    ExternalOnboarding.userCredentials.email = email
                    model.strategy.goForward()
                }
            }
            // The next button is marked busy before the request starts. The name is copied into
            // the shared registration before createNetwork is called. Success goes to
            // ActionDispatcher with selector 6, and failure goes to DispatchingConsumer with
            // selector 19, both over the footer model.
            10 -> {
                Timber.d("Next Button Clicked")
                AppUtil.hideKeyboard()
                val footerModel = receiver as ExternalOnboardingFooterModel
                footerModel.markNextButtonBusy()
                val networkRegistration = ExternalOnboarding.networkRegistration
                val nameModel = payload as ExternalNetworkNameFragmentModel
                networkRegistration.name = nameModel.nameInputModel.inputText.get(nameModel.handler.viewContext)
                ExternalOnboarding.createNetwork(
                    ActionDispatcher(footerModel, nameModel, 6),
                    DispatchingConsumer(footerModel, 19)
                )
            }
            // The strategy moves forward only when the spinner is CHECKED. Any other state does
            // nothing.
            11 -> if ((receiver as FancySpinnerModel).state == FancySpinnerState.CHECKED) {
                (payload as ExternalNonpaidPlanBuyFragmentModel).strategy.goForward()
            }
            // The same CHECKED gate as branch 11, applied to the payment-success screen's
            // strategy.
            12 -> if ((receiver as FancySpinnerModel).state == FancySpinnerState.CHECKED) {
                (payload as ExternalPaymentSuccessFragmentModel).strategy.goForward()
            }
            // With a signed-in user, the dark loading dialog is shown and sign-out is completed
            // through EventConsumer with selector 13. Otherwise the SIGN_IN strategy begins at
            // screen NONE, with the flags false and then true.
            13 -> {
                val model = receiver as ExternalPlanSelectionFragmentModel
                if (model.hasSignedInUser()) {
                    LoadingDialog.showDark()
                    Timber.d("Signing Out...")
                    App.signOut(payload as SubscriptionHandler, EventConsumer(13))
                } else {
                    Timber.d("Branching to Sign In...")
                    model.beginStrategy(
                        ExternalOnboardingStrategy.SIGN_IN,
                        ExternalOnboardingScreen.NONE,
                        false,
                        true
                    )
                }
            }
            // The button is marked busy before either path. ssoUseInternalBrowser chooses between
            // in-app authorization, whose callbacks are AttachClickListener(model, 2) and
            // SsoAuthConsumer(model, 1), and launching an external browser, which attaches no
            // callback here.
            14 -> {
                (receiver as ButtonModel).markBusy()
                Timber.d("Attempting SSO Sign In...")
                val ssoUseInternalBrowser = Network.intermediate().ssoUseInternalBrowser
                val model = payload as ExternalSSOAuthFragmentModel
                if (ssoUseInternalBrowser) {
                    Timber.d("Launching Internal Sign In UI for SSO...")
                    AppSession.authorizeSso(
                        ExternalOnboarding.userCredentials,
                        MNString.fromStringRes(2131888215),
                        Network.intermediate().ssoAuthenticationUrl,
                        AttachClickListener(model, 2),
                        SsoAuthConsumer(model, 1)
                    )
                } else {
                    Timber.d("Launching External Sign In UI for SSO...")
                    AppUtil.launchBrowserExclusive(Network.intermediate().ssoAuthenticationUrl)
                }
            }
            // The loaded list is forwarded to the static handler in the order receiver, payload,
            // t.
            15 -> HashtagAdapter.onHashtagsLoaded(receiver as String, payload as HashtagAdapter, t as List<*>)
            // A promotion-sent debug entry is logged under the live space's id before the error is
            // forwarded to the payload consumer.
            16 -> {
                val error = t as CommandError
                LivestreamDebugLog.toLivestreamDebug((receiver as LiveSpaceImpl).id, ApiResponsePromotionSentBody())
                (payload as MNConsumer<CommandError>).accept(error)
            }
            // Delegates to the static handler with the space, the completion action and the loaded
            // data.
            17 -> LiveSpaceImpl.onLiveSpaceDataLoaded(receiver as LiveSpaceImpl, payload as MNAction, t as LiveSpaceData)
            // Delegates the segment update in the same receiver, action, data order as branch 17.
            18 -> SegmentImpl.updateSpaceData(receiver as SegmentImpl, payload as MNAction, t as SegmentData)
            // After the error toast, the create-account button is re-enabled and set idle so the
            // user can try again, and then the error goes to the sign-up consumer.
            19 -> {
                val error = t as CommandError
                Timber.d("Sign Up Failed. Error creating MembershipStatus...")
                ToastUtil.showError(error)
                val model = receiver as ExternalNetworkJoinSignUpFragmentModel
                model.createAccountButtonModel.markEnabled(true)
                model.createAccountButtonModel.markIdle()
                (payload as NetworkJoinSignUpConsumer).accept(error)
            }
            // firstOrElse is given a new EventInstanceData as its fallback, and only a non-null
            // result updates the space's upcoming event. The receiver action runs in every case,
            // including when no event is found.
            20 -> {
                val listData = t as ListData<EventInstanceData>
                val instance = listData.items.firstOrElse(EventInstanceData())
                if (instance != null) {
                    IndicatorsRepository.updateUpcomingEvent(
                        (payload as SolmeBexEventImpl).parentId,
                        Event(instance.event)
                    )
                }
                (receiver as MNAction).run()
            }
            // Logs the failure with the space's parent id, then passes the error on unchanged.
            21 -> {
                val error = t as CommandError
                Timber.w("Failed to fetch upcoming Event for Space ${(receiver as SolmeBexEventImpl).parentId}")
                (payload as MNConsumer<CommandError>).accept(error)
            }
            // The stored ids are replaced, not appended, by at most lastSeenFeedIdsCap ids taken
            // from the front. For example, a cap of 3 with 5 cards stores the first three ids, yet
            // all 5 cards still go to the consumer.
            22 -> {
                val cards = t as List<FeedCard>
                val remoteTopFeedIds = (receiver as NetworkFeedImpl).remoteTopFeedIds
                remoteTopFeedIds.setAll(cards.take(AppConfig.lastSeenFeedIdsCap).map { it.id })
                (payload as MNConsumer<List<FeedCard>>).accept(cards)
            }
            // Only the three listed option strings act, and any other string is ignored. BLOCK
            // only navigates back here.
            23 -> {
                val optionSelected = t as String
                val fragment = receiver as BaseConversationDetailFragment
                when (optionSelected) {
                    "ARCHIVE" -> fragment.conversation.archive(fragment, ConversationDetailAction(fragment, 7))
                    "MUTE" -> fragment.conversation.toggleMute(
                        fragment,
                        ActionDispatcher(fragment, payload as TitleComponent, 13)
                    )
                    "BLOCK" -> FragmentNavigator.handleBackPressed()
                }
            }
            // The menu is chosen by checking single-user, group, all-member and thread in that
            // order, and the first match wins. A single-user conversation with no paired member,
            // or a conversation of none of these kinds, shows no menu. This branch uses the view
            // model's conversation id.
            24 -> {
                val fragment = receiver as BaseConversationDetailFragment
                val menuListener = payload as ActionConsumer
                if (fragment.conversation.isSingleUser) {
                    val pairedMember = fragment.conversation.pairedMember
                    if (pairedMember != null) {
                        DialogUtil.showPairConversationMoreMenu(
                            Person.create(pairedMember),
                            fragment.viewModel.conversationId,
                            fragment.conversation.isMuted(),
                            menuListener
                        )
                    }
                } else if (fragment.conversation.isGroupChat()) {
                    DialogUtil.showGroupConversationMoreMenu(
                        fragment.viewModel.conversationId,
                        fragment.conversation.isMuted(),
                        menuListener
                    )
                } else if (fragment.conversation.isAllMemberChat()) {
                    DialogUtil.showAllMemberChatConversationMoreMenu(
                        fragment.viewModel.conversationId,
                        fragment.conversation.isMuted(),
                        menuListener
                    )
                } else if (fragment.conversation.isThread()) {
                    DialogUtil.showThreadConversationMoreMenu(
                        fragment.viewModel.conversationId,
                        fragment.conversation.isMuted(),
                        menuListener
                    )
                }
            }
            // Search is shown, both right-hand title items are toggled, and markDirty is called so
            // the title redraws with the change.
            25 -> {
                (receiver as ConversationListFragment).showSearch(true)
                val titleModel = payload as TitleModel
                titleModel.togglePrimaryRightGone()
                titleModel.toggleSecondaryRightGone()
                titleModel.markDirty()
            }
            // Handles row menu choices from the conversation list. ARCHIVE refreshes the list once
            // archiving completes, MUTE reports through ActionDispatcher with selector 14, and
            // other options are ignored.
            26 -> {
                val optionSelected = t as String
                val conversation = receiver as Conversation
                val fragment = payload as ConversationListFragment
                when (optionSelected) {
                    "ARCHIVE" -> conversation.archive(fragment, MNAction { fragment.refresh() })
                    "MUTE" -> conversation.toggleMute(fragment, ActionDispatcher(conversation, fragment, 14))
                }
            }
            // An id other than -1 opens the conversation in a coroutine on the fragment's
            // lifecycle scope, which is cancelled when that lifecycle is destroyed. An id of -1
            // launches a partial conversation built from the captured avatars.
            27 -> {
                val conversationData = t as ConversationData
                if (conversationData.id != -1L) {
                    val fragment = receiver as ConversationMemberFragment
                    fragment.lifecycleScope.launch {
                        fragment.openConversation(conversationData)
                    }
                } else {
                    // The current user's avatar is appended to the caller's list, so the list
                    // itself changes. For example, two selected avatars become three, and
                    // memberCount is set to 3.
                    val avatar = Avatar.createForPerson(User.current().toPersonThin())
                    val avatars = payload as MutableList<Avatar>
                    avatars.add(avatar)
                    conversationData.memberCount = avatars.size
                    conversationData.users = avatars.map { it.person }
                    PairConversationDetailFragment.launchForPartialConversation(conversationData)
                }
            }
            // The page result is destructured into reloaded, direction and itemCount. The first
            // load always takes the initial-load path, and only later pages look at reloaded or
            // direction.
            28 -> {
                val (reloaded, direction, itemCount) = t as PaginationResult
                val fragment = receiver as LegacyBaseConversationDetailFragment
                val adapter = payload as ComponentAdapter<*>
                if (fragment.isInitialLoad) {
                    // The flag is cleared first so later pages take the incremental paths. With
                    // itemCount 20, the recycler scrolls to position 21 before the full refresh.
                    fragment.isInitialLoad = false
                    fragment.recyclerComponent.recycler.scrollToPosition(itemCount + 1)
                    if (fragment.shouldMarkMessagesRead()) {
                        fragment.conversation.markRead(fragment)
                    }
                    adapter.notifyDataSetChanged()
                } else if (reloaded) {
                    adapter.notifyDataSetChanged()
                } else {
                    when (direction) {
                        // When no previous page remains, row 0 is removed before itemCount rows
                        // are inserted at position 0. For example, with 15 items the range 0 to 14
                        // is inserted.
                        ComponentAdapter.PaginationDirection.BACKWARDS -> {
                            if (!fragment.conversation.previousPageLoadStrategy.hasMore) {
                                fragment.adapter.notifyItemRemoved(0)
                            }
                            if (itemCount > 0) {
                                fragment.adapter.notifyItemRangeInserted(0, itemCount)
                            }
                        }
                        // When no next page remains, the row just after the last data item is
                        // removed. The inserted range ends at lastDataItemIndex: with index 49 and
                        // itemCount 10, the range starts at 40 and covers 40 to 49. These
                        // notifications go to the fragment's adapter, while full refreshes go to
                        // the payload adapter.
                        ComponentAdapter.PaginationDirection.FORWARD -> {
                            if (!fragment.conversation.nextPageLoadStrategy.hasMore) {
                                fragment.adapter.notifyItemRemoved(fragment.adapter.lastDataItemIndex + 1)
                            }
                            if (itemCount > 0) {
                                fragment.adapter.notifyItemRangeInserted(
                                    fragment.adapter.lastDataItemIndex - itemCount + 1,
                                    itemCount
                                )
                            }
                        }
                    }
                }
            }
            else -> {
                // Mirrors branch 24 for the legacy fragment. This branch uses conversation.id,
                // notifies a ConversationActionHandler, and has no thread case, so thread
                // conversations show no menu here.
                val fragment = receiver as LegacyBaseConversationDetailFragment
                val menuListener = payload as ConversationActionHandler
                if (fragment.conversation.isSingleUser) {
                    val pairedMember = fragment.conversation.pairedMember
                    if (pairedMember != null) {
                        DialogUtil.showPairConversationMoreMenu(
                            Person.create(pairedMember),
                            fragment.conversation.id,
                            fragment.conversation.isMuted(),
                            menuListener
                        )
                    }
                } else if (fragment.conversation.isGroupChat()) {
                    DialogUtil.showGroupConversationMoreMenu(
                        fragment.conversation.id,
                        fragment.conversation.isMuted(),
                        menuListener
                    )
                } else if (fragment.conversation.isAllMemberChat()) {
                    DialogUtil.showAllMemberChatConversationMoreMenu(
                        fragment.conversation.id,
                        fragment.conversation.isMuted(),
                        menuListener
                    )
                }
            }
        }
    }
}
