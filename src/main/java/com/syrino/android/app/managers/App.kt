package com.syrino.android.app.managers

import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import app.actions7.BootConsumer
import app.bugreport.jira.SessionResultConsumer
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.LegacyMainFragment
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.theme.AppContrastMode
import com.syrino.android.app.time.DateTimeFormat
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.app.utils.FirebaseUtils
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AppState
import com.syrino.android.data.constants.FragmentAnimation
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalOnboardingContainerFragment
import com.syrino.android.features.reviews.AppReviewHelper
import com.syrino.android.legacy.AppModel
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.ChainedExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.HtmlComponent
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.dialogs.SignedOutDialog
import com.syrino.android.ui.screens.ErrorFragment
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.system.exitProcess

/**
 * General Application Manager. This class serves the role of an initializer, launcher, and of a
 * state machine.
 */
object App
{
    /**
     * The user's contrast mode preference.
     */
    @JvmStatic
    var appContrastMode: AppContrastMode = AppContrastMode.FOLLOW_SYSTEM

    @JvmStatic
    var currentState = AppState.UNINITIALIZED
        // The setter is private, so transitions happen only inside App and are always logged.
        private set(value)
        {
            Timber.d("App State Change: $field -> $value")
            field = value
        }

    /** Moves the app to [state] (boot steps outside App report their progress here). */
    @JvmStatic
    fun changeState(state: AppState)
    {
        currentState = state
    }

    @JvmStatic
    fun beginBoot()
    {
        Timber.d("Starting Boot Initialization...")

        ExternalOnboarding.navigator.beginLaunch()
    }

    @JvmStatic
    fun beginConnectionLost()
    {
        Timber.d("Launching Connection Lost Message...")

        /* Ensure that we don't launch this error if we're already in an error state or the app is
           dead. */
        if (currentState.isEqualAny(AppState.ERROR, AppState.FAILED))
        {
            Timber.w("Already in an error or failed state!")

            return
        }

        // ERROR is set before the error screen is shown, so a second connection-lost, maintenance,
        // session or terminal call made meanwhile returns early instead of stacking screens.
        currentState = AppState.ERROR

        AppUtil.closeGlobalLoadingDialogs()

        FragmentNavigator.showFragment(ErrorFragment.create(MNString.fromStringRes(R.string.network_status_dialog_title),
                ErrorFragment.ResolutionAction.RELAUNCH), true)
    }

    @JvmStatic
    fun beginCrash(exception: Throwable)
    {
        Timber.e("============================")
        Timber.e(" APPLICATION CRASH DETECTED ")
        Timber.e("============================")
        Timber.e(exception)

        // FAILED is recorded before the process exits, so any other begin* call racing with the
        // crash is rejected by its state guard.
        currentState = AppState.FAILED

        AppUtil.closeGlobalLoadingDialogs()

        MBApplication.getMainActivity().finish()

        // A non-zero exit code marks the termination as abnormal. Nothing after this line runs.
        exitProcess(1)
    }

    @JvmStatic
    fun beginErrorResolution(handler: SubscriptionHandler,
                             error: CommandError,
                             onSuccess: MNConsumer<Boolean>,
                             onError: MNConsumer<CommandError>)
    {
        /* If the secondary activity is active, defer the error to the main activity and close
           it. */
        if (MBApplication.isSecondaryActivityActive)
        {
            MBApplication.setDeferredCommandErrorForResolution(error)

            MBApplication.getMainActivity().finish()

            return
        }

        /* Ensure that we don't launch this error if we're already in an error state or the app is
           dead. */
        if (currentState.isEqualAny(AppState.ERROR, AppState.FAILED))
        {
            Timber.w("Error Resolution Failed: Already in an error or failed state!")

            return
        }

        /* Clear out any pending deep links. */
        DeepLinkManager.clearAndReset()

        val network = Network.current()

        /* Refetch the Network. */
        network.refresh(handler,
                {
                    // The current Network is refetched first and the general refresh runs only
                    // after that succeeds. The trailing true, true, true request user, network and
                    // config refreshes on top of content, so the Network is fetched twice on this
                    // path. Any failure reports the original error rather than the refresh error.
                    refresh(handler, { refreshed ->
                        if (refreshed) MNCallback.safeInvoke(onSuccess, true)
                        else MNCallback.safeInvoke(onError, error)
                    }, true, true, true)
                },
                { MNCallback.safeInvoke(onError, error) })
    }

