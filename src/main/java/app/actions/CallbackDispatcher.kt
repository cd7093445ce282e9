/*
 * Dispatches a two-argument callback to one of many fixed behaviours picked by an integer kind,
 * using two values captured at construction. The single class holds the kind plus a target and an
 * extra value, and its accept method casts those captured values and the two call arguments to
 * whatever types the chosen branch expects. The branches cover purchase-result handling,
 * debouncing, a debug console, new-user session setup, form input checks, GIF picking, settings
 * and notification toggles, wallet creation and screening answers. Each dispatcher is fixed to one
 * branch for its lifetime, so the constructor arguments must match the types the branch casts to,
 * or a ClassCastException is thrown on the first call.
 */
package app.actions

import app.consumers2.CallbackConsumer
import app.consumers3.SwitchedConsumer
import debounce.DebouncerReleaseAction as DebouncedConsumer
import actions.ActionSwitch
import app.dispatch.BranchAction
import app.events.EventCompositeAction
import app.events.EventCompositeConsumer
import app.actions5.SpaceMuteAction
import app.actions5.SpaceResultConsumer
import app.bindings.CallToActionButtonState
import app.actions7.SessionResultConsumer
import app.chat2.DispatchLambda
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.features.CourseImpl
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.data.json.webui.payloads.ReturnToAppCalendarData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.NotificationSetting
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.MultiplexConsumer
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.shared.setButtonLoading
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.debug.console.DebugConsole
import com.syrino.android.features.debug.console.screens.DebugConsoleFragment
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.components.GlobalLiveGalleryModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListPromptFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordPromptFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalQuestionAnswerModel
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.InternalQuestionAnswerModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.screens.LinkBusyConsumer
import com.syrino.android.features.settings.components.SettingsEditModel
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.constants.WalletProvider
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.features.web3.screens.WalletManagementFragment
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.ConsoleView
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable
import java.net.HttpURLConnection
import okhttp3.internal.toLongOrDefault
import timber.log.Timber
import android.content.Context
import androidx.compose.runtime.MutableState

/**
 * Two-argument callback whose behaviour is chosen by [kind], working on the captured [target] and [extra] values.
 */
