/*
 * Keeps a stack of onboarding strategy objects, plus a state flow holding the strategy whose
 * screens are being shown. The begin methods build a strategy from its enum value, push it,
 * publish it to the flow and start it. popCurrentStrategy removes the top entry and resumes the
 * one below, or publishes an abort strategy once the stack is empty. currentStrategy reads the
 * flow while the history properties read the stack, so clears, silent pops and markers can leave
 * the two pointing at different strategies. Entry points check session state first and, when it is
 * missing, log and throw only in debug builds.
 */
package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.FragmentAnimation
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalOnboardingContainerFragment
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.features.onboarding.external.strategy.ExternalNoOpStrategy
import com.syrino.android.features.onboarding.external.strategy.exit.ExternalAbortStrategy
import com.syrino.android.features.onboarding.external.strategy.exit.ExternalPointOfNoReturnStrategy
import com.syrino.android.features.payments.PlanAboutLauncher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import timber.log.Timber

class ExternalOnboardingNavigator
{
    // Most recent strategy is last. This list is public and mutable, so anything that changes it
    // directly leaves strategyFlow unchanged.
    val strategyStack = ArrayList<BaseExternalStrategy>()

    // Seeded with a no-op strategy so currentStrategy and screenChanges have a value before
    // anything begins; that seed is never pushed onto the stack.
    private val strategyFlow = MutableStateFlow<BaseExternalStrategy>(ExternalNoOpStrategy())

    fun clearStrategyStack()
    {
        Timber.d("Cleaning up the Strategy stack")
        // Only the stack is emptied; the flow still holds the last published strategy, so
        // currentStrategy keeps returning it.
        this.strategyStack.clear()
    }

    fun beginStrategy(strategy : ExternalOnboardingStrategy,
                      from : ExternalOnboardingScreen = ExternalOnboardingScreen.NONE,
                      popCurrent: Boolean = false,
                      deDup: Boolean = false)
    {
        Timber.d("Beginning New Strategy: $strategy...")

        val newStrategy = strategy.createStrategyInstance()

        // popCurrent replaces the top entry instead of stacking over it; on an empty stack
        // removeLastOrNull simply does nothing.
        if (popCurrent)
            this.strategyStack.removeLastOrNull()

        //add the new strategy to the stack
        this.strategyStack.add(newStrategy)
        // The new strategy is published before begin is called, the reverse of the order used by
        // the bypass methods.
        this.strategyFlow.value = newStrategy

        //begin the strategy
        newStrategy.begin(from)

        if (deDup)
        {
            // Looks exactly two below the top, skipping the entry directly beneath the new one.
            // Example: pushing A2 onto [A1, B] gives [A1, B, A2], so index 0 is checked; if A1 has
            // A2's enum type and holds A2's current screen, A1 is removed, leaving [B, A2].
            val possibleDuplicateIndex = this.strategyStack.lastIndex - 2
            // With fewer than three entries the index is negative and getOrNull returns null, so
            // de-duplication is skipped.
            val possibleDuplicate = this.strategyStack.getOrNull(possibleDuplicateIndex)
            if (possibleDuplicate != null)
            {
                //for de-dupe purposes we want to check that the strategy is the same type as current
                //and that the screen we're currently on exists in the duplicate strategy
                if (ExternalOnboardingStrategy.getEnumeratedType(possibleDuplicate) == this.currentStrategyType &&
                    possibleDuplicate.hasScreenTypeInStack(this.currentStrategy.currentScreenType))
                {
                    this.strategyStack.removeAt(possibleDuplicateIndex)
                }
            }
        }
    }

