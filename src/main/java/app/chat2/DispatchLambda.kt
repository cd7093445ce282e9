/*
 * Bundles one deferred action into a no-argument function object. A constructor stores an integer
 * selector and two untyped slots, and invoke casts those slots to whatever the selected branch
 * needs, then does that branch's work. The branches range from applying chat updates to a
 * Conversation, through drawer navigation, fragment display, live-stage and web-header updates and
 * dialogs, to handling invite requests. Which slot holds which object differs per branch, so the
 * constructor call and the branch must agree; a mismatch only shows up at invoke time as a
 * ClassCastException. Selectors outside 0 to 28 fall through to a membership-status refresh.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.chat2

import android.content.Context
import app.actions9.TargetedAction
import app.drawer2.DrawerActionLambda
import app.drawer2.DrawerViewModelAction
import app.live.CallbackDispatcher
import com.amazonaws.services.chime.sdk.meetings.audiovideo.AttendeeInfo
import com.syrino.android.R
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.api.Discovery
import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.app.models.spaces.features.api.MemberList
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.bottom.containers.PlaceholderLifecycleListener
import com.syrino.android.app.navigation.commands.NavigateToCreateSolmeBex
import com.syrino.android.app.navigation.commands.NavigateToDiscovery
import com.syrino.android.app.navigation.commands.NavigateToEvents
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory
import com.syrino.android.app.realtime.Presence
import com.syrino.android.data.json.PresenceData
import com.syrino.android.data.json.chat.ChatRemovedData
import com.syrino.android.data.json.space.CustomLinkData
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.json.webui.JSConfirmDialogData
import com.syrino.android.data.json.webui.JSHeaderAttributionData
import com.syrino.android.data.json.webui.JSHeaderButtonData
import com.syrino.android.data.json.webui.JSMultiItemMenuData
import com.syrino.android.data.json.webui.JSReturnToAppData
import com.syrino.android.extensions.getIfNotBlank
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.ChatMessageReplyData
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.content.posts.global.components.FeatureSelectionModel
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.drawer.pages.SideEffect
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.flexspaces.api.SolmeBexCollection
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.components.LiveBroadcastLoadingModel
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalNetworkCreationPrimeStrategy
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.connection.walletconnect.session.WcSession
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.subcomponent.title.RichGutterModel
import com.syrino.android.ui.screens.PlaceholderFragment
import com.syrino.android.ui.utils.DialogUtil
import quameNix.DismissListener
import featureselection.FeatureOption
import io.intercom.android.sdk.blocks.ConversationRatingCard
import kotlinx.coroutines.flow.update
import onboarding.membership.MembershipStatusAction
import org.walletconnect.Session
import timber.log.Timber
import webjs.ClickLambda
import webjs.RsvpButtonClickListener

// Runs one of several small callbacks, chosen by [method], on [target] and [context].
class DispatchLambda : Function0<Any?> {
	/**
	 * Branch selector read by invoke: values 0 to 28 pick a when branch, and every other value
	 * runs the membership-status refresh at the end.
	 */
	val method: Int
	/**
	 * First untyped slot, whose expected type depends on method; for example it must be a
	 * ChatMessageReplyData for 0 but a NavigationDrawerViewModel for 3.
	 */
	val target: Any?
	val context: Any?

	constructor(receiver: NavigationDrawerViewModel, collection: SolmeBexCollection, ts: Long) {
		// This overload always selects branch 3, which starts creation in the given collection
		// through the drawer view model; ts is accepted but not stored.
		this.method = 3
		this.target = receiver
		this.context = collection
	}

	/**
	 * Puts the conversation in context, where branches 0 to 2 read it, and the other object in
	 * target, while arity becomes the selector.
	 */
	constructor(conversation: Conversation, environment: Any?, arity: Int) {
		this.method = arity
		this.target = environment
		this.context = conversation
	}

	/**
	 * General form that stores carrier and environment unchanged as target and context, so the
	 * caller must order them the way the chosen branch casts them.
	 */
	constructor(carrier: Any?, environment: Any?, arity: Int) {
		this.method = arity
		this.target = carrier
		this.context = environment
	}

	/**
	 * Each branch returns Unit except 0 to 2, which return the Conversation call's result, and 10
	 * and 11, which return the fragment they just showed.
	 */
	override fun invoke(): Any? {
		when (this.method) {
			0 -> {
				val conversation = this.context as Conversation
				val replyData = this.target as ChatMessageReplyData
				return conversation.applyReplyUpdate(replyData)
			}
			1 -> {
				val conversation = this.context as Conversation
				val removedData = this.target as ChatRemovedData
				return conversation.onMessageRemoved(removedData)
			}
			2 -> {
				val conversation = this.context as Conversation
				val messagePayload = this.target as ChatMessagePayload
				return conversation.onNewMessagePayload(messagePayload)
			}
			3 -> {
				val viewModel = this.target as NavigationDrawerViewModel
				val collection = this.context as SolmeBexCollection
				// DrawerActionLambda with selector 10 on the same view model is handed to the
				// navigation command together with the collection.
				val action = DrawerActionLambda(viewModel, 10)
				viewModel.dispatchNavigation(NavigateToCreateSolmeBex(collection, action))
				val objectType = ObjectType.MEMBER_FUNNEL
				return Unit
			}
			4 -> {
				val viewModel = this.target as NavigationDrawerViewModel
				// Assigns the flow's value directly, publishing a ShowCustomLink side effect that
				// carries the link url and a callback bound to DrawerViewModelAction selector 12.
				viewModel.sideEffectFlow.value = SideEffect.ShowCustomLink((this.context as CustomLinkData).url, DrawerViewModelAction(viewModel, 12)::run)
				val objectType = ObjectType.MEMBER_FUNNEL
				return Unit
			}
			5 -> {
				val discovery = this.context as Discovery<*>
				val viewModel = this.target as NavigationDrawerViewModel
				val action = DrawerActionLambda(viewModel, 11)
				viewModel.dispatchNavigation(NavigateToDiscovery(discovery.parentId, action))
				val objectType = ObjectType.MEMBER_FUNNEL
				return Unit
			}
			6 -> {
				val sideEffect = this.target as SideEffect?
				val viewModel = this.context as NavigationDrawerViewModel
				// A non-null target replaces whatever side effect the flow held, and a null target
				// clears it.
				if (sideEffect != null) {
					viewModel.sideEffectFlow.update { sideEffect }
					return Unit
				}
				viewModel.sideEffectFlow.update { null }
				return Unit
			}
			7 -> {
				val event = this.context as Event<*>
				val viewModel = this.target as NavigationDrawerViewModel
				val action = DrawerActionLambda(viewModel, 1)
				// Like branches 5, 8 and 9, this navigates by the feature's parentId; here the
				// success action wraps DrawerActionLambda selector 1, where those branches use 11,
				// 2 and 8.
				viewModel.dispatchNavigation(NavigateToEvents(event.parentId, onSuccess = MNAction(action)))
				val objectType = ObjectType.MEMBER_FUNNEL
				return Unit
			}
			8 -> {
				val feed = this.context as Feed<*>
				val viewModel = this.target as NavigationDrawerViewModel
				val action = DrawerActionLambda(viewModel, 2)
				viewModel.dispatchNavigation(NavigateToFeed(feed.parentId, onSuccess = MNAction(action)))
				val objectType = ObjectType.MEMBER_FUNNEL
				return Unit
			}
			9 -> {
				val memberList = this.context as MemberList<*>
				val viewModel = this.target as NavigationDrawerViewModel
				val action = DrawerActionLambda(viewModel, 8)
				viewModel.dispatchNavigation(NavigateToMembersDirectory(memberList.parentId, onSuccess = MNAction(action)))
				val objectType = ObjectType.MEMBER_FUNNEL
				return Unit
			}
			10 -> {
				// Passes the target string and the current network to EventsFragment.create, then
				// shows the new fragment in the container and returns it.
				val receiver = EventsFragment.create(Network.current(), this.target as String)
				val container = this.context as MainContainerFragment
				container.showFragment(receiver)
				return receiver
			}
			11 -> {
				val subfragment = SpaceMembersFragment.create(Network.current(), this.target as SpaceMembersFragment.MemberListType)
				val container = this.context as MainContainerFragment
				container.showFragment(subfragment)
				return subfragment
			}
			12 -> {
				val childFragment = this.context as PlaceholderFragment
				val parentFragment = this.target as MainContainerFragment
				val callbacks = PlaceholderLifecycleListener(childFragment, parentFragment)
				// Passing false means the listener is not registered recursively, so it observes
				// only fragments managed directly by the container's child fragment manager.
				parentFragment.childFragmentManager.registerFragmentLifecycleCallbacks(callbacks, false)
				return Unit
			}
			13 -> {
				val context = this.context as Context
				// The rating card's remark button: its (private) remark dialog.
				(this.target as ConversationRatingCard).showRemarkDialog(context)
				return Unit
			}
			14 -> {
				val component = this.target as GlobalLiveGalleryComponent
				var adapter = component.componentAdapter
				val index = this.context as Int?
				adapter.notifyItemRemoved(index!!)
				// When exactly one online live space is counted, position 0 is also re-bound after
				// the removal notice.
				if (Network.current().onlineLiveSpaces.count == 1) {
					adapter = component.componentAdapter
					adapter.notifyItemChanged(0)
				}
				return Unit
			}
			15 -> {
				val presence = Presence
				@Suppress("UNCHECKED_CAST")
				val consumer = this.target as MNConsumer<PresenceData>
				val data = this.context as PresenceData
				// Delivers the presence data to the consumer through MNCallback.safeInvoke instead
				// of calling the consumer directly.
				MNCallback.safeInvoke(consumer, data)
				return Unit
			}
			16 -> {
				val composite = this.target as WalletsListComposite
				// The add button is marked busy before any handler is looked up; when a handler
				// exists, it receives the wallet body plus a TargetedAction on the composite with
				// selector 4.
				composite.addButtonComponent.model.markBusy()
				val addWalletHandler = composite.walletsListModel.onAddWalletHandler
				if (addWalletHandler != null) {
					val disableBusyIndicatorCallback = TargetedAction(composite, 4)
					val body = this.context as CreateWalletBody
					addWalletHandler.accept(body, disableBusyIndicatorCallback)
					return Unit
				}
				return Unit
			}
			17 -> {
				val companion0 = LiveBroadcastFragment.Companion
				val loadingModel = this.target as LiveBroadcastLoadingModel
				loadingModel.gone()
				val fragment = this.context as LiveBroadcastFragment
				val activity = fragment.activity
				if (activity != null) {
					// -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, which lets the system
					// choose the orientation again.
					activity.requestedOrientation = -1
				}
				val adapter0 = fragment.speakerAdapter
				if (adapter0 != null) {
					adapter0.updateLocalSpeaker()
				}
				fragment.updateStageControls()
				fragment.isOnStage = true
				ToastUtil.showSuccess(R.string.you_have_been_added_to_the_stage)
				return Unit
			}
			18 -> {
				val fragment0 = this.target as LiveBroadcastFragment
				val adapter0 = fragment0.speakerAdapter
				// Without a speaker adapter, the AttendeeInfo in context is never read or cast.
				if (adapter0 != null) {
					val attendeeInfo = this.context as AttendeeInfo
					adapter0.setActiveSpeaker(attendeeInfo.attendeeId)
				}
				return Unit
			}
			19 -> {
				val model = this.target as ExternalProfilePhotoFragmentModel
				// Under an ExternalNetworkCreationPrimeStrategy the button press goes to the photo
				// click handler; under any other strategy it goes to the next click handler.
				val consumer = if (model.strategy is ExternalNetworkCreationPrimeStrategy)
						model.photoClickHandler
					else
						model.nextClickHandler
				val buttonModel = this.context as ButtonModel
				consumer(buttonModel)
				return Unit
			}
			20 -> {
				val model = this.target as ExternalProfilePhotoFragmentModel
				// The flag passed to the camera launch is true only when the strategy is not the
				// prime creation strategy, which is the inverse of the test in branch 19.
				val condition = model.strategy !is ExternalNetworkCreationPrimeStrategy
				val carrier = this.context as StackedAvatarModel
				val listener = DismissListener(model, carrier, 4)
				model.launchProfilePhotoCamera(condition, listener)
				return Unit
			}
			21 -> {
				val companion1 = WcSession.Companion
				val thrown = this.context as Throwable
				// Wraps the throwable from context in a Session.Status.Error and reports it to the
				// session callback held in target.
				val status = Session.Status.Error(thrown)
				val rpcCallback = this.target as Session.Callback
				rpcCallback.onStatus(status)
				return Unit
			}
			22 -> {
				val update = this.target as InviteRequestUpdateData
				val status0 = update.status
				// Only the exact strings approved and rejected are acted on; any other status is
				// just logged as a warning, and the onboarding model is left untouched.
				if (status0 == "approved") {
					Timber.d("Invite Request Realtime Update: Approved!")
					val fragmentModel = this.context as BaseInternalOnboardingFragmentModel
					fragmentModel.onInviteRequestAccepted(update)
					return Unit
				} else if (status0 == "rejected") {
					Timber.d("Invite Request Realtime Update: Rejected!")
					val fragmentModel = this.context as BaseInternalOnboardingFragmentModel
					fragmentModel.onInviteRequestRejected()
					return Unit
				} else {
					val statusRegxp = update.status
					Timber.w("Unexpected Realtime Status for Invite Request: $statusRegxp")
					return Unit
				}
			}
			23 -> {
				val headerModel0 = (this.target as WebJSHooks).webInterface.primaryTitle.model
				// The left title item is used only if it is a RichGutterModel; otherwise the super
				// title, title and avatar are skipped, but the divider color still applies.
				val leftItem = headerModel0.getLeftItem("ID:Left_Title")
				val gutterModel = if (leftItem is RichGutterModel) leftItem else null
				val attributionData = this.context as JSHeaderAttributionData
				if (gutterModel != null) {
					val companion2 = MNString.Companion
					// Each attribution field goes through getIfNotBlank before it is converted and
					// set.
					gutterModel.setSuperTitle(companion2.fromString(attributionData.superTitle.getIfNotBlank()))
					gutterModel.setTitle(companion2.fromString(attributionData.title.getIfNotBlank()))
					gutterModel.setAvatarUrl(attributionData.avatarUrl.getIfNotBlank())
				}
				val getLineColor = attributionData.lineColor
				if (getLineColor != null) {
					headerModel0.setCustomBottomDividerColor(MNColor.fromString(getLineColor))
				}
				// Runs after all setters, whether or not a gutter model was found.
				headerModel0.markDirty()
				return Unit
			}
			24 -> {
				val hooks = this.target as WebJSHooks
				val headerModel0 = hooks.webInterface.primaryTitle.model
				val buttonData = this.context as JSHeaderButtonData
				// Text and icon updates each remove the current primary right item first, so if
				// both are present, the icon, applied second, is what remains.
				if (buttonData.hasTextUpdate()) {
					headerModel0.removePrimaryRightItem()
					val text = buttonData.text
					// text must be non-null whenever hasTextUpdate is true, or the !! throws.
					headerModel0.setPrimaryRightTextButton(text!!, ClickLambda(hooks, 5))
				}
				if (buttonData.hasIconUpdate()) {
					headerModel0.removePrimaryRightItem()
					headerModel0.setPrimaryRightIcon(buttonData.iconResource, ClickLambda(hooks, 6))
				}
				// Re-applies the header's own isEnabled flag after the right item may have been
				// replaced.
				headerModel0.togglePrimaryRightEnabled(headerModel0.isEnabled)
				headerModel0.markDirty()
				return Unit
			}
			25 -> {
				val companion = WebJSHooks.Companion
				val returnToAppData0 = this.target as JSReturnToAppData
				// The checks run in the order empty, link, data; an empty directive and an
				// unrecognised one both exit back without a payload.
				if (returnToAppData0.isEmpty()) {
					Timber.d("Navigating Back...")
					(this.context as WebJSHooks).webInterface.exitBack()
					return Unit
				} else if (returnToAppData0.isLink()) {
					Timber.d("Navigating Forward with Deep Link...")
					(this.context as WebJSHooks).webInterface.exitForward(returnToAppData0.asLink())
					return Unit
				} else if (returnToAppData0.isData()) {
					Timber.d("Navigating Back with Result Payload...")
					(this.context as WebJSHooks).webInterface.exitBack(returnToAppData0.asDataJson())
					return Unit
				} else {
					Timber.w("Unknown Return To App Directive. Navigating Back...")
					(this.context as WebJSHooks).webInterface.exitBack()
					return Unit
				}
			}
			26 -> {
				val companion = WebJSHooks.Companion
				val hooks = this.context as WebJSHooks
				// Positive clicks go to ClickLambda selector 2 and negative clicks to
				// RsvpButtonClickListener selector 1, and both are bound to the same hooks.
				val onPositiveButtonClick = ClickLambda(hooks, 2)
				val onNegativeButtonClick = RsvpButtonClickListener(hooks, 1)
				DialogUtil.showMultiItemMenuDialog(this.target as JSMultiItemMenuData, onPositiveButtonClick, onNegativeButtonClick)
				return Unit
			}
			27 -> {
				val companion = WebJSHooks.Companion
				val hooks = this.context as WebJSHooks
				// The confirmation dialog receives only a positive-click handler.
				val onPositiveClick = ClickLambda(hooks, 1)
				DialogUtil.showConfirmationDialog(this.target as JSConfirmDialogData, onPositiveClick)
				return Unit
			}
			// Forwards the option's feature to the model's onFeatureSelected callback.
			28 -> {
				(this.target as FeatureSelectionModel).onFeatureSelected.invoke(
						(this.context as FeatureOption).feature)
				return Unit
			}
		}
		// Reached for every selector not matched above; it refreshes membership status for the
		// subscription handler in target with the payment bundle id, MembershipStatusAction
		// selector 17 on the model in context, and CallbackDispatcher selector 24.
		InternalOnboarding.membershipStatus.refreshMembershipStatus(
				this.target as SubscriptionHandler,
				InternalOnboarding.paymentInfo.bundle.id,
				MembershipStatusAction(this.context as InternalMembershipStatusFragmentModel, 17),
				CallbackDispatcher(24))
		return Unit
	}
}