    @JvmStatic
    fun beginMaintenance(handler: SubscriptionHandler)
    {
        Timber.d("Launching Maintenance Message...")

        /* Ensure that we don't launch this error if we're already in an error state or the app is
           dead. */
        if (currentState.isEqualAny(AppState.ERROR, AppState.FAILED))
        {
            Timber.w("Already in an error or failed state!")

            return
        }

        // The state is set before the asynchronous message fetch. The screen appears only once the
        // message arrives, but duplicates are already blocked.
        currentState = AppState.ERROR

        val onResult = MNConsumer<String> { message ->
            AppUtil.closeGlobalLoadingDialogs()

            FragmentNavigator.showFragment(ErrorFragment.create(MNString.fromString(message),
                    ErrorFragment.ResolutionAction.RELAUNCH), true)
        }

        /* Fetch the maintenance message if a URL is specified. Otherwise, fall back to an empty
           message. */
        val hasMaintenancePage = AppConfig.hasMaintenanceMessageUrl

        if (hasMaintenancePage)
        {
            val url = AppConfig.maintenanceMessageUrl

            NetworkPresenter.getMaintenanceMessage(handler, url, onResult)
        }
        else
        {
            // With no URL configured, the error screen shows an empty message rather than waiting
            // on a request.
            onResult.accept("")
        }
    }

    @JvmStatic
    fun beginPaymentResolution(handler: SubscriptionHandler,
                               error: CommandError,
                               onSuccess: MNAction,
                               onError: MNConsumer<CommandError>)
    {
        Timber.d("Beginning Payment Resolution...")

        /* If the secondary activity is active, defer the error to the main activity and close
           it. */
        if (MBApplication.isSecondaryActivityActive)
        {
            MBApplication.setDeferredCommandErrorForResolution(error)

            MBApplication.getMainActivity().finish()

            return
        }

        /* Ensure that we don't launch this error if we're already in an error state or the app
           is dead. */
        if (currentState.isEqualAny(AppState.ERROR, AppState.FAILED))
        {
            Timber.w("Payment Resolution Failed: Already in an error or failed state!")

            return
        }
        else if (!error.isStatus(402))
        {
            Timber.w("Payment Resolution Failed: The error isn't an HTTP 402: " + error.status + " (" + error.message + ")")

            MNCallback.safeInvoke(onError, error)

            return
        }
        else if (!error.hasOriginatingSpaceId())
        {
            Timber.w("Payment Resolution Failed: Space ID missing from the provided error: " + error.message)

            MNCallback.safeInvoke(onError, error)

            return
        }
        else if (!Network.hasCurrent())
        {
            Timber.w("Payment Resolution Failed: Current network required: " + error.message)

            MNCallback.safeInvoke(onError, error)

            return
        }

        /* Clear out any pending deep links. */
        DeepLinkManager.clearAndReset()

        // Three routes follow. If the space is the current network, the network is refreshed. If
        // the user is a member of the Flex Space, that space is refreshed. Otherwise the user has
        // no access, and the About popup lets them purchase or join.
        if (error.isOriginatingSpaceCurrentNetwork())
        {
            val network = Network.current()

            Timber.d("Starting Payment Resolution for Network: ${error.originatingSpaceId}")

            /* Refetch the Network. */
            network.refresh(handler,
                {
                    // Same chain as error resolution: a Network refetch, then a full refresh
                    // including user, network and config. onSuccess takes no argument here, unlike
                    // in beginErrorResolution.
                    refresh(handler, { refreshed ->
                        if (refreshed) MNCallback.safeInvoke(onSuccess)
                        else MNCallback.safeInvoke(onError, error)
                    }, true, true, true)
                },
                { MNCallback.safeInvoke(onError, error) })
        }
        else if (User.current().isSolmeBexMember(error.originatingSpaceId))
        {
            Timber.d("Starting Payment Resolution for Space ${error.originatingSpaceId}")

            /* Refresh the Flex Space. */
            SolmeBex.refresh(handler, error.originatingSpaceId,
                {
                    // Only content and user are refreshed here (two trailing flags), so the
                    // Network and App Config are left as they were. The Flex Space itself was
                    // already refetched just above.
                    refresh(handler, { refreshed ->
                        if (refreshed) MNCallback.safeInvoke(onSuccess)
                        else MNCallback.safeInvoke(onError, error)
                    }, true, true)
                },
                { MNCallback.safeInvoke(onError, error) })
        }
        else
        {
            Timber.d("Space ${error.originatingSpaceId} needs to be purchased, showing Space About popup!")

            /* Show the Space About popup so the user can purchase or join the Space. */
            ContentController.selectSpaceIdForAboutPopup(error.originatingSpaceId)
                .withSuccessHandler(onSuccess)
                .withErrorHandler(onError)
                .go()
        }
    }