    // The default bypassToStrategy is evaluated at call time, before the push, so it names the
    // strategy that was current when the bypass started.
    fun beginBypassStrategy(strategy : ExternalOnboardingStrategy,
                            bypassToScreen: ExternalOnboardingScreen,
                            bypassToStrategy: ExternalOnboardingStrategy = this.currentStrategyType,
                            bypassFinishedCallback : MNAction? = null)
    {
        Timber.d("Beginning New Bypass Strategy: $strategy...")

        val newStrategy = strategy.createStrategyInstance()
        //add the new strategy to the stack
        this.strategyStack.add(newStrategy)

        //set the return targets for the bypass flow
        newStrategy.bypassReturnTargetScreen = bypassToScreen
        newStrategy.bypassReturnTargetStrategy = bypassToStrategy
        //set the given bypass finished callback
        newStrategy.bypassFinishedHandler = bypassFinishedCallback

        //begin the strategy
        newStrategy.begin()
        // Published only after begin, and begin receives no from screen, unlike beginStrategy.
        this.strategyFlow.value = newStrategy
    }

    fun beginBypassStrategyWithCallback(strategy : ExternalOnboardingStrategy,
                                        bypassFinishedCallback : MNAction)
    {
        Timber.d("Beginning New Bypass with Callback Strategy: $strategy")

        val newStrategy = strategy.createStrategyInstance()
        //add the new strategy to the stack
        this.strategyStack.add(newStrategy)

        //set the return targets for the bypass flow
        newStrategy.bypassReturnTargetScreen = ExternalOnboardingScreen.NONE
        // Both return targets are set to NONE, leaving the required callback as the only hook for
        // the end of the bypass.
        newStrategy.bypassReturnTargetStrategy = ExternalOnboardingStrategy.NONE
        //set the given bypass finished callback
        newStrategy.bypassFinishedHandler = bypassFinishedCallback

        //begin the strategy
        newStrategy.begin()
        this.strategyFlow.value = newStrategy
    }

    // Reads the flow, not the stack top; after a silent pop or a clear the two can differ.
    val currentStrategy : BaseExternalStrategy
        get() = this.strategyFlow.value

    // The screens of whichever strategy is current; NONE means no screen to show yet.
    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    val screenChanges: kotlinx.coroutines.flow.Flow<BaseExternalStrategy.ScreenState>
        get() = strategyFlow.flatMapLatest { it.currentScreen }.filter { it.screen != ExternalOnboardingScreen.NONE }

    // Hands out the mutable flow itself, so a caller can set its value without touching the stack.
    fun getCurrentStrategyFlow(): MutableStateFlow<BaseExternalStrategy> {
        return strategyFlow
    }

    fun beginChooser()
    {
        Timber.e("Cannot join a different network on a single-tenant build!")
        // In release builds this call only logs and returns, leaving the stack and the flow
        // unchanged.
        if (Config.isDebug()) throw IllegalStateException("Multi-Tenant Build Required!")
    }

    fun beginCompletion()
    {
        Timber.d("Starting Completion Strategy...")
        // Name confirmation is checked first, so a user who must confirm a name gets SSO
        // completion even when no current network is set. In each branch the container is shown
        // before the strategy begins.
        if (User.current().needsToConfirmName)
        {
            Timber.d("Starting SSO Completion Strategy...")
            showOnboardingContainer()
            beginStrategy(strategy = ExternalOnboardingStrategy.SSO_COMPLETION)
        }
        else if (AppSession.hasCurrentNetwork)
        {
            showOnboardingContainer()
            beginStrategy(strategy = ExternalOnboardingStrategy.COMPLETION)
        }
        else
        {
            val explanationMessage = "Begin Completion invoked without having a current network set!"
            Timber.e(explanationMessage)
            if (Config.isDebug()) throw IllegalStateException("Current Network Required!")
        }
    }

    fun beginLaunch()
    {
        // The stack is not cleared here, unlike beginRelaunch, so the launch strategy lands on top
        // of any existing entries.
        showOnboardingContainer(animated = false)
        Timber.d("Starting Onboarding (Single-Tenant)...")
        this.beginStrategy(strategy = ExternalOnboardingStrategy.LAUNCH_SINGLE_TENANT)
    }

