/*
 * Shared base for internal onboarding screen models. The active strategy is read from
 * InternalOnboarding.navigator on every access, so the navigation queries and calls act on
 * whichever strategy is current at call time. The begin methods forward directly to the navigator.
 * Header and footer models are built once at construction and pass through the open onSetup hooks,
 * which subclasses extend. Invite-request monitoring keeps a single realtime listener: start
 * registers it on the current user's private channel and stop removes it.
 */
package com.syrino.android.features.onboarding.internal.models

import androidx.annotation.CallSuper
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.app.realtime.events.InviteRequestUpdateEvent
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.LegacyTextModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import timber.log.Timber

abstract class BaseInternalOnboardingFragmentModel(val handler: SubscriptionHandler): InternalOnboardingFragmentModel {

  /**
   * Defaults to null; screens that report a view event override it.
   */
  open override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel?
    get() = null

  /**
   * Read from Network.current() on each access, so the theme follows the current network rather
   * than the one active at construction.
   */
  open val theme: ThemeData
    get() = Network.current().theme

  /**
   * Non-null exactly while a listener is registered, which lets start return early instead of
   * registering twice.
   */
  private var inviteRequestEvent: InviteRequestUpdateEvent? = null
  /**
   * One lambda instance, passed to every event this model creates.
   */
  private val inviteRequestListener = { updateData: InviteRequestUpdateData -> onInviteRequestAccepted(updateData) }

  /**
   * Not cached, so a strategy switch in the navigator is seen at once by canGoForward, canGoBack
   * and strategyType.
   */
  val strategy: BaseInternalStrategy
    get() = InternalOnboarding.navigator.currentStrategy

  val canGoForward: Boolean
    get() = strategy.canGoForward()

  val canGoBack: Boolean
    get() = strategy.canGoBack()

  val strategyType: InternalOnboardingStrategy
    get() = InternalOnboardingStrategy.getEnumeratedType(strategy)

  fun getPrimeStrategyType(): InternalOnboardingStrategy =
    InternalOnboarding.navigator.currentPrimeStrategyType

  /**
   * Uses the membership bundle name unless it is blank. For example, a name of "  " falls back to
   * the app name.
   */
  val fallbackBundleTitle: MNString
    get() = MNString.fromString(
    when {
      InternalOnboarding.membershipStatus.bundleName.isNotBlank() -> InternalOnboarding.membershipStatus.bundleName
      else -> AppUtil.getAppName()
    })

  @CallSuper
  open fun onSetupFooterModel(model: InternalOnboardingFooterModel) {
    model.setThemeContext(theme, false)
  }

  open fun onSetupHeaderModel(model: InternalOnboardingHeaderModel) {
    InternalOnboarding.paymentInfo.bundle.let { bundle ->
      model.superTitle = MNString.fromString(bundle.name)
      model.avatarUrls = bundle.avatarUrls
      model.originalAvatarCount = bundle.totalProductCount
    }
  }

  /**
   * Built during base construction, so any onSetupHeaderModel override runs before the subclass's
   * own property initializers. avatarUrls is set here and again inside the hook.
   */
  override val headerModel: InternalOnboardingHeaderModel? = InternalOnboardingHeaderModel()
    .apply {
      avatarUrls = InternalOnboarding.paymentInfo.bundle.avatarUrls

      onClickHandler = { onHeaderClicked() }

      onSetupHeaderModel(this)

      // Called last, after the hook has filled in the header fields.
      markDirty()
    }

  /**
   * Also built during base construction. Subclasses can adjust it through super.footerModel.
   */
  override val footerModel: InternalOnboardingFooterModel? = InternalOnboardingFooterModel()
    .apply {
      onBackClickHandler = { onFooterBackClicked() }
      onSetupFooterModel(this)
    }

  open fun onHeaderClicked() {}

