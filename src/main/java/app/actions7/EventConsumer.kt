/*
 * A single callback class serves many unrelated call sites. The caseIndex fixed at construction
 * picks a branch, and that branch casts param to the type its site delivers: a String, Boolean,
 * CommandError, ListData, AppSessionResult, ButtonModel, TextModel, Space or List. Branches show
 * an error screen or dialog, log failures, store indicators or the current space, set the session
 * state, or drive the ExternalOnboarding navigator. Several branches only perform the cast. No
 * state is held besides caseIndex.
 */
package app.actions7

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.screens.ErrorFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import kotlinx.coroutines.flow.update
import timber.log.Timber

// caseIndex selects which callback this instance performs.
class EventConsumer(
    @JvmField val caseIndex: Int,
) : MNConsumer<Any?>, Serializable {
    /**
     * A wrongly typed param makes the cast throw ClassCastException out of acceptThrows. Cases 5,
     * 6, 7 and 19 cast to a nullable type, so null passes their cast.
     */
    override fun acceptThrows(param: Any?) {
        when (caseIndex) {
            0 -> {
                val errorMessage: String = param as String
                AppUtil.closeGlobalLoadingDialogs()
                // Global loading dialogs are closed before the error screen appears. A blank
                // message such as "  " falls back to R.string.error_generic, and the screen offers
                // RELAUNCH as its resolution.
                FragmentNavigator.showFragment(ErrorFragment.create(if (errorMessage.isNotBlank()) MNString.fromString(errorMessage) else MNString.fromStringRes(R.string.error_generic), ErrorFragment.ResolutionAction.RELAUNCH))
            }
            1 -> {
                val approved: Boolean = param as Boolean
            }
            2 -> {
                val approved: Boolean = param as Boolean
            }
            3 -> {
                val e: CommandError = param as CommandError
                Timber.e("Failed to fetch Network Switcher Indicators: " + e.message)
            }
            4 -> {
                val listData: ListData<*> = param as ListData<*>
                // The items are cast to List<Nothing> only to fit the setter's parameter. The
                // element types are not checked at this point.
                IndicatorsRepository.setNetworkSwitcherIndicators(listData.items as List<Nothing>)
            }
            5 -> {
                // The result may be null and is not read. The session state becomes 11 whatever
                // arrives.
                val sessionResult: AppSessionResult? = param as AppSessionResult?
                AppSession.changeState(11)
            }
            6 -> {
                // The nullable cast lets null through, but the !! on the next line throws
                // NullPointerException, so this case needs a non-null error.
                val command: CommandError? = param as CommandError?
                DialogUtil.showError(command!!)
            }
            7 -> {
                val command: CommandError? = param as CommandError?
                Timber.d("Failed to fetch cheers, whoops.")
            }
            8 -> {
                param as ButtonModel
                // The button model is only type-checked. The click pops the current onboarding
                // strategy.
                ExternalOnboarding.navigator.popCurrentStrategy()
            }
            9 -> {
                val command: CommandError = param as CommandError
                Timber.e("Continue Onboarding Failed: %s", command.message)
                DialogUtil.showError(command)
            }
            10 -> {
                val model: ButtonModel = param as ButtonModel
                // The click starts the LAUNCH_MULTI_TENANT strategy at the NETWORK_SEARCH screen,
                // whatever the model holds.
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.LAUNCH_MULTI_TENANT, ExternalOnboardingScreen.NETWORK_SEARCH)
            }
            11 -> {
                val command: CommandError = param as CommandError
                DialogUtil.showError(command)
            }
            12 -> {
                val model: TextModel = param as TextModel
                val onboarding: ExternalOnboarding = ExternalOnboarding
                // Direct join is set on the credentials before goForward, so the next step of the
                // current strategy sees it.
                onboarding.userCredentials.setDirectJoin(true)
                onboarding.navigator.currentStrategy.goForward()
            }
            13 -> {
                val success: Boolean = param as Boolean
                Timber.d("Sign Out Success: " + success)
                // The loading dialog closes whether success is true or false.
                LoadingDialog.close()
            }
            14 -> {
                val firstHale: Boolean = param as Boolean
            }
            15 -> {
                param as TextModel
                val onboarding: ExternalOnboarding = ExternalOnboarding
                // Cases 15 and 16 behave the same, both starting NETWORK_SIGN_UP. Case 20 starts
                // NETWORK_SIGN_IN instead.
                onboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_UP)
            }
            16 -> {
                param as TextModel
                val onboarding: ExternalOnboarding = ExternalOnboarding
                onboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_UP)
            }
            17 -> {
                val e: CommandError = param as CommandError
                Timber.w("Failed to fetch indicators!")
            }
            18 -> {
                val space: Space = param as Space
                // The update lambda ignores the old value, so the flow's value is simply replaced
                // by this space and collectors receive it.
                Spaces.spaceFlow.update { space }
            }
            19 -> {
                // A null error passes the cast and is still handed to Timber.e.
                val error: CommandError? = param as CommandError?
                Timber.e(error)
            }
            20 -> {
                param as TextModel
                val onboarding: ExternalOnboarding = ExternalOnboarding
                onboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_IN)
            }
            21 -> {
                // Cases 21 through 28 only cast their argument, so a wrongly typed value still
                // throws.
                val poll: List<*> = param as List<*>
            }
            22 -> {
                val command: CommandError = param as CommandError
            }
            23 -> {
                val command: CommandError = param as CommandError
            }
            24 -> {
                val command: CommandError = param as CommandError
            }
            25 -> {
                val command: CommandError = param as CommandError
            }
            26 -> {
                val response: CommandError = param as CommandError
            }
            27 -> {
                val e: CommandError = param as CommandError
            }
            28 -> {
                val response: CommandError = param as CommandError
            }
            else -> {
                // Every other index, including negative ones and any above 28, requires a Boolean.
                param as Boolean
            }
        }
    }
}