    @JvmStatic
    fun beginSessionExpired(handler: SubscriptionHandler,
                            error: CommandError,
                            onSuccess: MNAction,
                            onError: MNConsumer<CommandError>)
    {
        Timber.d("Beginning Expired Session Resolution...")

        /* Ensure that we don't launch this error if we're already in an error state or the app is
           dead. */
        if (currentState.isEqualAny(AppState.ERROR, AppState.FAILED))
        {
            Timber.w("Already in an error or failed state!")

            return
        }

        // The state is set to ERROR even when the token is missing and the error is bubbled up. In
        // that case the state stays ERROR until a refresh or initialFetch clears it.
        currentState = AppState.ERROR

        if (!AppSession.hasUserToken)
        {
            /* If the user is supposedly signed out, but no supporting credentials are available,
               then pass it along. */
            Timber.d("Missing User Token. Bubbling Error Up.")

            MNCallback.safeInvoke(onError, error)

            return
        }

        val dialog: MBDialog = SignedOutDialog()

        // Sign-out is tied to dismissal, so the session ends however the dialog is closed.
        // onSuccess fires after termination and ignores its Boolean.
        dialog.addOnDismissListener({ signOut(handler, { MNCallback.safeInvoke(onSuccess) }) })

        FragmentNavigator.showDialog(dialog)
    }

    @JvmStatic
    @JvmOverloads
    fun beginTerminalFailure(message: String = "")
    {
        Timber.d("Launching Terminal Failure Message...")

        /* Ensure that we don't launch this error if we're already in an error state or the app is
           dead. */
        if (currentState.isEqualAny(AppState.ERROR, AppState.FAILED))
        {
            Timber.w("Already in an error or failed state!")

            return
        }

        currentState = AppState.ERROR

        AppUtil.closeGlobalLoadingDialogs()

        FragmentNavigator.showFragment(ErrorFragment.create(
                if (message.isNotBlank()) MNString.fromString(message)
                else MNString.fromStringRes(R.string.error), ErrorFragment.ResolutionAction.RELAUNCH), true)
    }

    @JvmStatic
    fun beginUpgradeRequired(message: String)
    {
        Timber.d("Launching Upgrade Required Message...")

        /* Ensure that we don't launch this error if we're already in an error or failed state. */
        if (currentState.isEqualAny(AppState.ERROR, AppState.FAILED))
        {
            Timber.w("Already in an error or failed state!")

            return
        }

        // FAILED, not ERROR, is used here. refresh() accepts FAILED and resets it to NORMAL, but
        // initialFetch does not accept it, so a forced upgrade blocks a fresh fetch.
        currentState = AppState.FAILED

        AppUtil.closeGlobalLoadingDialogs()

        FragmentNavigator.showFragment(ErrorFragment.create(MNString.fromString(message),
                ErrorFragment.ResolutionAction.FORCE_UPGRADE), true)
    }