  /**
   * Default back handling. The second dialog action in onInviteRequestRejected also goes through
   * here, so overrides apply there as well.
   */
  open fun onFooterBackClicked() {
    strategy.goBack()
  }

  /**
   * Defaults start from NONE with popCurrent and deDup off. Every argument is passed to the
   * navigator unchanged.
   */
  fun beginStrategy(strategy: InternalOnboardingStrategy,
                    from: InternalOnboardingScreen = InternalOnboardingScreen.NONE,
                    popCurrent: Boolean = false,
                    deDup: Boolean = false) {
    InternalOnboarding.navigator.beginStrategy(strategy, from, popCurrent, deDup)
  }

  fun goBack() {
    strategy.goBack()
  }

  fun goForward() {
    strategy.goForward()
  }

  /**
   * Invoked through the realtime listener, and forwards the payload to
   * InternalOnboarding.onInviteRequestAccepted.
   */
  open fun onInviteRequestAccepted(payload: InviteRequestUpdateData) {
    InternalOnboarding.onInviteRequestAccepted.accept(payload)
  }

  open fun onInviteRequestRejected() {
    // The dialog title includes the bundle name. Of the two actions, only the second has a
    // handler, and it goes back through onFooterBackClicked.
    SmallDialogBuilder().apply {
      withTitle(MNString.fromStringRes(2131886177, InternalOnboarding.paymentInfo.bundle.name))
      withGutters(
        ActionWithTitle(2131886400),
        ActionWithTitle(2131886380) {
          onFooterBackClicked()
        })
    }.show()
  }

  /**
   * bypassToStrategy defaults to the strategy type active when this method is called.
   */
  fun beginBypassStrategy(strategy: InternalOnboardingStrategy,
                             bypassToScreen: InternalOnboardingScreen,
                             bypassToStrategy: InternalOnboardingStrategy = strategyType,
                             bypassFinishedCallback: MNAction? = null) {
    InternalOnboarding.navigator.beginBypassStrategy(strategy, bypassToScreen, bypassToStrategy, bypassFinishedCallback)
  }

  fun beginBypassStrategyWithCallback(strategy: InternalOnboardingStrategy, bypassFinishedCallback: MNAction) {
    InternalOnboarding.navigator.beginBypassStrategyWithCallback(strategy, bypassFinishedCallback)
  }

  open fun startInviteRequestUpdateMonitoring() {
    // Returns early if an event is already registered, so one model never adds a second listener.
    if (inviteRequestEvent != null) return

    Timber.d("Registering Invite Request Update Realtime Event")
    // The channel name is read from User.current() at registration time.
    inviteRequestEvent = InviteRequestUpdateEvent(inviteRequestListener)
        .also { RealtimeSession.registerPrivateEventListener(User.current().channelName, it) }
  }

  fun stopInviteRequestUpdateMonitoring() {
    // Uses the current user's channel name at stop time. If the user has changed since start, this
    // is a different name from the one used to register.
    inviteRequestEvent?.let {
      Timber.d("Unregistering Invite Request Update Realtime Event")
      RealtimeSession.unregisterPrivateEventListener(User.current().channelName, it)
    }
    // Cleared even when nothing was registered, so stop can safely be called repeatedly.
    inviteRequestEvent = null
  }

  /**
   * Each factory builds a new model holding the given text and this screen's theme. The primary
   * and secondary button factories have identical bodies.
   */
  fun createLinkButtonModel(text: MNString = MNString.EMPTY): LegacyTextModel {
    return LegacyTextModel().apply {
      this.text = text
      setThemeContext(theme, false)
    }
  }

  fun createPrimaryActionButtonModel(text: MNString = MNString.EMPTY): ButtonModel {
    return ButtonModel().apply {
      buttonText = text
      setThemeContext(theme, false)
    }
  }

  fun createSecondaryActionButtonModel(text: MNString = MNString.EMPTY): ButtonModel {
    return ButtonModel().apply {
      buttonText = text
      setThemeContext(theme, false)
    }
  }

}
