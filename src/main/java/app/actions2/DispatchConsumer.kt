/*
 * Routes one incoming value to one of 29 numbered reactions, or to a fallback, picked by the
 * integer kind fixed at construction. Each branch casts the delivered data and the three stored
 * objects (owner, payload, callback) to the types that branch expects. It then updates models,
 * starts network or navigation calls, or forwards the value to further consumers. The same field
 * can hold different types from one kind to the next, so a creator must supply objects that match
 * the kind's casts. A mismatch fails with ClassCastException only when a value arrives, not at
 * construction. Kind 26 builds a new instance of this class to fetch the next page of events,
 * which makes its branch recursive across pages.
 */
package app.actions2

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.bindings.UiLambda
import app.bindings.SwitchConsumer
import app.bindings.MultiActionLambda
import app.actions7.SessionResultConsumer
import app.actions7.HtmlMoreClickListener
import app.actions.CallbackDispatcher
import actions.ActionDispatcher2
import quameNix.CallbackAction
import app.dispatch4.SwitchAction
import app.dispatch4.LocationShareConsumer
import app.dispatch4.ComponentRefresher
import app.callbacks.dispatch4.DispatchingConsumer
import app.fetch.AfterFetchConsumer
import app.chat2.ActionConsumer
import app.comment.CommentRefreshCallback
import app.lambdas2.SearchResultEventBinder
import dispatch.SwitchingConsumer
import contacts.ContactListConsumer
import app.invite.ContactsErrorConsumer
import onboarding.signup.NetworkJoinSignUpConsumer
import onboarding.signup.SignUpSuccessAction
import solmebex.SolmeBexNavigator
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.OnAfterFetchHandler
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.PaginationDirection
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PasswordStrengthData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.SpaceRequestData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.User
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.carousel.data.DiscoveryEmpty
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.features.content.shared.LegacyPromoCardComponent
import com.syrino.android.features.content.shared.LegacyPromoCardModel
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.debug.bugreporter.data.BugAttachment
import com.syrino.android.features.debug.bugreporter.data.BugReport
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.UpcomingEventsErrorConsumer
import com.syrino.android.features.flexspaces.fragments.SolmeBexCollectionFragment
import com.syrino.android.features.hashtags.adapters.HashtagAdapter
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatus
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.features.onboarding.external.models.rest.response.ExternalMembershipStatusData
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalRaiseCurtainFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessAnswerListData
import com.syrino.android.features.payments.components.BundleCardModel
import com.syrino.android.features.reactions.data.UserReactionsRepository
import com.syrino.android.features.reactions.screens.EmojiPickerDialog
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.presenters.utils.PhoneContactsHandler
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.ListCreatorContainerComponent
import com.syrino.android.ui.components.ListCreatorContainerModel
import com.syrino.android.ui.components.SelectableMemberModel
import com.syrino.android.ui.components.ViewComponentModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Shared consumer whose behaviour is selected by [kind]; [owner], [callback] and [payload]
 * hold the objects each variant works with.
 */
class DispatchConsumer : MNConsumer<Any?>, Serializable {
    /**
     * Selects the branch in acceptThrows. Values 0 to 28 each have their own branch, and every
     * other value falls through to the checkbox handling at the end.
     */
    @JvmField val kind: Int
    /**
     * Typed only as Any?, because its meaning changes with kind: a model, fragment, handler,
     * consumer or, for kind 26 pages after the first, a page index. The other two fields work the
     * same way.
     */
    @JvmField val owner: Any?
    @JvmField val callback: Any?
    @JvmField val payload: Any?

    constructor(owner: Any?, action: MNAction?, serializable: Serializable?, kind: Int) {
        // The MNAction is stored in callback and the Serializable in payload, so this form suits
        // kinds whose callback is an action.
        this.kind = kind
        this.owner = owner
        callback = action
        payload = serializable
    }

    /**
     * The argument order here is owner, payload, kind, callback, unlike the first constructor.
     * Swapping payload and callback still compiles, because both are Any?, but the branch casts
     * then fail when data arrives.
     */
    constructor(owner: Any?, payload: Any?, kind: Int, callback: Any?) {
        this.kind = kind
        this.owner = owner
        this.payload = payload
        this.callback = callback
    }