    /**
     * Perform an initial data fetch once a valid user session has been established.
     *
     * @param handler       the library handler.
     * @param onComplete    callback for the consumer to receive whether or not the request
     *                      was successful.
     */
    @JvmStatic
    fun initialFetch(handler: SubscriptionHandler,
                     onComplete: MNConsumer<Boolean>)
    {
        Timber.d("Performing Initial Fetch...")

        /* Ensure that we're in the correct state to perform a fetch. */
        val validStates = arrayOf(AppState.ADVANCED_BOOT,
                AppState.ONBOARDING,
                AppState.PRE_NORMAL,
                AppState.NORMAL,
                AppState.ERROR)

        if (!currentState.isEqualAny(*validStates))
        {
            Timber.w("Fetch Halted: Invalid Application Manager State: $currentState")

            MNCallback.safeInvoke(onComplete, false)

            return
        }

        /* Clear out any previous error states. */
        if (currentState == AppState.ERROR)
        {
            Timber.d("Clearing Error State for Fetch...")

            currentState = AppState.NORMAL
        }

        // The date format lookup is reset before data is reloaded, so formatting follows the
        // freshly fetched data.
        DateTimeFormat.resetLookup()

        // Tasks run in the order added. The Network comes first because the SolmeBex collections
        // are fetched from Network.current(). Notifications refresh synchronously and always
        // report success.
        ChainedExecutor().also {
            it.addTask(ChainedExecutor.ChainedTask("Fetch Network", true, { onSuccess, onError ->
                Network.current().refresh(handler, { MNCallback.safeInvoke(onSuccess) }, onError)
            }))
            it.addTask(ChainedExecutor.ChainedTask("Fetch SolmeBex Collections (Optional)", true, { onSuccess, onError ->
                Network.current().fetchSolmeBexCollections(handler, { MNCallback.safeInvoke(onSuccess) }, onError)
            }))
            it.addTask(ChainedExecutor.ChainedTask("Fetch User", true, { onSuccess, onError ->
                User.current().refresh(handler, { MNCallback.safeInvoke(onSuccess) }, onError)
            }))
            // This step ignores onError, so it cannot fail the chain.
            it.addTask(ChainedExecutor.ChainedTask("Fetch Content", true, { onSuccess, _ ->
                NotificationManager.refresh()
                MNCallback.safeInvoke(onSuccess)
            }))
            it.execute({ MNCallback.safeInvoke(onComplete, true) }, { MNCallback.safeInvoke(onComplete, false) })
        }
    }

    /**
     * Prepare the application to run by loading core resources.
     */
    @JvmStatic
    fun initialize()
    {
        Timber.d("Initializing Application...")

        /* Housekeeping */
        run {
            Timber.d("Initial Housekeeping...")

            SharedPrefUtil.deprecateUnusedFields()
            HtmlComponent.clearCacheAndCookies()

            /* Track system boot time. */
            TimeKeeper.getInstance().markSystemBootDelta()
        }

        /* Global Model Initialization */
        run {
            Timber.d("Global Model Initialization...")

            val appModel = AppModel.getInstance()

            appModel.initialize()
        }

        Timber.d("Initialization Complete!")

        /* Set the application's state to indicate that we only have the data loaded for booting. */
        currentState = AppState.PRE_BOOT
    }

    @JvmStatic
    val isErrorState : Boolean
        get() = currentState == AppState.ERROR

    @JvmStatic
    val isFailedState : Boolean
        get() = currentState == AppState.FAILED

    @JvmStatic
    val isNormalState : Boolean
        get() = currentState == AppState.NORMAL

    @JvmStatic
    val isPreNormalState : Boolean
        get() = currentState == AppState.PRE_NORMAL

