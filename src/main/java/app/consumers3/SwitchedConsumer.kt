/*
 * Implements one serializable consumer whose acceptThrows behaviour is picked by the integer
 * branch, casting the accepted value, target and context to the types that branch needs. The
 * branches cover several areas: disconnecting a wallet on several wallet screens, confirming a
 * bundle purchase, building and paging poll answerer lists, classifying a membership status,
 * cancelling onboarding progress, advancing on a checked spinner, handling payment and video
 * errors, paging creation spaces, and completing welcome checklist items. Branch 11 builds a
 * second instance with branch 12 as its failure callback, so those two work as a pair. A branch
 * given values of the wrong types fails at its first cast with a ClassCastException.
 */
package app.consumers3

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.component.fancyspinner.FancySpinnerState
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.content.polls.views.fragments.lists.PublicAnswerersFragment
import com.syrino.android.features.content.polls.views.fragments.lists.PublicAnswerersList
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.posts.global.data.GlobalCreationSpacesPageableModel
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatus
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipProblem
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.models.rest.response.InternalMembershipStatusData
import com.syrino.android.features.onboarding.internal.screens.InternalCancelProgressFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.ConfirmWalletModel
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.screens.ExternalSelectWalletFragment
import com.syrino.android.features.web3.screens.LegacyInternalSelectWalletFragment
import com.syrino.android.features.web3.screens.LegacyInternalWalletConfirmationFragment
import com.syrino.android.features.web3.screens.internal.InternalSelectWalletFragment
import com.syrino.android.features.web3.screens.internal.InternalWalletConfirmationFragment
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemModel
import com.syrino.android.features.welcomechecklist.components.checklistitem.PostChecklistComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.PostChecklistModel
import com.syrino.android.features.welcomechecklist.components.checklistitem.SuggestionChecklistComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.SuggestionChecklistModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber
import java.io.Serializable

/**
 * Consumer whose behaviour is chosen by [branch]; [target] and [context] hold what each branch needs.
 */
@Suppress("IMPLICIT_CAST_TO_ANY", "UNCHECKED_CAST", "UNUSED_VARIABLE")
class SwitchedConsumer(val target: Any?, val context: Any?, val branch: Int) : MNConsumer<Any?>, Serializable {

    /**
     * Puts the action in target and keeps the branch last, so SwitchedConsumer(3, action, model)
     * is the same as SwitchedConsumer(action, model, 3).
     */
    constructor(branch: Int, action: MNAction, context: Any?) : this(action, context, branch)