    /**
     * Every branch performs unchecked casts on data and on the stored fields. Any exception,
     * including a ClassCastException from a wrongly built instance, propagates to whoever calls
     * acceptThrows.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(Throwable::class)
    override fun acceptThrows(data: Any?) {
        when (kind) {
            0 -> {
                // Kind 0: the fetched replies are attached to the comment that the payload comment
                // replies to, keyed by its replyToId, and only then is the optional callback run.
                val childComments = (data as ListData<CommentData>).also { Timber.d("Fetched ${it.size()} child comments") }
                val cData = payload as CommentData
                (owner as PostDetail).setChildComments(cData.replyToId, childComments)
                MNCallback.safeInvoke(callback as MNAction?)
            } 1 -> {
                // Kind 1: the payload gives the pagination direction, so the post detail can place
                // the new root comments before or after the ones it already has.
                val rootComments = (data as ListData<CommentData>).also { Timber.d("Fetched ${it.size()} root comments") }
                owner as PostDetail
                owner.addRootComments(rootComments, payload as PaginationDirection)
                MNCallback.safeInvoke(callback as MNAction?)
            } 2 -> {
                // Kind 2: removes one row from a list-creator container. The delivered model
                // itself is not read; the row to remove is the split container held in callback.
                val deleteConsumer = data as ViewComponentModel
                val rebuildComponent = owner as ListCreatorContainerModel
                val addRemoveButton = payload as ListCreatorContainerComponent<*>
                // Removal is allowed when there is no minimum, or when lastIndex is above it.
                // Example: with minSize 2, lastIndex 3 removes a row, while lastIndex 2 leaves the
                // list unchanged.
                if (!rebuildComponent.hasMinSize() || addRemoveButton.lastIndex > rebuildComponent.minSize) {
                    val deleteComponent = callback as HorizontalSplitContainerComponent
                    addRemoveButton.removeComponent(deleteComponent)
                    deleteComponent.leftComponent?.let {
                        rebuildComponent.signalComponentRemoved(it)
                    }
                    // After a removal brings lastIndex down to the minimum (3 to 2 with minSize
                    // 2), the right-hand components of the first minSize rows are hidden. The list
                    // cannot shrink further, so those controls no longer apply.
                    if (rebuildComponent.hasMinSize() && addRemoveButton.lastIndex == rebuildComponent.minSize) {
                        addRemoveButton.components.take(rebuildComponent.minSize).forEach {
                            (it as? HorizontalSplitContainerComponent)?.rightComponent?.model?.toggleGone(true)
                        }
                    }
                    // The add button is re-enabled after any removal, since the list is now below
                    // whatever limit may have disabled it.
                    addRemoveButton.newButtonComponent.model.markEnabled()
                }
            } 3 -> {
                // Kind 3: the busy handler is held in a Ref, so it can be assigned after this
                // consumer is created. It is detached from the component's model before the stored
                // function runs.
                val bModel = (owner as BaseComponent<*, *>).model
                // An unset Ref element raises the same exception a Kotlin lateinit read would, so
                // an early call looks like an uninitialized-property error.
                val handler = (payload as Ref.ObjectRef<*>).element
                    ?: throw UninitializedPropertyAccessException("lateinit property handler has not been initialized")
                bModel.removeOnBusyHandler(handler as MNConsumer<Boolean>)
                (callback as Function0<*>).invoke()
            } 4 -> {
                // Kind 4: handles a failed un-cheer by putting the current user's cheer back on
                // the post card. The restored cheer then gets the id and creation time of the
                // original cheer kept in payload.
                val error = data as CommandError
                Timber.w("Un-Cheer Failed: ${error.message}")
                val user = (owner as PostCard).updateCurrentUserCheer(true)
                val cheer = payload as CheerData
                user.id = cheer.id
                user.createdAt = cheer.createdAt
                MNCallback.safeInvoke(callback as MNAction?)
            } 5 -> {
                // Kind 5: adds the attachment to the report, then counts down the shared IntRef.
                // The dispatcher runs after the decrement, so any count it reads already excludes
                // this attachment.
                val attachment = data as BugAttachment
                (owner as BugReport).attachFile(attachment)
                (payload as Ref.IntRef).element--
                (callback as ActionDispatcher2).run()
            } 6 -> {
                // Kind 6: the navigator is invoked inside the promo card component's
                // lifecycleScope. The coroutine is cancelled if that lifecycle is destroyed first,
                // so navigation is tied to the component's life.
                val viewModel = data as LegacyPromoCardModel
                val legacyPromoCardComponent = owner as LegacyPromoCardComponent
                val fragment = payload as SolmeBexCollectionFragment
                val blob = callback as SearchResultData
                val scope = legacyPromoCardComponent.lifecycleScope
                scope.launch { SolmeBexNavigator(fragment, blob)() }
            } 7 -> {
                // Kind 7: forwards the bundle and plan stored at construction to the view holder's
                // click listener. The delivered card model is not read.
                val vm = data as BundleCardModel
                val holder = owner as DiscoveryCardAdapter.BundleViewHolder
                val bundle = payload as BundleThinData
                val plan = callback as PlanData
                holder.onButtonClickListener(bundle, plan)
            } 8 -> {
                // Kind 8: a valid membership passes the stored session result on to the owner
                // consumer, which may be null. An invalid one runs the rerouting action instead.
                val isValid = data as Boolean
                if (isValid) {
                    Timber.w("User Membership was Valid!")
                    (owner as MNConsumer<AppSessionResult?>).accept(payload as AppSessionResult?)
                } else {
                    Timber.w("Detected User Membership Problems. Rerouting...")
                    (callback as MNAction).run()
                }
            } 9 -> {
                // Kind 9: the profile questions from the status bundle are set before the saved
                // answers are restored, so the answers have questions to match. The status object
                // is then filled before the callback runs.
                val answerData = (data as RequestAccessAnswerListData)
                val onboarding = ExternalOnboarding
                val statusData = (owner as ExternalMembershipStatusData)
                onboarding.requestAccess.apply {
                    setQuestions(statusData.bundle.profileQuestions)
                    restoreAnswers(answerData.answers)
                }
                (payload as ExternalMembershipStatus).statusData = statusData
                (callback as MNAction).run()
            } 10 -> {
                // Kind 10: HTTP 404 (Not Found) counts as recoverable here. It records the
                // unanswered-questions problem on the owner status before reporting it through
                // payload. Every other status goes to the error consumer in callback.
                val error = (data as CommandError)
                if (error.isStatus(404)) {
                    Timber.d("No Invite Request. Answers Required (Recoverable)!")
                    val problem = ExternalMembershipProblem.PRIVATE_QUESTIONS_UNANSWERED
                    (owner as ExternalMembershipStatus).problem = problem
                    (payload as MNConsumer<ExternalMembershipProblem>).accept(problem)
                } else {
                    (callback as MNConsumer<CommandError>).accept(error)
                }
            } 11 -> {
                // Kind 11: builds the login continuation once. If the token needs MFA, the
                // continuation is handed to the MFA prompt wrapped in a UiLambda; otherwise it
                // runs at once.
                val token = data as UserTokenData
                val session = AppSession
                // In this kind payload holds the CallbackDispatcher and callback holds the result
                // consumer. Kind 13 stores its consumer in payload instead.
                val override: CallbackDispatcher = payload as CallbackDispatcher
                val outerHandler: SubscriptionHandler = owner as SubscriptionHandler
                val innerActionConsumer: MNConsumer<AppSessionResult> = callback as MNConsumer<AppSessionResult>
                val action2 = HtmlMoreClickListener(outerHandler, token, override, innerActionConsumer, 0)
                if (token.mfaRequired) {
                    session.showMfaPrompt(token.tokenString, token.mfaTotpSetup,
                            (UiLambda(action2, innerActionConsumer, 15) as (AppSessionResult) -> Unit))
                } else {
                    action2.invoke()
                }
            } 12 -> {
                // Kind 12: the delivered user data is not used. The current user is refreshed, and
                // success runs the callback action while failure goes to the payload error
                // consumer, each wrapped in its own adapter.
                val user = data as UserData
                Timber.d("User network membership restored! Refreshing user...")
                val user2: User = User.current()
                val onRefreshed = CallbackAction(4, callback as MNAction)
                val onRefreshFailed = SessionResultConsumer(8, payload as MNConsumer<CommandError>)
                user2.refresh(owner as SubscriptionHandler, onSuccess = onRefreshed, onError = onRefreshFailed)
            } 13 -> {
                // Kind 13: same MFA split as kind 11, except the continuation carries the external
                // credentials from callback and the consumer comes from payload.
                val userData = data as UserTokenData
                val session: AppSession = AppSession
                val outerHandler: SubscriptionHandler = owner as SubscriptionHandler
                val externalCredentials: ExternalUserCredentials = callback as ExternalUserCredentials
                val innerActionConsumer: MNConsumer<AppSessionResult> = payload as MNConsumer<AppSessionResult>
                val loginAction: HtmlMoreClickListener = HtmlMoreClickListener(outerHandler, userData, innerActionConsumer, externalCredentials)
                if (userData.mfaRequired) {
                    session.showMfaPrompt(
                            userData.tokenString,
                            userData.mfaTotpSetup,
                            (UiLambda(loginAction, innerActionConsumer, 17) as (AppSessionResult) -> Unit)
                    )
                } else {
                    loginAction.invoke()
                }
            } 14 -> {
                // Kind 14: handles a failed bundle purchase. Status 410 (Gone) means the plan no
                // longer exists, so the current network is fetched again to restart onboarding.
                // Every other status shows the purchase error.
                val error = data as CommandError
                val code = error.status
                val fragment = (owner as MBFragment)
                val viewModel: ExternalNonpaidPlanBuyFragmentModel = (payload as ExternalNonpaidPlanBuyFragmentModel)
                val handlerListener: MNAction = callback as MNAction
                if (code == 410) {
                    Timber.w("Selected Plan is no longer valid. Redirecting Onboarding...")
                    val simpleAction = DispatchingConsumer(viewModel, 20)
                    NetworkPresenter.getNetwork(fragment, Network.current().id, false, simpleAction,
                            SwitchConsumer(8, viewModel, error, fragment, handlerListener))
                } else {
                    Timber.w("Buy Bundle Failed with Error: %s", error.message)
                    viewModel.showPurchaseError(error, fragment, handlerListener)
                }
            } 15 -> {
                // Kind 15: after the initial fetch, success hands the stored fragment model to the
                // owner consumer. Failure signs the app out using the handler kept in callback.
                val isValid = data as Boolean
                if (isValid) {
                    Timber.d("Initial Fetch Success")
                    (owner as MNConsumer<ExternalRaiseCurtainFragmentModel>).accept(payload as ExternalRaiseCurtainFragmentModel)
                } else {
                    Timber.e("Initial Fetch Failed. Signing Out.")
                    App.signOut(callback as SubscriptionHandler)
                }
            } 16 -> {
                // Kind 16: the footer's next button goes idle whether or not permission was
                // granted, so the button never stays busy after the permission answer.
                val isGranted = data as Boolean
                (owner as ExternalOnboardingFooterModel).markNextButtonIdle()
                if (!isGranted) {
                    Timber.d("Location Permission Denied")
                } else {
                    // Tracking is enabled and a raw location requested before the coordinates are
                    // read. Either coordinate can still come back null, and that case is treated
                    // like invalid coordinates.
                    LocationTracker.enableLocation(true)
                    LocationTracker.requestRawLocation()
                    val lat = LocationTracker.getLocationLatitude(true)
                    val lon: Double? = LocationTracker.getLocationLongitude(true)
                    val fragmentModel = payload as ExternalShareLocationFragmentModel
                    if (lat == null || lon == null || !LocationTracker.areValidCoordinates(lat, lon)) {
                        DialogUtil.showError(R.string.alert_LocationAccess_Disabled)
                    } else {
                        // The coordinates are only saved on the user when both are present and
                        // valid. The commit then reports to the fragment model through the success
                        // and failure adapters.
                        val user = User.current().also {
                            it.setLatitude(lat)
                            it.setLongitude(lon)
                        }
                        val onSaved = SwitchAction(fragmentModel, 3)
                        val onSaveFailed = LocationShareConsumer(fragmentModel, 1)
                        user.commitChanges(callback as SubscriptionHandler, onSaved, onSaveFailed)
                    }
                }
            } 17 -> {
                // Kind 17: delivers the hashtag held in owner to the adapter's selection consumer.
                // The delivered string and the view holder are not read.
                val name = data as String
                val hashtagData = (owner as HashtagData)
                Timber.d("Selected Hashtag: %s", hashtagData.text)
                val adapter: HashtagAdapter = payload as HashtagAdapter
                val outerAction: MNConsumer<HashtagData> = adapter.onHashtagSelected
                val viewHolder: HashtagAdapter.ViewHolder = callback as HashtagAdapter.ViewHolder
                // The item delivered is the hashtag this row's click handler was created with,
                // the same one that is logged above.
                MNCallback.safeInvoke(outerAction, hashtagData)
            } 18 -> {
                val sessionResult = data as AppSessionResult
                val viewModel: ExternalNetworkJoinSignUpFragmentModel = owner as ExternalNetworkJoinSignUpFragmentModel
                // Kind 18: which network property decides whether a subscription is needed depends
                // on the feature flag. With PRIVACY_BREAKDOWN enabled it is isAccessGated,
                // otherwise isPaid.
                val networkRequiresSubscription: Boolean = viewModel.contextualNetwork.run {
                    if (isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN))
                        isAccessGated
                    else
                        isPaid
                }
                val innerAction: NetworkJoinSignUpConsumer = callback as NetworkJoinSignUpConsumer
                if (sessionResult.isSuccess) {
                    val onboarding = ExternalOnboarding
                    // A direct join goes straight to joining the network and skips both the
                    // subscription step and the sign-up success action kept in payload.
                    if (onboarding.userCredentials.isDirectJoin) {
                        Timber.d("Direct join detected. Attempting to join the Network...")
                        NetworkPresenter.joinSolmeBex(FragmentNavigator.subscriptionHandler,
                                viewModel.contextualNetwork.id, NetworkJoinSignUpConsumer(viewModel, 1),
                                NetworkJoinSignUpConsumer(viewModel, 2))
                    } else {
                        val onAfterSignUp: SignUpSuccessAction = payload as SignUpSuccessAction
                        // When a subscription is needed, a membership status is created from the
                        // stored bundle, plan and invite token. The sign-up success action then
                        // runs only through the status call's success adapter. Otherwise it runs
                        // immediately.
                        if (networkRequiresSubscription) {
                            AppSession.membershipStatus.createMembershipStatus(viewModel.handler,
                                    onboarding.userCredentials.bundle.id, onboarding.userCredentials.plan.id,
                                    onboarding.userCredentials.bundleInviteToken,
                                    SwitchAction(onAfterSignUp, 5),
                                    ui.handlers.ActionConsumer(viewModel, innerAction, 19))
                        } else {
                            Timber.d("Sign Up Success!")
                            onAfterSignUp.run()
                        }
                    }
                } else {
                    Timber.w("Sign Up Failed. Routing Error...")
                    // Each listed code, and any other code, passes the original error unchanged to
                    // the inner consumer; the branches differ only in the message they log.
                    when (sessionResult.errorCode) {
                        110 -> {
                            Timber.w("Account already exists. Bubbling error up...")
                            innerAction.accept(sessionResult.originalError)
                        }
                        2 -> {
                            Timber.w("Unexpected result from server. Bubbling error up...")
                            innerAction.accept(sessionResult.originalError)
                        }
                        100 -> {
                            Timber.w("External authorization failed. Bubbling error up...")
                            innerAction.accept(sessionResult.originalError)
                        }
                        else -> {
                            Timber.w("Unknown App Session Error. Bubbling error up...")
                            innerAction.accept(sessionResult.originalError)
                        }
                    }
                }
            } 19 -> {
                // Kind 19: the new strength result is always stored. The message is refreshed only
                // when the password it was computed for (payload) still matches the current input
                // and the field has focus, so a result for earlier text does not replace the
                // visible message.
                val data = (data as PasswordStrengthData)
                val signUp = (owner as ExternalSignUpFragmentModel).apply {
                    passwordStrength = data
                    with (passwordModel) {
                        if ((payload as String?) == inputText.get(this@apply.handler) && hasFocus) {
                            this@apply.refreshPasswordStrengthMessage()
                            markPropertyChanged("LEFT_MESSAGE")
                        }
                    }
                }
                // The create-account button follows the latest result even when the message was
                // not refreshed. For example, a rejected password disables it.
                with (signUp.createAccountButtonModel) {
                    markEnabled(!data.reject)
                    markDirty()
                }
                (callback as MNAction?)?.run()
            } 20 -> {
                // Kind 20: spaces that do extra work after a fetch are passed to onAfterFetch with
                // a wrapper around the consumer. Spaces without that step are cached and delivered
                // directly.
                val space = data as Space
                val spaceConsumer = callback as MNConsumer<Space>
                if (space is OnAfterFetchHandler) {
                    val afterFetch = AfterFetchConsumer(space, spaceConsumer)
                    (space as OnAfterFetchHandler).onAfterFetch(owner as SubscriptionHandler?, afterFetch,
                            payload as MNConsumer<CommandError>)
                } else {
                    Spaces.cache(space)
                    spaceConsumer.accept(space)
                }
            } 21 -> {
                // Kind 21: nothing changes while the host model is disabled. Otherwise the
                // selection flips, and the fragment is told before the flag is stored and the
                // whole adapter refreshes.
                val member = (data as SelectableMemberModel)
                val host: SelectableMemberModel = owner as SelectableMemberModel
                if (host.isEnabled) {
                    val fragment = payload as ConversationMemberFragment
                    var isNowSelected = !host.isSelected
                    if (isNowSelected) {
                        fragment.handleSelectAction(member.memberData)
                        host.isSelected = isNowSelected
                        (callback as LegacyComponentAdapter<*>).notifyDataSetChanged()
                    } else {
                        fragment.deselectMember(member.memberData)
                        host.isSelected = isNowSelected
                        (callback as LegacyComponentAdapter<*>).notifyDataSetChanged()
                    }
                }
            } 22 -> {
                // Kind 22: relabels the button, then puts the approval message into the
                // conversation composer's draft and marks it dirty so it redraws. The callback
                // runs last.
                val approvalMessage = data as String
                val buttonModel = owner as ButtonModel
                buttonModel.setButtonText(MNString.fromStringRes(R.string.activity_InviteResponseButton_Text))
                buttonModel.markDirty()
                (payload as LegacyBaseConversationDetailFragment)
                        .composer.model
                        .draft.updateContent(approvalMessage)
                (payload as LegacyBaseConversationDetailFragment).composer.model.markDirty()
                (callback as MNAction).run()
            } 23 -> {
                data as CommentModel
                // Kind 23: the emoji-reactions flag of the current network picks between an emoji
                // picker and a plain cheer toggle for the comment.
                val featureEnabled = Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.EMOJI_REACTIONS_IN_POSTS_AND_COMMENTS)
                val model: CommentModel = owner as CommentModel
                val comment: Comment = model.comment
                val componentAction: CommentComponent = callback as CommentComponent
                if (featureEnabled) {
                    Timber.d("Comment [${comment.id}] React Button Clicked")
                    // The comment's existing reactions are copied into a mutable list, so the
                    // picker's lambda can change its own copy rather than the list returned by the
                    // repository.
                    val disposable =
                        MultiActionLambda(model, UserReactionsRepository.getReactionsByTypeAndId(
                            TargetableType.COMMENT, comment.id).toMutableList(), 4, componentAction)
                    EmojiPickerDialog(disposable as (String) -> Unit).show()
                } else {
                    Timber.d("Comment [${comment.id}] Cheer Button Clicked")
                    comment.toggleCheer(
                            payload as PostDetailFragment, CommentRefreshCallback(componentAction, 1)
                    )
                }
            } 24 -> {
                // Kind 24: after an access request succeeds, the button goes idle and the space,
                // only if it is a SolmeBex, is marked as having a pending request. The fragment
                // then shows its pending state.
                val request: SpaceRequestData = data as SpaceRequestData
                (owner as LegacyButtonModel).markIdle()
                val space: OwnableSpace = payload as OwnableSpace
                (space as? SolmeBex)?.setHasPendingInviteRequest(true)
                (callback as BaseAboutFragment<*>).showPendingOrPrivateState()
            } 25 -> {
                // Kind 25: a non-empty result fills the recycler with a horizontal discovery
                // carousel. An empty one hides the container in callback. Items must not be null
                // here, or the !! throws.
                val spaces = (data as ListData<Any?>)
                if (spaces.isNotEmpty()) {
                    var fragment = owner as BaseAboutFragment<*>
                    val discoveryAdapter = DiscoveryCardAdapter(OwnableSpace.get(fragment.space.id)).also {
                        it.updateFragment(fragment)
                        it.updateModels(DiscoveryEmpty(), spaces.items!!)
                        it.setSideMarginsRes(R.dimen.discovery_adapter_side_width)
                    }
                    // The recycler's margins, height, adapter and layout manager are all set
                    // before renderAndPopulate, so the first render already uses them.
                    val layoutManager = LinearLayoutManager(fragment.viewContext, LinearLayoutManager.HORIZONTAL, false)
                    val discoveryList = payload as RecyclerComponent
                    discoveryList.withTopMarginRes(R.dimen.discovery_list_width).withBottomMarginRes(R.dimen.discovery_list_width)
                    val listModel: RecyclerModel = discoveryList.model
                    listModel.setHeight(MNDimen.fromDimensionRes(R.dimen.discovery_list_height))
                    listModel.setAdapter(discoveryAdapter)
                    listModel.setLayoutManager(layoutManager)
                    discoveryList.renderAndPopulate()
                    // A component refresh is scheduled 500 ms after the first render, through the
                    // fragment's delayed runner.
                    fragment.runWithDelay(500L, ComponentRefresher(discoveryList, 1))
                } else {
                    ((callback as ContainerComponent).model as ContainerModel).gone()
                }
            } 26 -> {
                // Kind 26: walks pages of upcoming event instances. For each event still inside
                // the indicator time to live, it requests an indicator update for the event's
                // space.
                val data = data as ListData<Any?>
                val onComplete = payload as CallbackAction
                if (!data.isEmpty()) {
                    for (instance in data.items as List<EventInstanceData>) {
                        val event = Event(instance.event)
                        val difference = TimeWizard.epochTimeDifference(1L, System.currentTimeMillis(),
                                event.eventStart.toInstant().toEpochMilli(), false)
                        // The TTL is given in minutes and converted to milliseconds before
                        // comparing. Example: a TTL of 60 gives 3,600,000, so a difference of
                        // 1,800,000 is inside and a difference of 4,000,000 is not.
                        if (difference < AppConfig.getEventIndicatorFetchTimeToLiveMinutes().toDuration(DurationUnit.MINUTES).inWholeMilliseconds) {
                            // fetchedEventIds ensures each space tag id triggers at most one
                            // indicator update, even when several events share the space or later
                            // pages repeat it.
                            if (!IndicatorsRepository.fetchedEventIds.contains(event.spaceTag.id)) {
                                IndicatorsRepository.fetchedEventIds.add(event.spaceTag.id)
                                IndicatorsRepository.applyIndicatorUpdate(event.spaceTag.id, false,
                                        SearchResultEventBinder(event, 1))
                            }
                            continue
                        }
                        // The first event outside the TTL ends the walk. Later items on the page
                        // are not checked, and no further page is requested.
                        onComplete.run()
                        return
                    }
                    // Every event on this page is still within the time to live, so fetch the next page
                    val index = (data.items as List<EventInstanceData>).last().index
                    val errorHandler = callback as UpcomingEventsErrorConsumer
                    NetworkPresenter.getSpaceEventInstances(MBApplication.mainActivity,
                            Network.current().id, "upcoming", index, 20,
                            DispatchConsumer(index, onComplete, 26, errorHandler), errorHandler)
                    return
                }
                // A null owner marks the first page. Later pages carry an index instead. Only on
                // the first page does an empty result replace every stored indicator with one
                // whose noEvents is Event.EMPTY.
                if ((owner as String?) == null) {
                    IndicatorsRepository.indicatorsBySpaceId.apply {
                        values.forEach { indicators ->
                            put(indicators.spaceId, indicators.copy(noEvents = Event.EMPTY))
                        }
                    }
                }
                onComplete.run()
            } 27 -> {
                // Kind 27: the phone contact list is fetched only after permission is granted. A
                // denial does nothing, and the consumers in callback and payload are not called.
                val permissionGranted = data as Boolean
                if (permissionGranted) {
                    PhoneContactsHandler.fetchContactPhoneList(owner as InviteFragment,
                            SwitchingConsumer(callback as ContactListConsumer, 25), payload as ContactsErrorConsumer)
                }
            } 28 -> {
                // Kind 28: a failed resubscribe puts the button back to idle, logs the bundle and
                // plan ids, and shows the error in a dialog.
                val error = data as CommandError
                (owner as LegacyButtonModel).markIdle()

                val bundle = (payload as SettingsPlanFragment).bundle
                val plan = callback as PlanData
                Timber.d("Could not resubscribe to bundle %s with plan %s because: %s",
                        bundle.id, plan.id, error.message)
                DialogUtil.showError(error)
            } else -> {
                // Fallback for every other kind: while the privacy popup cannot navigate, the
                // agreement button's enabled state copies the checked state of the checkbox stored
                // in callback.
                val authenticationModel: CheckBoxModel = (data as CheckBoxModel)
                if (!(owner as StrictPrivacyPopup).canNavigate()) {
                    val agreementModel: ButtonModel = (payload as ButtonComponent).model
                    agreementModel.markEnabled((callback as CheckBoxComponent).model.isChecked())
                }
            }
        }
    }
}
