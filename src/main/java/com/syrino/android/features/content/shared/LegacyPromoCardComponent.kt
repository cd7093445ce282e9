/*
 * Shows a promo card for the space in model.solmeBex, with an optional avatar, title, subtitle, a
 * price tile or privacy badge, and one or two buttons. onInitializeLayout attaches the click
 * listeners and sets default actions: the right button navigates to the space, and the left button
 * is a no-op titled cancel. Each render, onRenderLayout recomputes the right button from the
 * space's invite and membership state and then styles both buttons. onPopulateView fills in
 * content and visibility. The listeners read model.leftAction and model.rightAction at click time,
 * so later reassignments take effect without rebinding.
 */
package com.syrino.android.features.content.shared

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ComponentPromoCardBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.invisible
import com.syrino.android.extensions.isNotNull
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.payments.data.PriceTileModel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.models.view.ButtonViewModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.buttonModel
import com.syrino.android.utils.sendNavigationCommand

@Deprecated(
    message = "This Component is deprecated, soon to be replaced with a Compose-based implementation.",
)
class LegacyPromoCardComponent(
    model: LegacyPromoCardModel,
): BaseComponent<LegacyPromoCardComponent, LegacyPromoCardModel>(model) {
    /**
     * Built from rootView with ComponentPromoCardBinding.bind, so it refers to the views inflated
     * from component_promo_card.
     */
    val binding by AutoComponentViewBinding(this) { ComponentPromoCardBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_promo_card

    /**
     * True only when the current user is neither a member nor a host or moderator of this space,
     * and User.current().isHost() holds; a host who has not joined gets the join label.
     */
    fun canJoinSpace(): Boolean {
        return !model.solmeBex.isMember &&
            !model.solmeBex.isHostOrModerator &&
            User.current().isHost()
    }

    /**
     * Checks the states in order: a pending invite request gives a waiting label with an empty
     * action and clicks blocked, a pending invite gives an invited label that navigates, and
     * anything else gives a join or payment label. A space with both a pending request and an
     * invite shows waiting, because that check comes first.
     */
    fun updateRightButton() {
        if (model.solmeBex.hasPendingInviteRequest()) {
            model.isRightButtonClickable = false
            model.rightAction.apply {
                action = {}
                title = MNString.fromStringRes(R.string.component_promo_card_right_button_waiting)
            }
        } else if (model.solmeBex.hasPendingInvite()) {
            model.isRightButtonClickable = true
            model.rightAction.apply {
                action = { navigateToSpace() }
                title = MNString.fromStringRes(R.string.component_promo_card_right_button_you_are_invited)
            }
        } else {
            // Only the title changes in this branch, and the action keeps whatever was last
            // assigned, navigateToSpace from onInitializeLayout or an earlier invited state.
            model.isRightButtonClickable = true

            if (canJoinSpace()) {
                model.rightAction.title = MNString.fromStringRes(R.string.component_promo_card_right_button_join)
            } else {
                model.rightAction.title = PaymentUtils.getSpaceCallToActionText(model.solmeBex)
            }
        }
    }

    /**
     * Both callbacks re-run renderAndPopulate, so the button state is derived again whether
     * navigation succeeds or fails.
     */
    fun navigateToSpace() {
        sendNavigationCommand(
            NavigateToSpace(
                spaceId = model.solmeBex.id,
                popOnSuccess = true,
                onSuccess = { renderAndPopulate() },
                onError = { renderAndPopulate() },
            )
        )
    }

    override fun onInitializeLayout(view: View) {
        binding.leftButton.setOnClickListener { _: View ->
            model.leftAction.action()
        }
        // The flag is checked inside the listener, so the waiting state blocks clicks while the
        // listener stays attached.
        binding.rightButton.setOnClickListener { _: View ->
            if (model.isRightButtonClickable) {
                model.rightAction.action()
            }
        }

        // Starts fetching the same URL that onPopulateView later loads into avatarImage.
        if (model.hasAvatar()) RemoteAsset.preloadImage(model.solmeBex.lightAvatarUrl)

        model.apply {
            // Default titles and actions
            rightAction.apply {
                // Placeholder only; updateRightButton overwrites this title on every render.
                title = MNString.EMPTY
                action = { navigateToSpace() }
            }
            leftAction.apply {
                title = MNString.fromStringRes(R.string.cancel)
                action = {}
            }
        }
    }

    override fun onRenderLayout() {
        updateRightButton()

        // The style picks the theme: COLOR_NETWORK uses solmeBex.theme and COLOR_SPACE uses
        // solmeBex.overrideTheme. In both, the left button is an outline, and the right button is
        // an outline on a single-button card and a fill otherwise.
        when (model.style) {
            LegacyPromoCardModel.Style.COLOR_NETWORK -> {
                binding.leftButton.buttonModel = ButtonViewModel.asOutline(
                    model.leftButtonText,
                    0,
                    model.solmeBex.theme,
                )
                if (model.isSingleButton) {
                    binding.rightButton.buttonModel = ButtonViewModel.asOutline(
                        model.rightButtonText,
                        0,
                        model.solmeBex.theme,
                    )
                } else {
                    binding.rightButton.buttonModel = ButtonViewModel.asFill(
                        model.rightButtonText,
                        0,
                        model.solmeBex.theme
                    )
                }
            }
            LegacyPromoCardModel.Style.COLOR_SPACE -> {
                binding.leftButton.buttonModel = ButtonViewModel.asOutline(
                    model.leftButtonText,
                    0,
                    model.solmeBex.overrideTheme
                )
                if (model.isSingleButton) {
                    binding.rightButton.buttonModel = ButtonViewModel.asOutline(
                        model.rightButtonText,
                        0,
                        model.solmeBex.overrideTheme,
                    )
                } else {
                    binding.rightButton.buttonModel = ButtonViewModel.asFill(
                        model.rightButtonText,
                        0,
                        model.solmeBex.overrideTheme
                    )
                }
            }
        }
    }

    override fun onPopulateView() {
        if (model.hasAvatar()) {
            binding.avatarImage.load(model.solmeBex.lightAvatarUrl)
        }

        // Both views are hidden first so that a re-populate starts clean. A price takes
        // precedence. Otherwise an enabled PRIVACY_BREAKDOWN flag shows nothing, and without it
        // the badge appears only if createPrivacyBadge returns a non-null model.
        binding.badge.gone()
        binding.priceView.gone()
        if (model.hasPrice()) {
            binding.priceView.visible()
            val priceModel = PriceTileModel.createFromSpace(model.solmeBex)
            priceModel.tokenRequiredTextHorizontalAlignment = 2
            priceModel.startingAtTextHorizontalAlignment = 2
            priceModel.priceAmountHorizontalAlignment = 2
            priceModel.bottomLabelHorizontalAlignment = 2
            binding.priceView.populateFromModel(priceModel)
        } else if (TransitionalFeatureFlag.PRIVACY_BREAKDOWN.isEnabled()) {
            binding.badge.gone()
        } else {
            val badgeModel = BadgeModel.createPrivacyBadge(
                model.solmeBex,
                ContrastStyle.LIGHT
            )
            if (badgeModel.isNotNull()) {
                binding.badge.visible()
                binding.badge.setBadgeModel(badgeModel)
            }
        }

        // The views are styled and filled only when they are shown, and are hidden when the title
        // or subtitle is missing.
        binding.titleText.toggleVisibilityWithAction(model.hasTitle()) {
            it.setHeader4ThinLead()
            it.text = model.title.resolveString()
        }
        binding.subtitleText.toggleVisibilityWithAction(model.hasSubTitle()) {
            it.setBodyRegular()
            it.text = model.subTitle.resolveString()
        }

        // On a single-button card only rightButton is shown, and it takes the left text when there
        // is one; with left "Cancel" and right "Join", it reads "Cancel" yet still runs
        // rightAction on click.
        if (model.isSingleButton) {
            binding.leftButton.invisible()
            binding.rightButton.visible()

            if (model.hasLeftButton()) {
                binding.rightButton.text = model.leftButtonText
            } else {
                binding.rightButton.text = model.rightButtonText
            }
        } else {
            binding.leftButton.toggleVisibilityWithAction(model.hasLeftButton()) {
                it.text = model.leftButtonText
            }

            binding.rightButton.toggleVisibilityWithAction(model.hasRightButton()) {
                it.text = model.rightButtonText
            }
        }
    }

    override fun onShowSpinner(show: Boolean) {
        // The spinner appears only on the right button, the one that triggers navigation.
        binding.rightButton.showSpinner(show)
    }
}