class CallbackDispatcher constructor(
    private val kind: Int,
    private val target: Any? = null,
    private val extra: Any? = null,
) : MNBiConsumer<Any?, Any?>, Serializable {

    /**
     * Secondary constructor that swaps the order of the captured values: the first argument
     * becomes extra and the second becomes target. For example, CallbackDispatcher(a, b, 4) yields
     * kind 4, target b and extra a.
     */
    constructor(v1: Any?, v2: Any?, dispatchKind: Int) : this(dispatchKind, v2, v1)

    /**
     * Builds the course-content branch (kind 10): the course is stored as target and the action to
     * run after the update is stored as extra.
     */
    constructor(data: CourseImpl, action: MNAction) : this(10, target = data, extra = action)

    /**
     * Every branch reads v1 and v2 with unchecked casts. A mismatch between the caller's arguments
     * and the branch's expected types throws at that cast, before any side effect of that branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun accept(v1: Any?, v2: Any?) {
        // Kinds 0 to 21 each have their own branch. Any other value, including negatives, falls
        // through to the else branch, which records an internal screening answer.
        when (kind) {
            0 -> {
                val result = v1 as InternalOnboardingResultStatus
                // Lazy so v2 is only cast when the ERROR branch reads it. On the other results v2
                // may be null without triggering a failed non-null cast.
                val error by lazy { v2 as CommandError }
                // The extra action runs first in every result branch, so it always runs whatever
                // the outcome, before any navigation or dialog.
                val onConsume = extra as MNAction
                val data = target as BundleData
                when (result) {
                    InternalOnboardingResultStatus.CANCELED -> onConsume.run()
                    InternalOnboardingResultStatus.COMPLETED ->
                    {
                        onConsume.run()
                        PaymentController.onPurchaseSuccessful(data)
                        // Navigation happens only when the bundle holds exactly one product. For a
                        // bundle of 3 products the purchase is recorded but no space is opened.
                        if (data.products.size == 1)
                            sendNavigationCommand(NavigateToSpace(data.products.first().id))
                    }
                    InternalOnboardingResultStatus.ERROR ->
                    {
                        onConsume.run()
                        // HTTP_GONE is status 410. That case gets an info dialog naming the
                        // bundle, while every other error is logged and shown through the generic
                        // error dialog.
                        if (error.isStatus(HttpURLConnection.HTTP_GONE))
                        {
                            val errorMessage = MNString.fromStringRes(R.string.erroring_out_bundle_length, data.name)
                            DialogUtil.showInfo(errorMessage, onDismissed = ActionSwitch(3))
                        }
                        else
                        {
                            Timber.w("Could not purchase the bundle: %s", error.message)
                            DialogUtil.showError(error)
                        }
                    }
                    InternalOnboardingResultStatus.PLAN_PURCHASED,
                    InternalOnboardingResultStatus.DISMISSED -> onConsume.run()
                }
            }
            1 ->
            {
                val result = v1 as InternalOnboardingResultStatus
                val error = v2 as CommandError?
                val button = target as CallToActionButtonState
                val buttonStateSetter = extra as MutableState<promocard.CallToActionState>
                // All five statuses take the same path, clearing the button's loading state, so
                // the button leaves its loading state whatever the purchase outcome.
                when (result) {
                    InternalOnboardingResultStatus.COMPLETED,
                    InternalOnboardingResultStatus.PLAN_PURCHASED,
                    InternalOnboardingResultStatus.CANCELED,
                    InternalOnboardingResultStatus.ERROR,
                    InternalOnboardingResultStatus.DISMISSED -> {
                        setButtonLoading(
                            buttonStateSetter,
                            button.type,
                            false,
                        )
                    }
                }
            }
            2 ->
            {
                // Same flow as kind 0, but the bundle comes from the product list popup, markIdle
                // replaces running an action, and the info dialog's dismiss action is built with
                // 14 instead of 3.
                val result = v1 as InternalOnboardingResultStatus
                val error by lazy { v2 as CommandError }
                val onConsume = extra as ButtonGutterModel
                val productList = target as ProductListPopup
                when (result) {
                    // markIdle is called first in every result branch, before any purchase
                    // recording or dialog.
                    InternalOnboardingResultStatus.CANCELED -> onConsume.markIdle()
                    InternalOnboardingResultStatus.COMPLETED ->
                    {
                        onConsume.markIdle()
                        PaymentController.onPurchaseSuccessful(productList.bundle)
                        // As in kind 0, navigation happens only for a single-product bundle.
                        if (productList.bundle.products.size == 1)
                            sendNavigationCommand(NavigateToSpace(productList.bundle.products.first().id))
                    }
                    InternalOnboardingResultStatus.ERROR ->
                    {
                        onConsume.markIdle()
                        // A 410 status shows the bundle-name message, and any other error is
                        // logged and shown as a generic error.
                        if (error.isStatus(HttpURLConnection.HTTP_GONE))
                        {
                            val errorMessage = MNString.fromStringRes(R.string.erroring_out_bundle_length, productList.bundle.name)
                            DialogUtil.showInfo(errorMessage, onDismissed = ActionSwitch(14))
                        }
                        else
                        {
                            Timber.w("Could not purchase the bundle: %s", error.message)
                            DialogUtil.showError(error)
                        }
                    }
                    InternalOnboardingResultStatus.PLAN_PURCHASED,
                    InternalOnboardingResultStatus.DISMISSED -> onConsume.markIdle()
                }
            }
            3 ->
            {
                // v2 carries a JSON payload and v1 is read but not used here.
                val metadata = v1 as String?
                val json = v2 as String
                val returnToAppCalendarData: ReturnToAppCalendarData? =
                    JsonConverter.deserializeInto(json, ReturnToAppCalendarData::class.java)
                // Nothing happens when the JSON fails to deserialize (null) or deserializes to
                // empty data, so no loading dialog is shown in those cases.
                if (returnToAppCalendarData != null && returnToAppCalendarData.isNotEmpty())
                {
                    Timber.d("Switching to Instance ${returnToAppCalendarData.instanceIndex}")
                    // The dark loading dialog is shown before the fetch starts. The event
                    // composite handlers passed to fetchInstance are built with kinds 1 and 2 on
                    // the same component.
                    LoadingDialog.showDark()
                    val instanceIndex = returnToAppCalendarData.instanceIndex
                    val component = target as EventComposite
                    (extra as Event).fetchInstance(component, instanceIndex, EventCompositeConsumer(component, 1), EventCompositeAction(component, 2))
                }
            }
            4 -> {
                // Acts as a gate around the function stored in target: calls arriving while the
                // debouncer is locked are dropped, not queued.
                val debouncer = extra as MNDebouncer
                if (!debouncer.locked) {
                    // The lock is set before the call, so a re-entrant call made during invoke is
                    // dropped. scheduleUnlock runs only after invoke returns.
                    debouncer.locked = true
                    (target as (Any?, Any?) -> Unit).invoke(v1, v2)
                    debouncer.scheduleUnlock()
                }
            }
            5 -> {
                // Like kind 4, except this method never unlocks. The function in target receives a
                // DebouncedConsumer built on the same debouncer as a third argument, and the lock
                // stays set until other code clears it.
                val debouncer = extra as MNDebouncer
                if (!debouncer.locked) {
                    debouncer.locked = true
                    val delegate = DebouncedConsumer(debouncer, 5)
                    (target as (Any?, Any?, Any?) -> Unit).invoke(v1, v2, delegate)
                }
            }
            6 -> {
                // The console view written to afterwards is the captured target, not v1.
                val consoleView = v1 as ConsoleView?
                val commandInput = v2 as String
                val consoleFragment = extra as DebugConsoleFragment
                // The command runs against the fragment's view context. A line is then written to
                // the console and the intro is redrawn with false.
                val parent: Context = consoleFragment.viewContext
                DebugConsole.execute(parent, commandInput, consoleFragment)
                (target as ConsoleView).writeLine()
                consoleFragment.writeIntro(false)
            }
            7 -> {
                val accessToken = v1 as String?
                val userData = v2 as UserData
                // The new user becomes the session's current user and is marked new before the
                // session is finalized, so the log line below reads the user just stored.
                val newUser = User.from(userData)
                AppSession.currentUser = newUser
                newUser.markAsNewUser()
                val user = AppSession.currentUser
                Timber.d(
                    "New User: ${user?.email} (${user?.id})"
                )
                AppSession.promoteIntermediateNetwork()
                // accessToken must be non-null: the !! throws otherwise, after the current user
                // has already been replaced.
                AppSession.finalizeSession(accessToken!!)
                Timber.d("Refreshing Network...")
                // The refresh result goes to a SessionResultConsumer of kind 7 wrapping the target
                // consumer; extra may be null.
                AppSession.refreshNetwork(extra as SubscriptionHandler?, SessionResultConsumer(7, target as MNConsumer<Any?>))
            }
            8 -> {
                val inputModel = v1 as EditModel?
                val inputText = v2 as String?
                val fragmentModel = extra as ExternalNetworkListPromptFragmentModel
                val footerModel = fragmentModel.footerModel
                // The next button's enabled state comes from the captured target model's text, not
                // from v2. The footer is then marked dirty, and both steps are skipped when the
                // footer is null.
                footerModel?.setNextButtonEnabled((target as EditModel).inputText.isNotBlank)
                fragmentModel.footerModel?.markDirty()
            }
            9 -> {
                val inputModel: EditModel? = v1 as EditModel?
                val focused: Boolean? = v2 as Boolean?
                val hasFocus = (extra as EditModel).hasFocus
                val fragmentModel = target as ExternalSignUpFragmentModel
                // Fields are validated only when that model has lost focus, for example when the
                // user leaves the field.
                if(!hasFocus){
                    fragmentModel.validateFields()
                }
                // The create-account button is enabled on every call, whether or not validation
                // ran.
                fragmentModel.createAccountButtonModel.markEnabled(true)

            }
            10 ->
            {
                val model = v1 as CourseProgressData
                val items = v2 as ListData<Any?>
                val course = target as CourseImpl
                // Progress is applied before content, and the extra action runs only after both
                // updates.
                course.updateCourseProgress(model)
                course.setCourseContent(items)
                (extra as MNAction).run()
            }
            11 ->
            {
                val nestedFragmentModel = v1 as ComposerBarModel?
                val nestedFragmentCallback = v2 as MNConsumer<Any?>?
                val basePopupParent = extra as BaseConversationDetailFragment
                // The callback from v2 is stored on the fragment before the popup is created and
                // shown. The popup is keyed by the conversation's draft repository key and the
                // target model's analytics context.
                basePopupParent.gifCallback = nestedFragmentCallback
                val gifPickerPopup = GifPickerPopup.create(
                    basePopupParent.conversation.draftRepositoryKey,
                    (target as ComposerBarModel).analyticsContext
                )
                FragmentNavigator.showFragmentForResult(gifPickerPopup)
            }
            12 ->
            {
                val nestedFragmentModel = v1 as ComposerBarModel?
                val nestedFragmentCallback = v2 as MNConsumer<Any?>?
                val basePopupParent = extra as LegacyBaseConversationDetailFragment
                // Same steps as kind 11, applied to the legacy conversation fragment.
                basePopupParent.gifCallback = nestedFragmentCallback
                val gifPickerPopup = GifPickerPopup.create(
                    basePopupParent.conversation.draftRepositoryKey,
                    (target as ComposerBarModel).analyticsContext
                )
                FragmentNavigator.showFragmentForResult(gifPickerPopup)
            }
            13 ->
            {
                // The response and error are not inspected. The busy consumer receives the
                // captured link component whatever the outcome.
                val response = v1 as String?
                val error = v2 as CommandError?
                (extra as LinkBusyConsumer).accept(target as LinkEditComponent)
            }
            14 -> {
                val inputModel = v1 as EditModel?
                val inputText = v2 as String?
                val fragmentModel = extra as ExternalForgotPasswordPromptFragmentModel
                val footerModel = fragmentModel.footerModel
                // The next button is enabled when the text is neither null nor blank, and the
                // footer is then marked dirty.
                footerModel?.setNextButtonEnabled(inputText.isNotBlankOrNull())
                fragmentModel.footerModel?.markDirty()
                // inputText must be non-null here or the !! throws. For blank text such as "   ",
                // the target model's error flag and left message are cleared and a LEFT_MESSAGE
                // change is signalled.
                if (inputText!!.isBlank()) {
                    // no errors
                    (target as EditModel).setHasError(false)
                    (target as EditModel).setLeftMessageText(MNString.EMPTY)
                    (target as EditModel).markPropertyChanged("LEFT_MESSAGE")
                }
            }
            15 ->
            {
                // The text saved is v1's dirtyText, while the model marked busy is the captured
                // extra one.
                val model = v1 as SettingsEditModel
                val onSave = v2 as MNConsumer<SettingsEditModel>?
                val component = extra as SettingsEditModel
                component.markBusy()
                // onSave may be null. It is wrapped with the component in a MultiplexConsumer of
                // kind 27, which becomes the success callback given to the target saver.
                val onSuccess = MultiplexConsumer(component, onSave, 27)
                // safeInvoke receives the target saver, which may be null.
                MNCallback.safeInvoke(target as MNBiConsumer<String?, Any?>?, model.dirtyText, onSuccess)
            }
            16 -> {
                val switchModel = v1 as SettingsSwitchModel?
                val switchIsOn = v2 as Boolean
                val notificationSetting = extra as NotificationSetting
                // The flag is keyed by the captured setting's id and set to the switch value. The
                // fragment is then refreshed with false.
                User.current().setNotificationSettingFlag(notificationSetting.id, switchIsOn)
                (target as SettingsNotificationsFragment).refreshSettings(false)
            }
            17-> {
                val switchModel = v1 as SettingsSwitchModel?
                val switchIsOn = v2 as Boolean
                val notificationSettings = target as NotificationSettingsData
                // A space id that does not parse as a long becomes -1. For example, "abc" gives -1
                // and "42" gives 42.
                val netId = notificationSettings.id.toLongOrDefault(-1L)
                val fragment = extra as SettingsNotificationsFragment

                // The mute action and result consumer are built with the same id and switch value.
                // The result consumer uses kind 4.
                NetworkPresenter.updateSpaceNotificationSetting(
                    MBApplication.getMainActivity(),
                    netId,
                    switchIsOn,
                    SpaceMuteAction(netId,switchIsOn),
                    SpaceResultConsumer(netId, 4)
                )
                // The refresh is requested as soon as updateSpaceNotificationSetting returns.
                fragment.refreshSettings(false)
            }
            18 -> {
                // Work is posted to the UI thread as a BranchAction of kind 14, carrying the
                // request id and the captured gallery component and model; the space in v2 is read
                // but not passed on.
                val requestId = v1 as Int?
                val space = v2 as LiveSpace?
                AppUtil.runOnUiThread(
                    BranchAction(
                        requestId,
                        extra as GlobalLiveGalleryComponent,
                        14,
                        target as GlobalLiveGalleryModel
                    )
                )
            }
            19 -> {
                val provider = v1 as String?
                val message = v2 as String?
                val parent = target as WalletsListComposite
                // The body's provider comes from the captured WalletProvider's value.
                val walletProvider = extra as WalletProvider
                val body = CreateWalletBody()
                body.provider = walletProvider.value
                // v1, read as provider, fills body.message, and v2, read as message, fills
                // body.signature.
                body.message = provider
                body.signature = message
                // The filled body is handed to the wallets list on the UI thread through a
                // DispatchLambda of kind 16.
                AppUtil.runOnUiThread(DispatchLambda(parent, body, 16))
            }
            20 ->
            {
                val inputModel = v1 as ExternalQuestionAnswerModel?
                val inputText = v2 as String
                // The answer is keyed by the captured question's id; v1 is not used. The screening
                // model then re-evaluates whether submit is enabled.
                ExternalOnboarding.requestAccess.answerQuestion((extra as RequestAccessQuestionData).id, inputText)
                (target as ExternalScreeningQuestionsFragmentModel).updateSubmitEnabled()
            }
            21 ->
            {
                val body = v1 as CreateWalletBody
                val onSuccess = v2 as MNAction?
                val network = target as WalletsListModel
                val fragment = extra as WalletManagementFragment
                // onSuccess must be non-null or the !! throws before any request is made. It is
                // shared by the SwitchedConsumer of kind 3, which also gets the wallets model, and
                // by the CallbackConsumer of kind 13.
                NetworkPresenter.createWallet(fragment, body, SwitchedConsumer(3, onSuccess!!, network), CallbackConsumer(13, onSuccess!!))
            }
            else ->
            {
                // Internal counterpart of kind 20: records the answer by question id, then updates
                // the internal screening model's submit state.
                val inputModel = v1 as InternalQuestionAnswerModel?
                val inputText = v2 as String
                InternalOnboarding.requestAccess.answerQuestion((extra as RequestAccessQuestionData).id, inputText)
                (target as InternalScreeningQuestionsFragmentModel).updateSubmitEnabled()
            }
        }
    }
}
