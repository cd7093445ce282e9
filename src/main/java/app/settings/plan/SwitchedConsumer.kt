/*
 * One serializable callback serves many unrelated screens, with its behaviour chosen by kind. The
 * untyped slots context, payload and extra hold different objects in each branch and are cast
 * there. A caller must pair each kind with the types its branch expects, or a ClassCastException
 * is thrown when the consumer runs. The accepted value varies too, and kinds 1 and 4 ignore it.
 */
package app.settings.plan

import app.actions2.ActionTask
import app.bindings.SwitchConsumer
import app.dispatch.BranchAction
import app.live.DispatchingConsumer
import app.popup.PopupErrorAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.events.screens.EventsList
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.media.data.ExternalFileInfo
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatus
import com.syrino.android.features.onboarding.internal.models.rest.response.InternalMembershipStatusData
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessAnswerListData
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.GifPickerItemModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class SwitchedConsumer(val context: Any?, val payload: Any?, val kind: Int, val extra: Any?) : MNConsumer<Any?>, Serializable {
	/**
	 * This is a typed shortcut for kind 4. Here payload comes first, while the primary constructor
	 * takes context first.
	 */
	constructor(
		payload: ExternalAccountManagementFragmentModel,
		context: ButtonModel,
		extra: SubscriptionHandler,
	) : this(context, payload, 4, extra)
	override fun acceptThrows(it: Any?) {
		when (kind) {
			0 -> {
				val error = it as CommandError
				// The button is re-enabled only if the checkbox is still checked, and it is
				// released from busy before the error is shown.
				val shouldBeEnabled = (payload as CheckBoxComponent).model.isChecked()
				(context as ButtonModel).markEnabled(shouldBeEnabled)
				context.markIdle()
				(extra as StrictPrivacyPopup).setCanNavigate(false)
				DialogUtil.showError(error)
			}
			1 -> {
				(context as EventsList).loadEvents(payload as MNConsumer<Any?>, extra as MNConsumer<Any?>)
			}
			2 -> {
				val moreMenuResult = it as MoreMenuResult
				// Only menu actions 8 and 7 change the list. A recurring event reloads the whole
				// list, while a single event only drops the instance held in extra.
				if (moreMenuResult.menuAction.isEqualAny(8, 7)) {
					if ((context as EventCard).isRecurring) {
						(payload as EventsList).refreshList(true)
					} else {
						(payload as EventsList).removeItem((extra as EventInstanceData))
					}
				}
			}
			3 -> {
				LiveBroadcast.onListLoaded(
					context as LiveBroadcast,
					payload as MNConsumer<Any?>,
					extra as ChimeMeetingData,
					it as List<*>)
			}
			4 -> {
				// The branch action gets kind 17 and the same model, button and handler, and it
				// runs at once through a new debouncer.
				MNDebouncer().debouncedAction(BranchAction((payload as ExternalAccountManagementFragmentModel), (context as ButtonModel), 17, (extra as SubscriptionHandler))).run()
			}
			5 -> {
				val fragment = context as GifPickerPopup
				// gifsLoaded acts as a guard, so further selections are ignored while one gif is
				// being attached. In this branch only the missing-draft path clears it.
				if (!fragment.gifsLoaded) {
					val model = payload as GifPickerItemModel
					model.markBusy(true)
					fragment.gifsLoaded = true
					// With no draft_repo_key argument the lookup uses an empty key. A missing
					// draft is logged, nothing uploads, and the item is released again.
					val repoKey = fragment.getArgumentSafe("draft_repo_key", String.empty())
					DraftRepository.get(repoKey)?.apply {
						// The gif becomes the draft's pending asset before the upload. Success
						// goes to an ActionTask of kind 8 and failure to a PopupErrorAction.
						pendingAsset = ExternalFileInfo.create("image/gif", model.originalUrl, "gif_picker")
						uploadAsset(
							fragment,
							ActionTask(0x8, this, fragment, (extra as GifPickerItemComponent), model),
							PopupErrorAction(fragment, 2))
					} ?: run {
						Timber.e("selected gif with no associated draft to attach it to")
						model.markBusy(false)
						fragment.gifsLoaded = false
					}
				}
			}
			6 -> {
				val answers = it as RequestAccessAnswerListData
				// The questions are set before the saved answers are restored. The extra action
				// runs last, after the status data is stored on the payload.
				InternalOnboarding.requestAccess.setQuestions((context as InternalMembershipStatusData).bundle.profileQuestions)
				InternalOnboarding.requestAccess.restoreAnswers(answers.answers)
				(payload as InternalMembershipStatus).statusData = context
				(extra as MNAction).run()
			}
			else -> {
				val error = it as CommandError
				// Status 410 means the plan is no longer valid, so the network is fetched again.
				// Success goes to a kind 11 dispatching consumer and failure to a kind 19
				// SwitchConsumer that holds the original error. Any other status, such as 500, is
				// logged and shown as a purchase error.
				if (error.status == 410)  {
					Timber.w("Selected Plan is no longer valid. Redirecting Onboarding...")
					NetworkPresenter.getNetwork(
						context as MBFragment,
						Network.current().id,
						false,
						DispatchingConsumer(payload as InternalNonpaidPlanBuyFragmentModel, 11),
						SwitchConsumer(19, payload, error, context, (extra as MNAction)))
				}
				else {
					Timber.w("Buy Bundle Failed with Error: %s", error.message)
					(payload as InternalNonpaidPlanBuyFragmentModel).showPurchaseError(error, (context as MBFragment), (extra as MNAction))
				}
			}
		}
	}
}
