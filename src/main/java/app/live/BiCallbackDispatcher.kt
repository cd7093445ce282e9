/*
 * Serializable two-argument callback that runs one of several fixed behaviours, chosen by caseId,
 * against the held target. In each case the target and both arguments are cast to the types that
 * case expects. Cases 0, 1 and 6 update screen models: the broadcast title and go-live button, and
 * the screening-question header or position. Cases 2 to 5 start wallet create or unlink requests
 * through NetworkPresenter, wrapping the supplied action in success and failure consumers. Every
 * other id treats the arguments as a link and passes it to the target function or opens the URL.
 */
package app.live

import app.consumers2.CallbackConsumer
import app.consumers3.SwitchedConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.live.views.fragments.ReadyToGoCreatorFragment
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalScreeningQuestionsModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.InternalScreeningQuestionsModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.features.web3.screens.ExternalSelectWalletFragment
import com.syrino.android.features.web3.screens.LegacyInternalSelectWalletFragment
import com.syrino.android.features.web3.screens.WalletManagementFragment
import com.syrino.android.features.web3.screens.internal.InternalSelectWalletFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.views.CustomTextView
import java.io.Serializable

/**
 * Two-argument consumer whose behaviour is selected by [caseId], acting on [target].
 */
class BiCallbackDispatcher(val target: Any?, val caseId: Int) : MNBiConsumer<Any?, Any?>, Serializable {

    /**
     * Each cast throws if an argument has another type, so caseId must match the callback site it
     * is created for; only arguments cast to nullable types may be null.
     */
    override fun accept(t: Any?, u: Any?) {
        when(caseId) {
            0 -> {
                val textView = t as LegacyEditComponent?
                val fragment = target as ReadyToGoCreatorFragment
                val broadcast = fragment.liveBroadcast
                val enteredText = u as String

                // The title is stored even when the text is blank, but the button is enabled only
                // for text with a non-whitespace character: "  " becomes the title and leaves the
                // button disabled.
                broadcast.title = MNString.fromString(enteredText)
                (fragment.goLiveButton.model as LegacyButtonModel).markEnabled(!enteredText.isBlank())
            }
            1 -> {
                val item = t as ExternalScreeningQuestionsModel?
                val position = u as Int

                val headerModel = (target as ExternalScreeningQuestionsFragmentModel).headerModel
                // With no header model, the position change is ignored and nothing is marked
                // dirty.
                if (headerModel != null) {
                    // Position is zero-based while the displayed fraction is one-based, so
                    // position 0 with a question count of 5 shows 1 of 5.
                    headerModel.formatSecondaryTitleAsFraction(position + 1, ExternalOnboarding.requestAccess.questionCount)
                    // The header is marked dirty only after the new fraction is set, so its redraw
                    // sees the updated title.
                    headerModel.markDirty()
                }
            }
            2 -> {
                val walletBody = t as CreateWalletBody
                val action = u as MNAction

                val fragment = target as ExternalSelectWalletFragment
                // On success the action and fragment go to SwitchedConsumer; on failure
                // CallbackConsumer with id 9 wraps the same action.
                NetworkPresenter.createWallet(fragment, walletBody, SwitchedConsumer(action, fragment, 0), CallbackConsumer(9, action))
            }
            3 -> {
                val walletBody = t as CreateWalletBody
                val action = u as MNAction

                val fragment = target as LegacyInternalSelectWalletFragment
                // Same request as case 2, with SwitchedConsumer id 1 on success and
                // CallbackConsumer id 11 on failure.
                NetworkPresenter.createWallet(fragment, walletBody, SwitchedConsumer(1, action, fragment), CallbackConsumer(11, action))
            }
            4 -> {
                val wallet = t as Wallet
                val action = u as MNAction

                val failureCallback = CallbackConsumer(14, action)
                // Unlike the create cases, the action is passed directly as the success callback,
                // and only the failure path is wrapped.
                NetworkPresenter.unlinkWallet(target as WalletManagementFragment, wallet, action, failureCallback)
            }
            5 -> {
                val walletBody = t as CreateWalletBody
                val action = u as MNAction

                val fragment = target as InternalSelectWalletFragment
                // Same request as cases 2 and 3, with SwitchedConsumer id 7 on success and
                // CallbackConsumer id 15 on failure.
                NetworkPresenter.createWallet(fragment, walletBody, SwitchedConsumer(7, action, fragment), CallbackConsumer(15, action))
            }
            6 -> {
                val item = t as InternalScreeningQuestionsModel?
                val position = u as Int

                (target as InternalScreeningQuestionsFragmentModel).updateQuestionPosition(position)
            }
            else -> {
                // Any caseId outside 0 to 6, negative ones included, lands here, and the target is
                // read as an optional link handler.
                val textView = t as CustomTextView?
                val linkInfo = u as LinkInfo
                // Without a link handler the URL is opened directly
                (target as Function1<LinkInfo, Unit>?)?.invoke(linkInfo) ?: UrlUtil.handleUrl(linkInfo.url)
            }

        }
    }
}
