/*
 * Runs one of many callback bodies, picked by the integer fixed when the instance is built, so a
 * single Serializable class can serve as many different consumers. acceptThrows casts the incoming
 * value to the type its branch expects and then acts on it. Most branches take a CommandError and
 * show it in a dialog or toast, or only log it, and some first close the loading dialog. Other
 * branches open the welcome checklist, start an onboarding strategy, open the help page in a
 * browser, or show one of three chat completion fragments. Any branch number outside 0 to 28 falls
 * to the last branch.
 */
package actions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.ai.screens.AiChatCompletionFragment
import com.syrino.android.features.ai.screens.AiChatCompletionItemsFragment
import com.syrino.android.features.ai.screens.AiChatCompletionYesNoFragment
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.PriceModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import java.net.URISyntaxException
import timber.log.Timber

/**
 * Shared callback whose behaviour is selected by [branch].
 */
class ActionConsumer(val branch: Int) : MNConsumer<Any?>, Serializable {

    @Throws(URISyntaxException::class)
    override fun acceptThrows(o: Any?) {

        // Every branch begins with a cast of o to one type, so a null o or a value of another type
        // throws before that branch does anything; callers must pair each branch number with the
        // value type it expects.
        when (branch) {
            // Closes the loading dialog before showing the error, as branches 19, 20 and 22 also
            // do; branches such as 5 and 7 only show the error and leave the loading dialog as it
            // is.
            0 -> kotlin.run {
                val mnError = o as CommandError
                LoadingDialog.close()
                DialogUtil.showError(mnError)
            }
        
            1 -> kotlin.run {
                val membershipId = o as Int
            }
        
            2 -> kotlin.run {
                val commandError = o as CommandError
            }
        
            3 -> kotlin.run {
                val iconGutterModel = o as IconGutterModel
                // The cast only fixes the accepted type; the welcome checklist opens the same way
                // whatever the model holds.
                WebUiNavigator.inNetwork().welcomeChecklist().show()
            }
        
            4 -> kotlin.run {
                val mnError = o as CommandError
                // Branches 4 and 6 log the error at debug level and show nothing to the user,
                // unlike dialog branches such as 5 and 7.
                Timber.d(mnError)
            }

            5 -> kotlin.run {
                val mnError = o as CommandError
                DialogUtil.showError(mnError)
            }

            6 -> kotlin.run {
                val mnError = o as CommandError
                Timber.d(mnError)
            }

            7 -> kotlin.run {
                val mnError = o as CommandError
                DialogUtil.showError(mnError)
            }

            8 -> kotlin.run {
                val signedInAsModel = o as ExternalSignedInAsModel
                // The signed-in model only fixes the accepted type; the ACCOUNT_MANAGEMENT
                // strategy starts whatever the model holds.
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
            }
        
            9 -> kotlin.run {
                val teamMemberId = o as Int
            }
        
            10 -> kotlin.run {
                val priceModel = o as PriceModel
            }
        
            11 -> kotlin.run {
                val priceModel = o as PriceModel
            }
        
            12 -> kotlin.run {
                val priceModel = o as PriceModel
            }

            13 -> {
                val mnError = o as CommandError
                DialogUtil.showError(mnError)
            }

            14 -> kotlin.run {
                val legacyButtonModel = o as LegacyButtonModel
                // Branches 14 and 16 both open AppConfig.helpPageLink; the button model does not
                // change the link.
                AppUtil.launchBrowser(AppConfig.helpPageLink)
            }

            15 -> {
                val mnError = o as CommandError
                DialogUtil.showError(mnError)
            }

            16 -> kotlin.run {
                val legacyButtonModel = o as LegacyButtonModel
                AppUtil.launchBrowser(AppConfig.helpPageLink)
            }

            17 -> kotlin.run {
                val bool = o as Boolean
                // %s is filled with the Boolean, so the log line ends in true or false.
                Timber.d("Handle URL Success: %s", bool)
            }

            18 -> {
                val mnError = o as CommandError
                DialogUtil.showError(mnError)
            }

            19 -> {
                val mnError = o as CommandError
                LoadingDialog.close()
                DialogUtil.showError(mnError)
            }

            20 -> {
                val mnError = o as CommandError
                LoadingDialog.close()
                DialogUtil.showError(mnError)
            }

            21 -> {
                val mnError = o as CommandError
                DialogUtil.showError(mnError)
            }

            22 -> {
                val mnError = o as CommandError
                LoadingDialog.close()
                DialogUtil.showError(mnError)
            }

            23 -> {
                val mnError = o as CommandError
                DialogUtil.showError(mnError)
            }

            24 -> {
                val mnError = o as CommandError
                LoadingDialog.close()
                // This is the only branch that reports the error as a toast rather than a dialog,
                // after closing the loading dialog.
                ToastUtil.showError(mnError)
            }

            25 -> {
                val mnError = o as CommandError
                DialogUtil.showError(mnError)
            }

            26 -> {
                val mnError = o as CommandError
                DialogUtil.showError(mnError)
            }

            27 -> kotlin.run {
                val chatCompletionModel = o as NavigationButtonModel
                Timber.d("Starting Chat Completion...")
                // Branches 27, 28 and the else branch differ only in their log line and in which
                // chat completion fragment they create and show.
                AiChatCompletionFragment().show()
            }

            28 -> kotlin.run {
                val chatCompletionModel = o as NavigationButtonModel
                Timber.d("Starting Chat Completion Items...")
                AiChatCompletionItemsFragment().show()
            }

            else -> kotlin.run {
                // Reached by every branch number not listed above, negatives and anything over 28
                // included, so such a number also expects a NavigationButtonModel.
                val chatCompletionModel = o as NavigationButtonModel
                Timber.d("Starting Chat Completion Yes/No...")
                AiChatCompletionYesNoFragment().show()
            }
        }
    }
}
