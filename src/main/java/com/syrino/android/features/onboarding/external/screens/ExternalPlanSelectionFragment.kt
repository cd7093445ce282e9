/*
 * Builds the plan selection screen of external onboarding. It moves the header into a split
 * container beside a sign-in or sign-out button and shows a description. It then shows a spinner
 * placeholder that is swapped for the network's bundle cards once PlanSelectionConsumer delivers
 * them. Each card fetches its full bundle on join and hands it to the onboarding navigator. When
 * the privacy breakdown flag is on and the network is joinable, a tappable footer line opens a
 * privacy dialog. The signed-in-as footer and the hidden back button come from the model.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import android.annotation.SuppressLint
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsComponent
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.text.TextComponent
import app.dispatch.BranchAction
import app.dispatch4.PlanSelectionConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.payments.components.BundleCardComponent
import com.syrino.android.features.payments.components.BundleCardModel
import com.syrino.android.ui.utils.DialogUtil
import app.compose.theme.createTextModel

@SingleInstanceNavigation
@SuppressLint("WrongConstant")
class ExternalPlanSelectionFragment :
    BaseExternalOnboardingComponentFragment<ExternalPlanSelectionFragmentModel>() {
    private lateinit var headerContainer: HorizontalSplitContainerComponent
    private var onResumeAction: BranchAction? = null
    private lateinit var signInSignOutButton: ButtonComponent

    override fun onResume() {
        super.onResume()

        AppUtil.hideKeyboard()
        onResumeAction?.invoke()
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        headerContainer = HorizontalSplitContainerComponent(viewModel.headerContainerViewModel)

        signInSignOutButton = ButtonComponent(viewModel.signInSignOutButtonModel).apply {
            this.withHorizontalPaddingRes(R.dimen.sign_in_button_horizontal_padding)
            this.withRightMarginRes(R.dimen.gutter_micro)
            this.withTopMarginRes(R.dimen.gutter_micro)
        }

        // The base header component is taken out and re-added inside headerContainer, to the left
        // of the sign-in/out button. If headerComponent is null, neither the container nor the
        // button is added.
        removeHeaderComponent(headerComponent)
        headerComponent?.run {
            headerContainer.setLeftComponent(this)
            headerContainer.setRightComponent(signInSignOutButton)
            headerContainer.withTopMarginRes(R.dimen.header_container_top_margin)

            addHeaderComponent(headerContainer)

            // This margin applies to the header component itself inside its container, on top of
            // the container's own top margin.
            this.withTopMarginRes(R.dimen.gutter_min)
        }

        addBodyComponent(
            TextComponent(
                createTextModel(R.style.external_onboarding_strategy_plan_selection_description).apply {
                    color = ifDarkLight(MNColor.white, MNColor.textPrimaryColor)
                    isHtmlText = true

                    // descriptionText is read once here, although the model rebuilds it on each
                    // get.
                    text = viewModel.descriptionText
                },
            ),
        )

        val container = ContainerComponent.create()
            .withTopMarginRes(R.dimen.gutter_default)
            .withBottomPaddingRes(R.dimen.gutter_default) as ContainerComponent
        val recyclerComponent = RecyclerComponent(
            RecyclerModel().apply {
                minimumHeight =
                    MNDimen.fromDimensionRes(R.dimen.external_onboarding_recycler_min)
                isSwipeToRefreshEnabled = false
            },
        )

        // Until plans arrive, the container holds only this spinner placeholder.
        val placeholder = PlaceholderComponent.whiteSpinnerPlaceholder()
        container.addChild(placeholder)
        addBodyComponent(container)

        // Loads the network's plans (PlanSelectionConsumer, mode 0), then swaps the spinner placeholder for the plan list with a card each
        val plansHandler = MNConsumer<MNAction> { showPlans ->
            PlanSelectionConsumer(this, 0).accept(MNConsumer<List<BundleThinData>> { bundles ->
                showPlans.run()
                // Cards are appended to the container itself, after the recycler that showPlans
                // just added, one per bundle in list order. An empty list leaves only the empty
                // recycler.
                bundles.forEach { container.addChild(planCard(it)) }
            })
        }
        // The MNAction given here is what plansHandler receives as showPlans. It removes the
        // placeholder and adds the recycler, and it runs just before the cards are added.
        MNCallback.safeInvoke(
            plansHandler,
            MNAction {
                container.removeChild(placeholder)
                container.addChild(recyclerComponent)
            },
        )

        // Both conditions are checked once, at component setup. The footer line goes in at index
        // 0, ahead of any footer components already present.
        if (viewModel.contextualNetwork.isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN) && viewModel.contextualNetwork.isJoinable) {
            addFooterComponent(
                0,
                TextComponent(
                    createTextModel(R.style.external_onboarding_strategy_payment_gateway_intro_description).apply {
                        color = ifDarkLight(MNColor.white, MNColor.textPrimaryColor)
                        // The join_name string is resolved against this fragment right away, with
                        // the network name, and then wrapped as a plain string.
                        text = MNString.fromString(
                            MNString.fromStringRes(R.string.join_name, viewModel.contextualNetwork.name)
                                .get(this@ExternalPlanSelectionFragment),
                        )

                        onClickHandler = { showPrivacyBreakdownDialog() }
                    },
                ).withHorizontalMarginsRes(R.dimen.gutter_default)
                    .withVerticalMarginRes(R.dimen.gutter_default),
            )
        }

        // footerModel returns the model's single planSelectionFooterModel, so hiding its back
        // button here lasts for the screen. Its finish handler stays attached, but the button is
        // not shown.
        viewModel.footerModel.isBackButtonVisible = false
    }

    override fun onSetupFooterComponents() {
        super.onSetupFooterComponents()
        // The component is always added; the model's show or gone call, based on
        // isDirectlySignedIn, decides whether it appears.
        addFooterComponent(
            ExternalSignedInAsComponent(viewModel.signedInAsModel).withVerticalMarginRes(
                com.syrino.android.R.dimen.gutter_half,
            ),
        )
    }

    override fun onSetupMargins() {
        withBodyMarginsRes(
            R.dimen.gutter_default,
            R.dimen.gutter_default,
            R.dimen.gutter_micro_plus,
            R.dimen.gutter_micro,
        )
    }

    override fun onSetupViewModel() = ExternalPlanSelectionFragmentModel(this)

    /** The card of [bundle]; joining loads the full bundle and continues the plan selection with its first plan. */
    private fun planCard(bundle: BundleThinData) = BundleCardComponent(BundleCardModel().apply {
        populateFromBundle(bundle)
        buttonText = getString(R.string.join)
        // Joining first fetches the full bundle by id. A failure there, or any failure from
        // beginOrContinuePlanSelection, goes to DialogUtil.showError, and the completion action
        // passed on is empty.
        onPurchaseOptionClicked = {
            NetworkPresenter.getBundle(this@ExternalPlanSelectionFragment, bundle.id, null, MNConsumer { full ->
                ExternalOnboarding.navigator.beginOrContinuePlanSelection(full, full.firstPlan, MNAction {}, MNConsumer { DialogUtil.showError(it) })
            }, MNConsumer { DialogUtil.showError(it) })
        }
    })

    /** Tells who can see and join the network: its privacy, as members are shown it. */
    private fun showPrivacyBreakdownDialog() {
        // contextualNetwork is read at tap time, so the dialog shows the network's current name
        // and privacy.
        val network = viewModel.contextualNetwork
        SmallDialogBuilder()
            .withTitle(MNString.fromStringRes(R.string.join_name, network.name))
            .withSubtitle(SpacePrivacy.toUserFacingString(network.privacy))
            .show()
    }
}
