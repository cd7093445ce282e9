/*
 * Runs one promo card action, chosen by kind, and instances create and pass each other as
 * callbacks. Kind 3 handles the join button: it marks the model busy and picks a path from the
 * space's flags, giving every request a kind-1 action that marks the model idle and redraws it.
 * Kind 0 joins through NetworkPresenter. Kind 4 shows the left button spinner and opens
 * showSpaceAbout with a kind-2 action that hides the spinner again.
 */
package app.bindings

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.content.shared.LegacyPromoCardComponent
import com.syrino.android.features.content.shared.LegacyPromoCardModel
import com.syrino.android.models.utils.ToastUtil
import actions.ActionConsumer
import actions.ActionDispatcher
import app.feed.suggestions.MultiActionCallback
import java.io.Serializable

class LegacyPromoJoinAction(promo: LegacyPromoCardComponent,
                            val kind: Int) : MNAction, Serializable {

    val component = promo

    @Throws(Throwable::class)
    override fun runThrows() {
        val promoComponent = component
        when (kind) {
            0 -> {
                // A successful join goes to LegacyPromoResultConsumer kind 0, which sends
                // navigation to the space.
                NetworkPresenter.joinSolmeBex(promoComponent, promoComponent.model.solmeBex.id, LegacyPromoResultConsumer(promoComponent, 0), ActionConsumer(5))
            }
            1 -> {
                (promoComponent.model as LegacyPromoCardModel).markIdle()
                promoComponent.model.markDirty()
            }
            2 -> {
                promoComponent.binding.leftButton.showSpinner(false)
            }
            3 -> {
                // Join button: token-gated warning, direct join, paid plan flows or an invite request
                if (promoComponent.model.solmeBex.suggestedPlan.isTokenGated) {
                    // A token-gated suggested plan only shows a warning. The model is never marked
                    // busy, so no idle action is needed.
                    ToastUtil.showWarning(MNString.fromStringRes(2131887954))
                } else if (!promoComponent.model.isBusy) {
                    promoComponent.model.markBusy()
                    val idleAction = LegacyPromoJoinAction(promoComponent, 1)
                    // canJoinSpace is checked before the member, public and paid flags, so it wins
                    // over them. Its join call is the same as the one for a public non-member
                    // space below.
                    if (promoComponent.canJoinSpace()) {
                        val joinCallback = MultiActionCallback(promoComponent, idleAction, 4)

                        promoComponent.model.solmeBex.join(promoComponent, ActionDispatcher(joinCallback, 12), LegacyPromoErrorConsumer(idleAction, 6))
                    } else if (promoComponent.model.solmeBex.isMember || promoComponent.model.solmeBex.isPublic) {
                        if (promoComponent.model.solmeBex.isMember) {
                            // A member gets no network call: it is sent straight to the space, and
                            // the card is reset to idle at once.
                            promoComponent.navigateToSpace(); idleAction.run()
                        } else {
                            val joinCallback = MultiActionCallback(promoComponent, idleAction, 4)

                            promoComponent.model.solmeBex.join(promoComponent, ActionDispatcher(joinCallback, 12), LegacyPromoErrorConsumer(idleAction, 6))
                        }
                    } else if (promoComponent.model.solmeBex.isPaid) {
                        // For paid spaces, a paid suggested plan opens the about screen with
                        // avoidTrialForSpaceJoin false. A multiple-bundle plan opens it with true.
                        // Otherwise the bundle is fetched, and LegacyPromoInviteConsumer kind 1
                        // starts payment.
                        if (promoComponent.model.solmeBex.suggestedPlan.isPaid) {
                            val avoidTrialForSpaceJoin = false
                            promoComponent.model.solmeBex.showSpaceAbout(LegacyPromoActionWrapper(idleAction, 0), LegacyPromoErrorConsumer(idleAction, 1), LegacyPromoErrorConsumer(idleAction, 2), avoidTrialForSpaceJoin)
                        } else if (promoComponent.model.solmeBex.isSuggestedPlanBundleTypeMultiple) {
                            val avoidTrialForSpaceJoin = true
                            promoComponent.model.solmeBex.showSpaceAbout(LegacyPromoActionWrapper(idleAction, 1), LegacyPromoErrorConsumer(idleAction, 3), LegacyPromoErrorConsumer(idleAction, 4), avoidTrialForSpaceJoin)
                        } else {

                            NetworkPresenter.getBundle(promoComponent, promoComponent.model.solmeBex.suggestedPlan.bundleId, null, LegacyPromoInviteConsumer(promoComponent, idleAction), LegacyPromoErrorConsumer(idleAction, 5))
                        }
                    } else {

                        // A space that is not joinable, not a member, not public and not paid gets
                        // an invite request. Success goes to LegacyPromoInviteConsumer kind 0 and
                        // errors go to LegacyPromoErrorConsumer kind 0.
                        NetworkPresenter.requestInviteForSpace(promoComponent, promoComponent.model.solmeBex.id, LegacyPromoInviteConsumer(idleAction, promoComponent), LegacyPromoErrorConsumer(idleAction, 0))
                    }
                }
            }
            else -> {
                // The spinner is shown before showSpaceAbout. Kind 2 of this class and
                // LegacyPromoResultConsumer kind 1 both hide it again.
                promoComponent.binding.leftButton.showSpinner(true)
                promoComponent.model.solmeBex.showSpaceAbout(LegacyPromoJoinAction(promoComponent, 2), LegacyPromoResultConsumer(promoComponent, 1), LegacyPromoResultConsumer(promoComponent, 2), false)
            }
        }
    }
}