    fun beginMembershipStatus()
    {
        Timber.d("Starting Membership Status Strategy...")
        if (AppSession.hasCurrentUser)
        {
            showOnboardingContainer()
            beginStrategy(strategy = ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
        }
        else
        {
            val explanationMessage = "Begin Membership Status invoked without having a current user!"
            Timber.e(explanationMessage)
            if (Config.isDebug()) throw IllegalStateException("Current User Required!")
        }
    }

    fun beginNetworkCreate()
    {
        Timber.w("Begin Network Create was invoked from a single tenant build!")
        if (Config.isDebug()) throw IllegalStateException("Multi-Tenant Build Required!")
    }

    fun beginNetworkSignUp()
    {
        if (Network.hasIntermediate())
        {
            Timber.d("Launching Network Sign Up...")
            showOnboardingContainer()
            beginStrategy(strategy = ExternalOnboardingStrategy.NETWORK_SIGN_UP)
        }
        else
        {
            val explanationMessage = "Begin Network Sign Up was invoked without an intermediate network set!"
            Timber.w(explanationMessage)
            if (Config.isDebug()) throw IllegalStateException("Intermediate Network Required!")
        }
    }

    fun beginRelaunch()
    {
        // The stack is cleared first so the sign-in strategy becomes its only entry; until
        // beginStrategy publishes it, the flow still holds the old strategy.
        this.strategyStack.clear()
        showOnboardingContainer(animated = false)
        Timber.d("Restarting Onboarding (Single-Tenant)...")
        this.beginStrategy(strategy = ExternalOnboardingStrategy.NETWORK_SIGN_IN)

    }

    /**
     * Begin Network Sign In starts the sign in strategy for the intermediate network.
     */
    fun beginNetworkSignIn()
    {
        if (Network.hasIntermediate())
        {
            Timber.d("Launching Network Back In...")
            showOnboardingContainer()
            val strategyType = ExternalOnboardingStrategy.NETWORK_SIGN_IN
            // The from argument is SIGN_IN, whereas the other entry points use the default NONE.
            beginStrategy(strategy = strategyType, from = ExternalOnboardingScreen.SIGN_IN)
        }
        else
        {
            val explanationMessage = "Begin Network Sign In was invoked without an intermediate network set!"
            Timber.w(explanationMessage)
            if (Config.isDebug()) throw IllegalStateException("Intermediate Network Required!")
        }
    }

    fun beginOrContinuePlanSelection(bundleFull : BundleData,
                                     plan: PlanData,
                                     onSuccess: MNAction,
                                     onFailure: MNConsumer<CommandError>)
    {
        // The bundle and plan are stored before any branch is chosen, so both paths see the new
        // selection.
        ExternalOnboarding.userCredentials.setBundlePlanAndInviteToken(bundleFull, plan)
        val selectionRequired =
            if (Network.intermediate(true).isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN))
                Network.intermediate(true).isAccessGated
            else
                Network.intermediate(true).isPaid

        if (selectionRequired && AppSession.hasCurrentUser)
        {
            // When switching bundles or already in plan modification, membership status is
            // refreshed and its result is forwarded to the callbacks; the current strategy is not
            // advanced on this path.
            if (ExternalOnboarding.userCredentials.isSwitchingBundles ||
                AppSession.membershipStatus.isSwitchingBundles ||
                ExternalOnboarding.navigator.currentStrategyType == ExternalOnboardingStrategy.PLAN_MODIFICATION)
            {
                AppSession.membershipStatus.refreshMembershipStatus(
                    handler = FragmentNavigator.subscriptionHandler,
                    onSuccess = MNAction { onSuccess.run() },
                    onError = MNConsumer { error -> onFailure.run(error) })
            }
            else
            {
                // This goes through ExternalOnboarding.navigator rather than this instance, then
                // reports success right after goForward returns.
                ExternalOnboarding.navigator.currentStrategy.goForward()
                onSuccess.run()
            }
        }
        else
        {
            ExternalOnboarding.navigator.currentStrategy.goForward()
            onSuccess.run()
        }
    }

    fun launchPlanAbout(onResult: MNConsumer<Boolean>,
                        bundle: BundleThinData,
                        bundleInviteToken: String? = null)
    {
        Timber.d("Launching Plan About UI...")

        // onResult gets false on any command error. On dismissal it gets true only if the returned
        // intent carries the choose_plan_success extra set to true; a null intent or a missing
        // extra gives false.
        PlanAboutLauncher.forBundle(bundle)
            .withBundleInviteToken(bundleInviteToken)
            .withErrorHandler(MNConsumer<CommandError> { onResult.run(false) })
            .withDismissHandler(MNConsumer {
                result -> onResult.run(result?.getBooleanExtra("Key::choose_plan_success", false) == true)
            })
            .go()
    }