    @JvmStatic
    fun launchAppCore(initialLaunch: Boolean)
    {
        Timber.d("Launching Application Core... Initial launch = $initialLaunch")

        /* Ensure that the user's session is active. */
        if (!AppSession.isLoggedIn)
        {
            Timber.e("User Session Required to Launch Core!")

            beginTerminalFailure()

            return
        }

        /* Transition the state to normal. */
        currentState = AppState.NORMAL

        /* Track the app start for the review prompt. */
        if (initialLaunch) AppReviewHelper.trackAppStart()

        /* Clear any in progress onboarding session. */
        ExternalOnboarding.clear()

        val network = Network.current()

        /* Update the "Spaces" tabs. */
        network.fetchSolmeBexCollections(MBApplication.getMainActivity(), { }, { })

        /* Check for live events. */
        Network.current().eventFeature.checkForLiveEvents(true)

        /* Update our gift definitions (if this network utilizes points). */
        if (network.isGamificationPointsEnabled)
            network.fetchGiftDefinitions(MBApplication.getMainActivity(), { }, { })

        /* Populate notifications */
        NotificationManager.refresh()

        /* Refresh the unread counts (dots) for messaging & notifications. */
        MBApplication.getScope()
            .launch { Conversations.fetchNext() }

        val mainActivity = MBApplication.getMainActivity()

        /* Force a complete refresh of the drawers. */
        mainActivity.refreshDrawer()

        /* Show the "feed" fragment. */
        FragmentNavigator.showFragment(
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MOBILE_HOME_NAV)) MainFragment() else LegacyMainFragment(),
            true,
            if (initialLaunch) FragmentAnimation.NONE else FragmentAnimation.SLIDE_RIGHT
        )

        // The launch time measure is stopped only on a successful core launch. Every failing boot
        // branch cancels it instead.
        FirebaseUtils.stopMonitor(FirebaseUtils.MeasureType.APP_LAUNCH_TIME)
    }

    /**
     * Begins the process of removing the current {@link User} from the current
     * {@link com.syrino.android.app.models.spaces.api.Network}.
     *
     * @param handler the library handler.
     * @param onComplete callback for the consumer to receive whether the exit was successful or not.
     */
    @JvmStatic
    @JvmOverloads
    fun leaveNetwork(handler: SubscriptionHandler, onComplete: MNConsumer<Boolean> = MNConsumer { })
    {
        Timber.d("Removing User ${User.current().email} (${User.current().id}) from Network ${Network.current().id}")

        // On success onboarding starts again on the network; a failure shows its error first.
        @Suppress("UNCHECKED_CAST")
        AppSession.terminateAccount(handler, SessionResultConsumer(13, onComplete as MNConsumer<Any?>))
    }

    /**
     * Performs a check of the current user's session in order to continue the launch sequence.
     *
     * @param handler               the library handler.
     * @param onValidation          callback for the consumer to receive the result of the
     *                              validation.
     */
    fun beginMembershipValidation(handler: SubscriptionHandler?,
                                  onValidation: MNConsumer<Boolean>)
    {
        Timber.d("Beginning User Membership Validation...")

        /* Diagnose the user's membership status: a problem sends the member to its screen, an error ends the boot. */
        @Suppress("UNCHECKED_CAST")
        val validation = onValidation as MNConsumer<Any?>
        AppSession.membershipStatus.diagnose(handler, SessionResultConsumer(14, validation), SessionResultConsumer(15, validation))
    }

    fun continueBoot(handler: SubscriptionHandler?, onRerouted: MNConsumer<Boolean>)
    {
        // Reaching this method from another screen is only logged; booting still continues.
        if (FragmentNavigator.currentFragmentNonDialog !is ExternalOnboardingContainerFragment)
        {
            Timber.w("Continue Boot invoked from unexpected UI: " + FragmentNavigator.currentFragmentNonDialog)
        }

        Timber.d("Continuing Boot Initialization...")

        /* Fetch the app config; its result starts the session, which then finishes booting. */
        @Suppress("UNCHECKED_CAST")
        AppConfig.fetch(handler, BootConsumer(handler, onRerouted as MNConsumer<Any?>))
    }

    /**
     * Finalizes the boot sequence depending on current session state in order to facilitate the
     * proper navigation to the next screen / launch to the main application.
     *
     * @param handler    The event handler to dispatch connectivity requests to.
     * @param onRerouted callback for the consumer to receive whether or not a reroute action occurred during the launch process.
     */
    fun finishBoot(handler: SubscriptionHandler?, onRerouted: MNConsumer<Boolean>)
    {
        // ADVANCED_BOOT is set before the session is examined, because initialFetch only runs in
        // ADVANCED_BOOT, ONBOARDING, PRE_NORMAL, NORMAL or ERROR. The membership validation
        // started from this method may lead there.
        currentState = AppState.ADVANCED_BOOT

        /* Initialize or resume session depending on the user's session state. */
        when (AppSession.currentState)
        {
            // A known single-tenant network-gone state counts as a reroute and is terminal.
            10 ->
            {
                Timber.d("Single-Tenant Target Network is Gone!")

                onRerouted.accept(true)

                beginTerminalFailure()

                FirebaseUtils.cancelMonitor(FirebaseUtils.MeasureType.APP_LAUNCH_TIME)
            }
            11 ->
            {
                Timber.d("User Session Expired...")

                // The current network is demoted before onboarding restarts, so the relaunch does
                // not resume the expired session.
                AppSession.demoteCurrentNetwork()

                /* Reset the user onboarding flow. */
                ExternalOnboarding.navigator.beginRelaunch()

                onRerouted.accept(true)

                FirebaseUtils.cancelMonitor(FirebaseUtils.MeasureType.APP_LAUNCH_TIME)
            }
            100 ->
            {
                Timber.d("Resuming Last Session...")

                /* Validate the user's membership; a member goes on into the app's core. */
                @Suppress("UNCHECKED_CAST")
                beginMembershipValidation(handler, SessionResultConsumer(12, onRerouted as MNConsumer<Any?>))
            }
            else ->
            {
                Timber.e("Unexpected Session State on Boot! Session Error Code: ${AppSession.currentState}")

                // Any unrecognised session state is treated as fatal for the boot.
                beginTerminalFailure()

                onRerouted.accept(true)

                FirebaseUtils.cancelMonitor(FirebaseUtils.MeasureType.APP_LAUNCH_TIME)
            }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun reboot(handler: SubscriptionHandler,
               onResult: MNConsumer<Boolean>,
               showError: Boolean = true)
    {
        // Refresh runs only after the config fetch succeeds; a config failure never reaches
        // onResult.
        AppConfig.fetch(handler, {
            refresh(handler, { refreshed ->
                if (!refreshed && showError) beginConnectionLost()

                MNCallback.safeInvoke(onResult, refreshed)
            }, true, true, true)
        })
    }

    /**
     * Refresh the current user session's data:
     *  - App Config, Network, and User.
     *  - Conversations, Notifications, and live Events (if enabled).
     *
     * @param handler               The event handler to dispatch connectivity requests to.
     * @param onComplete            callback for the consumer to receive whether the refresh was successful or not.
     * @param refreshContent        whether or not to refresh application content.
     * @param refreshUser           whether or not to refresh User.
     * @param refreshNetwork        whether or not to refresh Network.
     * @param refreshConfig         whether or not to refresh App Config.
     */
    @JvmStatic
    @JvmOverloads
    fun refresh(handler: SubscriptionHandler,
                onComplete: MNConsumer<Boolean>,
                refreshContent: Boolean = true,
                refreshUser: Boolean = false,
                refreshNetwork: Boolean = false,
                refreshConfig: Boolean = false)
    {
        Timber.d("Performing General Refresh...")

        /* Ensure that we're in the correct state to perform a fetch. */
        val validStates = arrayOf(AppState.NORMAL,
                AppState.ERROR,
                AppState.FAILED)

        if (!currentState.isEqualAny(*validStates))
        {
            Timber.w("Refresh Halted: Invalid Application Manager State: $currentState")

            MNCallback.safeInvoke(onComplete, false)

            return
        }

        /* Clear out any previous error states. */
        if (currentState.isEqualAny(AppState.ERROR, AppState.FAILED))
        {
            Timber.d("Clearing Error State for Refresh...")

            currentState = AppState.NORMAL
        }

        DateTimeFormat.resetLookup()

        ChainedExecutor().also {
            // The config task ignores onError, so a config fetch that never calls back would stall
            // the chain.
            if (refreshConfig)
            {
                it.addTask(ChainedExecutor.ChainedTask(
                        "Refresh App Config", true, { onSuccess, _ ->
                            AppConfig.fetch(handler, { MNCallback.safeInvoke(onSuccess) })
                        }
                ))
            }
            if (refreshNetwork)
            {
                it.addTask(ChainedExecutor.ChainedTask(
                        "Refreshing Network", true, { onSuccess, onError ->
                            Network.current().refresh(handler, { MNCallback.safeInvoke(onSuccess) }, onError)
                        }
                ))
            }
            if (refreshUser)
            {
                it.addTask(ChainedExecutor.ChainedTask(
                        "Refreshing User", true, { onSuccess, onError ->
                            User.current().refresh(handler, { MNCallback.safeInvoke(onSuccess) }, onError)
                        }
                ))
            }
            if (refreshContent)
            {
                it.addTask(ChainedExecutor.ChainedTask(
                        "Refresh Conversations", true, { onSuccess, _ ->
                            MBApplication.getScope().launch { Conversations.fetchNext() }
                            MNCallback.safeInvoke(onSuccess)
                        }
                ))
                it.addTask(ChainedExecutor.ChainedTask(
                        "Refresh Notifications", true, { onSuccess, _ ->
                            NotificationManager.refresh()
                            MNCallback.safeInvoke(onSuccess)
                        }
                ))

                // The feature flag is read at build time from the Network as it is now, before the
                // optional network refresh task has run.
                if (Network.current().isFeatureFlagEnabled(FeatureFlag.EVENTS))
                {
                    // Unlike the other tasks, this one is built with false as its second argument.
                    it.addTask(ChainedExecutor.ChainedTask(
                            "Checking for Live Events", false, { onSuccess, _ ->
                                Network.current().eventFeature.checkForLiveEvents(true)
                                MNCallback.safeInvoke(onSuccess)
                            }
                    ))
                }
            }
            it.execute(
                    { MNCallback.safeInvoke(onComplete, true) }, { MNCallback.safeInvoke(onComplete, false) }
            )
        }
    }

    /**
     * Begins the process of signing the current user, by force, out of the current Network.
     *
     * @param handler the library handler.
     * @param onComplete callback for the consumer to receive whether the sign out was successful or not.
     */
    @JvmStatic
    @JvmOverloads
    fun signOut(handler: SubscriptionHandler, onComplete: MNConsumer<Boolean> = MNConsumer { })
    {
        Timber.d("Sign Out User ${User.current().email} (${User.current().id}) from Network ${Network.current().id}")

        /* Terminate the session with force = true; then onboarding starts again on the network. */
        @Suppress("UNCHECKED_CAST")
        AppSession.terminateSession(handler, true, SessionResultConsumer(16, onComplete as MNConsumer<Any?>))
    }

    /**
     * Initiate a switch operation to a target Network. This is not supported on a single tenant
     * build, so the switch always reports failure.
     *
     * @param handler the library handler.
     * @param networkId the target Network's system ID.
     * @param onComplete callback for the consumer to receive whether the switch was successful or failed.
     */
    @JvmStatic
    fun switchToNetwork(handler: SubscriptionHandler,
                        networkId: Long,
                        onComplete: MNConsumer<Boolean>)
    {
        Timber.d("Switching to Network $networkId")

        Timber.e("Switch To Network was invoked on a Single Tenant Application Build!")

        // This build always reports failure and never changes networks.
        MNCallback.safeInvoke(onComplete, false)
    }
}