    /**
     * Each branch casts p0, target and context on entry; later uses then rely on Kotlin smart
     * casts. Any branch number outside 0 to 17 falls to the final else, which handles suggestion
     * checklist items.
     */
    override fun acceptThrows(p0: Any?) {
        when (branch) {
            // Wallet disconnect on the external selection screen: the target action runs first,
            // then the list is emptied, the stored wallet selection is cleared and the footer's
            // next button is disabled.
            0 -> {
                val token = p0 as Wallet
                target as MNAction
                target.run()
                context as ExternalSelectWalletFragment
                // Inside this block walletsList and the final markDirty refer to the list model,
                // so the model is marked dirty once, after the list, the credentials and the
                // footer have changed.
                with (context.walletsList.model) {
                    walletsList.clear()
                    // The safe cast means setHasNext is only called when the list really is a
                    // Wallets; any other list type is just cleared.
                    walletsList.apply { (this as? Wallets)?.setHasNext(true) }
                    ExternalOnboarding.userCredentials.clearSelectedWallet()
                    // If footerModel is null, the button is left as it is and only the list model
                    // is redrawn.
                    context.viewModel.footerModel?.apply {
                        setNextButtonEnabled(false)
                        markDirty()
                    }
                    markDirty()
                }
                ToastUtil.showSuccess(R.string.wallet_disconnected)
            }
            // Same disconnect for the legacy internal screen, but the selection is replaced with
            // an empty Wallet, the screen's button is disabled, and the target action runs last,
            // after the toast.
            1 -> {
                val token = p0 as Wallet
                context as LegacyInternalSelectWalletFragment
                with (context.walletsList.model) {
                    walletsList.clear()
                    walletsList.apply { (this as? Wallets)?.setHasNext(true) }
                    context.selectedWallet = Wallet()
                    (context.buttonComponent.model as ButtonModel).apply {
                        markDisabled()
                        markDirty()
                    }
                    markDirty()
                }
                ToastUtil.showSuccess(R.string.wallet_disconnected)
                target as MNAction
                target.run()
            }
            // Bundle purchase on the legacy confirmation screen. Here p0 is the completion action,
            // not data. The model is marked busy before the bundle, the plan id and the wallet are
            // read from it. Success runs the completion action directly, and errors go to the
            // model's onBuyError with the same action and fragment.
            2 -> {
                val onComplete = p0 as MNAction
                LegacyAnalytics.sendEvent("submitted member_funnel", "submit", "member_funnel", "bundle_buy_crypto_wallet_form_internal")
                target as ConfirmWalletModel
                target.markBusy()
                val bundle = target.bundle
                val planId = target.plan.id
                val wallet = target.wallet
                context as LegacyInternalWalletConfirmationFragment
                PaymentController.buyBundle(
                    context,
                    bundle,
                    planId,
                    wallet,
                    onSuccess = { onComplete.run() },
                    onError = { e -> target.onBuyError(e, onComplete, context) }
                    )
            }
            // Unlike branches 0, 1 and 7, this branch casts the list with a hard cast, so a list
            // that is not Wallets throws here. The context is the list model itself, not a
            // fragment.
            3 -> {
                val token = p0 as Wallet
                Timber.d("Result from Create Wallet: $token")
                context as WalletsListModel
                context.walletsList.clear()
                context.walletsList.apply { (this as Wallets).setHasNext(true) }
                context.markDirty()
                ToastUtil.showSuccess(R.string.wallet_disconnected)
                target as MNAction
                target.run()
            }
            // Closes the loading dialog, then registers one tab per poll choice, keyed by the
            // choice id and titled with its short display string. Each tab holds a
            // PublicAnswerersList built for that choice. The target is cast as nullable, so a null
            // callback still passes the cast.
            4 -> {
                val space = p0 as OwnableSpace
                LoadingDialog.close()
                context as PublicAnswerersFragment
                for (choice in context.pollCard.choices.rawDataList) {
                    context.registerTab(choice.id, context.pollCard.choices.getShortDisplayString(choice.id), PublicAnswerersList.create(context.pollCard, choice))
                }
                MNCallback.safeInvoke(target as MNAction?)
            }
            // One page of answerers: an empty page sets hasMorePages to false and a page with any
            // item sets it to true. Then the page is passed on to the context consumer.
            5 -> {
                val dataList = p0 as List<*>
                target as PublicAnswerersList
                target.hasMorePages = !dataList.isEmpty()
                context as MNConsumer<Any?>
                context.accept(dataList)
            }
            // Expands the tapped member, held in context. If member A was expanded and B is
            // tapped, A's row is notified so it redraws, then B becomes expanded and is notified.
            // If A is tapped again, the equality check skips the first notify, and A's row is
            // notified once.
            6 -> {
                val dataComponent = p0 as MemberListComponent
                target as PublicAnswerersList
                if (target.expandedMember != context as MemberData) {
                    target.notifyItemChanged(target.expandedMember)
                }
                target.expandedMember = context
                target.notifyItemChanged(context)
            }
            // Same disconnect steps as branch 1, applied to the newer internal selection screen.
            7 -> {
                val token = p0 as Wallet
                context as InternalSelectWalletFragment
                with (context.walletsList.model) {
                    walletsList.clear()
                    walletsList.apply { (this as? Wallets)?.setHasNext(true) }
                    context.selectedWallet = Wallet()
                    (context.buttonComponent.model as ButtonModel).apply {
                        markDisabled()
                        markDirty()
                    }
                    markDirty()
                }
                ToastUtil.showSuccess(R.string.wallet_disconnected)
                target as MNAction
                target.run()
            }
            // Same purchase steps as branch 2, but the fragment passed to buyBundle and onBuyError
            // is the newer internal confirmation screen.
            8 -> {
                val onComplete = p0 as MNAction
                LegacyAnalytics.sendEvent("submitted member_funnel", "submit", "member_funnel", "bundle_buy_crypto_wallet_form_internal")
                target as ConfirmWalletModel
                target.markBusy()
                val bundle = target.bundle
                val planId = target.plan.id
                val wallet = target.wallet
                context as InternalWalletConfirmationFragment
                PaymentController.buyBundle(
                    context,
                    bundle,
                    planId,
                    wallet,
                    onSuccess = { onComplete.run() },
                    onError = { e -> target.onBuyError(e, onComplete, context) }
                )
            }
            // Stores the fetched status in target, then derives target.problem and always forwards
            // it to the context consumer. Empty data, or a plan id that differs from the plan in
            // the current payment info, starts a new session. Otherwise the result, in order, is:
            // bundle archived; plan missing from the bundle or not unpaid, both giving
            // unavailable; or an unpaid plan classified by its gates.
            9 -> {
                val membershipStatusData = p0 as InternalMembershipStatusData
                target as InternalMembershipStatus
                target.statusData = membershipStatusData
                // target.statusData was just set to membershipStatusData, so both names read the
                // same object. isEmpty is tested first, so planId is only compared on non-empty
                // data.
                if (!membershipStatusData.isEmpty && target.statusData.planId == InternalOnboarding.paymentInfo.plan.id) {
                    // Any non-blank archivedAt counts as archived; a blank or whitespace-only
                    // value passes to the plan lookup.
                    if(target.statusData.bundle.archivedAt.isNotBlank()) {
                        target.problem = InternalMembershipProblem.PAID_BUNDLE_ARCHIVED
                    } else {
                        // find returns null when no plan in the bundle has the membership's
                        // planId, which leads to PAID_BUNDLE_UNAVAILABLE below.
                        val plan = target
                            .statusData
                            .bundle
                            .plans
                            .find { planData -> planData.id == target.statusData.planId }

                        if(plan != null) {
                            if (plan.isNotPaid) {
                                // Before classifying, a fresh BundleData holding only the id,
                                // name, archivedAt and avatarUrls of the status bundle is stored
                                // in the payment info along with the found plan.
                                InternalOnboarding
                                    .paymentInfo
                                    .setBundlePlanAndInviteToken(
                                            BundleData().apply {
                                                id = target.statusData.bundle.id
                                                name = target.statusData.bundle.name
                                                archivedAt = target.statusData.bundle.archivedAt
                                                avatarUrls = target.statusData.bundle.avatarUrls
                                            },
                                            plan,
                                    )

                                // The conditions are tested top to bottom and the first match
                                // wins. For example, with approval required, questions required
                                // and answered, and invite status "pending", the gateless,
                                // question-only, approval-only and unanswered cases all fail, and
                                // the case at 257 gives PAID_QUESTIONS_AND_APPROVAL_PENDING.
                                target.problem = when {
                                    //gate-less
                                    !target.statusData.profileQuestionsGateRequired
                                        && !target.statusData.approvalGateRequired -> {
                                        InternalMembershipProblem.PAID_GATELESS_PENDING_PAYMENT
                                    }

                                    //questions
                                    !target.statusData.approvalGateRequired
                                            && target.statusData.profileQuestionsGateRequired
                                            && !target.statusData.profileQuestionsAnswered -> {
                                            InternalMembershipProblem.PAID_QUESTIONS_UNANSWERED
                                    }

                                    // This is reached only when the previous case failed, so the
                                    // questions here are answered. It still needs all questions
                                    // required, all optional, or the request-access flag. If none
                                    // holds, the case falls through to the invite-status checks.
                                    !target.statusData.approvalGateRequired
                                            && target.statusData.profileQuestionsGateRequired
                                            && (target.statusData.bundle.allQuestionsRequired
                                            || target.statusData.bundle.allQuestionsOptional
                                            || InternalOnboarding.requestAccess.allRequiredQuestionsAnswered) -> {
                                                InternalMembershipProblem.PAID_QUESTIONS_PENDING_PAYMENT
                                    }

                                    //approval
                                    target.statusData.approvalGateRequired
                                            && !target.statusData.profileQuestionsGateRequired
                                            && target.statusData.inviteRequest.status == "pending" -> {
                                                InternalMembershipProblem.PAID_APPROVAL_PENDING
                                    }

                                    //questions and approval
                                    target.statusData.approvalGateRequired
                                            && target.statusData.profileQuestionsGateRequired
                                            && !target.statusData.profileQuestionsAnswered -> {
                                                InternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_UNANSWERED
                                    }

                                    target.statusData.approvalGateRequired
                                            && target.statusData.profileQuestionsGateRequired
                                            && target.statusData.profileQuestionsAnswered
                                            && target.statusData.inviteRequest.status == "pending" -> {
                                                InternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_PENDING
                                    }

                                    // Approved and rejected invites are matched after every
                                    // flag-based case. They are resolved by target.gateType, and a
                                    // gate type other than APPROVAL_ONLY or
                                    // QUESTIONS_WITH_APPROVAL logs an error and gives UNKNOWN.
                                    target.statusData.inviteRequest.status == "approved" -> {
                                        when (target.gateType) {
                                            BundleThinData.GateType.APPROVAL_ONLY -> InternalMembershipProblem.PAID_APPROVAL_PENDING_PAYMENT
                                            BundleThinData.GateType.QUESTIONS_WITH_APPROVAL -> InternalMembershipProblem.QUESTIONS_AND_APPROVAL_PENDING_PAYMENT
                                            else -> {
                                                Timber.e("Request for approval was approved but not sure of the gate type to be approved on.")
                                                InternalMembershipProblem.UNKNOWN
                                            }
                                        }
                                    }

                                    target.statusData.inviteRequest.status == "rejected" -> {
                                        when (target.gateType) {
                                            BundleThinData.GateType.APPROVAL_ONLY -> InternalMembershipProblem.PAID_APPROVAL_DENIED
                                            BundleThinData.GateType.QUESTIONS_WITH_APPROVAL -> InternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_DENIED
                                            else -> {
                                                Timber.e("Request for approval was rejected but not sure of the gate type to be rejected on.")
                                                InternalMembershipProblem.UNKNOWN
                                            }
                                        }
                                    }

                                    else -> {
                                        // Reached, for example, by a questions-only gate whose
                                        // case at 235 failed, since such a status is usually
                                        // neither approved nor rejected.
                                        Timber.e("Request for approval was neither approved nor rejected.")
                                        InternalMembershipProblem.UNKNOWN
                                    }
                                }
                            } else {
                                // The plan exists in the bundle but isNotPaid is false, which is
                                // treated the same as a missing plan.
                                target.problem = InternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE
                            }
                        } else {
                            //the membership's plan is no longer among the bundle's plans
                            target.problem = InternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE
                        }
                    }

                } else {
                    // Empty status data, or status data for a different plan than the one in the
                    // payment info.
                    target.problem = InternalMembershipProblem.STARTING_NEW_INTERNAL_ONBOARDING_SESSION
                }
                // Runs after every path above, so the consumer always gets exactly one problem
                // value.
                context as MNConsumer<Any?>
                context.accept(target.problem)
            }
            // Stores the status on the context and loads the bundle's profile questions into
            // request access before running the target, so the callback runs with both already
            // updated.
            10 -> {
                val membershipStatusData = p0 as InternalMembershipStatusData
                context as InternalMembershipStatus
                context.statusData = membershipStatusData
                InternalOnboarding.requestAccess.setQuestions(membershipStatusData.bundle.profileQuestions)
                target as MNAction
                target.run()
            }
            // Marks the pressed button busy and asks to cancel progress for the bundle in the
            // current payment info, with target as the subscription handler. Success calls
            // onCancelSuccess without clearing busy here. Failure goes to a new branch-12 instance
            // holding the same button and context.
            11 -> {
                val p0button = p0 as ButtonModel
                p0button.markBusy(true)
                context as InternalCancelProgressFragmentModel

                InternalOnboarding.membershipStatus.cancelProgress(
                    target as SubscriptionHandler,
                    InternalOnboarding.paymentInfo.bundle.id,
                    { context.onCancelSuccess() },
                    SwitchedConsumer(p0button, context, 12)
                )
            }
            // Failure half of branch 11: clears the busy state on the button held in target, then
            // shows the error with a callback that calls onCancelFailure.
            12 -> {
                val e = p0 as CommandError
                target as ButtonModel
                target.markBusy(false)
                context as InternalCancelProgressFragmentModel

                DialogUtil.showError(
                    e,
                    { context.onCancelFailure() }
                )
            }
            // The decision reads the target spinner's state, not p0's. The context is only cast
            // when the state is CHECKED, so other states need no particular context type.
            13 -> {
                val p0fancyspinner = p0 as FancySpinnerModel
                target as FancySpinnerModel
                if (target.state == FancySpinnerState.CHECKED) {
                    context as InternalNonpaidPlanBuyFragmentModel
                    context.strategy.goForward()
                }
            }
            // A 410 status is treated as the selected plan no longer being valid. The shared
            // membership problem is set to PAID_BUNDLE_UNAVAILABLE before the membership-status
            // strategy begins. Other errors log the message and show an error dialog. The target
            // callback is invoked in both cases, and before the dialog.
            14 -> {
                val e = p0 as CommandError
                target as MNAction?
                if (e.status == 410) {
                    Timber.w("Selected Plan is no longer valid. Direct User to Membership Status...")
                    InternalOnboarding.membershipStatus.problem = InternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE
                    (context as InternalPaymentFragmentModel).beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS)
                    MNCallback.safeInvoke(target)
                } else {
                    Timber.w("Buy Bundle Failed with Error: %s", e.message)
                    MNCallback.safeInvoke(target)
                    DialogUtil.showError(e)
                }
            }
            // The page counter goes up even for an empty page. For example, if page 2 returns no
            // items, the counter becomes 3, nothing is added, and the deferred completes with
            // Success(0, false). A non-empty page is mapped to Tag objects and appended.
            15 -> {
                val p0list = p0 as ListData<com.syrino.android.data.json.TagData>
                target as GlobalCreationSpacesPageableModel
                target.page += 1
                if (p0list.isNotEmpty) {
                    target.spaces.addAll(p0list.items.map { Tag.create(it) })
                }
                context as CompletableDeferred<PageLoadResult>
                context.complete(PageLoadResult.Success(p0list.size(), p0list.isNotEmpty))
            }
            // The error, the video source and the consumer are all passed to
            // VideoSource.handleError, which decides how the error is reported.
            16 -> {
                val e = p0 as CommandError
                VideoSource.handleError(target as VideoSource, context as MNConsumer<Any?>, e)
            }
            // Checks the post item in the component first, then selects the checklist post's id
            // through ContentController with a spinner and logging error handling. go starts the
            // request.
            17 -> {
                val p0postChecklistTask = p0 as ChecklistItemModel
                target as PostChecklistComponent
                target.checkItem()
                context as PostChecklistModel
                ContentController.selectPostId(context.post.postData.id)
                    .withSpinner(true)
                    .withLoggingErrorHandler()
                    .go()
            }
            else -> {
                // Checks the suggestion item in the component, then opens the suggestion's action
                // URL through DeepLinkManager.
                val p0suggestionChecklistTask = p0 as ChecklistItemModel
                target as SuggestionChecklistComponent
                target.checkItem()
                context as SuggestionChecklistModel
                DeepLinkManager.handleLink(context.suggestion.actionUrl, true, false)
            }
        }
    }
}