    fun markPointOfNoReturn()
    {
        // On an empty stack no marker is added. The flow is never changed here.
        if (this.strategyStack.isNotEmpty())
        {
            // The marker goes just below the top entry, e.g. [A, B] becomes [A, marker, B], so a
            // later pop of B exposes the marker instead of A.
            Timber.d("Marking point of no return in strategy stack...")
            //insert the marker just below the current strategy
            this.strategyStack
                .add(this.strategyStack.size - 1,
                             ExternalPointOfNoReturnStrategy())
        }
    }

    fun popCurrentStrategy()
    {
        this.popCurrentStrategySilent()
        //get the current strategy
        val currentStrategy = this.strategyStack.lastOrNull()
        //if we have a strategy then resume it
        currentStrategy?.let{
            // The entry left on top is published and resumed, so the previous strategy carries on
            // rather than starting over.
            this.strategyFlow.value = it
            it.resume()
        }

        if (this.strategyStack.isEmpty())
        {
            // The abort strategy is begun and published but never pushed, so the stack stays empty
            // and hasStrategy stays false.
            val abortStrategy = ExternalAbortStrategy()
            abortStrategy.begin()
            this.strategyFlow.value = abortStrategy
        }
    }

    /** Back within the current strategy, as the back button does. */
    fun navigateBack() {
        currentStrategy.goBack()
    }

    fun popCurrentStrategySilent()
    {
        // Only the stack changes: nothing is resumed or published, and currentStrategy still
        // returns the removed strategy.
        this.strategyStack.removeLastOrNull()
    }

    // Checks the stack alone; the seeded no-op strategy or a published abort strategy does not
    // count.
    fun hasStrategy() = this.strategyStack.isNotEmpty()

    // Derived from the flow's strategy, so it may differ from the type of the stack's top entry.
    val currentStrategyType: ExternalOnboardingStrategy
        get() = ExternalOnboardingStrategy.getEnumeratedType(this.currentStrategy)

    val currentPrimeStrategyType: ExternalOnboardingStrategy
        get() = this.strategyStack.lastOrNull { ExternalOnboardingStrategy.getEnumeratedType(it).isPrimeStrategy() }
            ?.let { ExternalOnboardingStrategy.getEnumeratedType(it) } ?: ExternalOnboardingStrategy.NONE

    val previousPrimeStrategyType: ExternalOnboardingStrategy
        get() = this.strategyStack.filter { ExternalOnboardingStrategy.getEnumeratedType(it).isPrimeStrategy() }.toMutableList()
            .apply { this.removeLastOrNull() }
            .lastOrNull()?.let { ExternalOnboardingStrategy.getEnumeratedType(it) } ?: ExternalOnboardingStrategy.NONE

    val previousStrategy: ExternalOnboardingStrategy
        get() = if (this.strategyStack.size < 2)
                    ExternalOnboardingStrategy.NONE
                else
                    //skip 1 from the last to get the previous
                    this.strategyStack.takeLast(2).first()
                        .currentStrategyType

    val hasNavigationHistory: Boolean
        get() = this.strategyStack.size > 1 || this.currentStrategy.canGoBack()

    companion object
    {
        fun showOnboardingContainer(animated : Boolean = true,
                                    addToBackStack : Boolean = true)
        {
            Timber.d("Launching Onboarding Container...")
            // addToBackStack maps to the inverse skipOnBack flag, animated picks slide-right or no
            // animation, and forceShow is always passed as true.
            FragmentNavigator.showFragment(ExternalOnboardingContainerFragment(),
                                           skipOnBack = !addToBackStack,
                                           animationType =
                                               when (animated)
                                               {
                                                   true -> FragmentAnimation.SLIDE_RIGHT
                                                   else -> FragmentAnimation.NONE
                                               },
                                           forceShow = true
                                           )
        }
    }
}
