/*
 * Builds the plan details screen for a bundle offered through an external network, using the
 * bundle, selectedPlan, space and isLiteVersion values it reads. create and createLite put the
 * bundle and flags into the fragment's arguments. onSetupComponents then adds cards in a fixed
 * order: image box, an "offered by" container (network row, up to six product rows, optional
 * see-more and price rows), chat, description, optional about card, benefits, price breakdown and
 * a bottom spacer. Buying stores the bundle, plan and invite token in
 * ExternalOnboarding.userCredentials and sets a choose_plan_success result. The secondary action
 * instead returns an alternate_user result and closes the dialog.
 */
package com.syrino.android.features.payments.screens

import android.content.Intent
import com.syrino.android.R
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.AboutLinkType
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.shared.ProductListItemComponent
import com.syrino.android.features.content.shared.ProductListItemModel
import com.syrino.android.features.content.shared.ProductListItemPriceComponent
import com.syrino.android.features.content.shared.ProductListItemPriceModel
import com.syrino.android.features.content.shared.ProductListItemSeeMoreComponent
import com.syrino.android.features.content.shared.ProductListItemSeeMoreModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import kotlin.math.min

class ExternalPlanAboutFragment : BaseAboutPlanFragment<ExternalPlanAboutFragment>()
{
    companion object
    {
        @JvmStatic
        fun create(bundle: BundleData,
            scrolledToBottom: Boolean = false,
            bundleInviteToken: String? = null): ExternalPlanAboutFragment
        {
            // The invite token is only stored when one is given
            return ExternalPlanAboutFragment().applyParams(
                    "bundle" to bundle,
                    "scrolled_to_bottom" to scrolledToBottom,
                    *listOfNotNull(bundleInviteToken?.let { "bundle_invite_token" to it }).toTypedArray())
        }

        @JvmStatic
        fun createLite(bundle: BundleData): ExternalPlanAboutFragment
        {
            // Stores only the bundle and a true "lite" entry. It does not store scrolled_to_bottom
            // or an invite token.
            return ExternalPlanAboutFragment().applyParams(
                    "bundle" to bundle,
                    "lite" to true)
        }
    }

    override fun isPopupNavigation(): Boolean = true

    override fun addPriceBreakdown(bundle: BundleData, plan: PlanData)
    {
        super.addPriceBreakdown(bundle, plan)
        // Runs after the base breakdown is built. It hides that breakdown's secondary button model
        // when one exists, and ?. skips the call when it is null.
        priceBreakdownSecondaryButtonModel?.toggleGone(true)
    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()
        // The "choose a different network" secondary button is added only when the session has an
        // intermediate network.
        if (AppSession.hasIntermediateNetwork)
        {
            setSecondaryButton(R.string.choose_a_different_network, LegacyButtonStyle.OUTLINE_SPACE)
        }
        addImageBox(bundle.headerImageUrl, bundle.headerVideo)

        val containerModel = ContainerModel()
        containerModel.setClipComponents(false)
        val header = ContainerComponent(containerModel)
        header.withDefaultHorizontalPadding()
        addCardedComponent(R.string.space_offered_by, header)

        // The same intermediate network is looked up again at the feature-flag check further down.
        val networkHeader = Network.intermediate(true)
        val spaceHeaderModel = TextModel().apply {
            text = MNString.fromStringRes(R.string.the_following_access)
            styleResourceId = R.style.Header_6
            color = MNColor.grey_3.ifDarkLight(MNColor.textSecondaryColor)
            allCaps = true
        }
        header.addChild(TextComponent(spaceHeaderModel).withBottomMarginRes(R.dimen.spacing_20dp))
        // The network row draws its line only for a priced single-product bundle. In that case the
        // price row comes straight after it with no product rows in between.
        val spaceModel = ProductListItemModel.fromSpace(networkHeader)
            .toggleLine(bundle.isSingleProductBundle && bundle.hasPrice())
            .setOnClickHandler { PlanAboutActions.showSpace(this, networkHeader) }
        header.addChild(ProductListItemComponent(spaceModel))

        val showSeeMoreButton: Boolean
        if (bundle.isMultiProductBundle)
        {
            // Uses totalProductCount, while the rows below are capped by productCount. For
            // example, a totalProductCount of 9 shows the see-more row and a totalProductCount of
            // 6 does not.
            showSeeMoreButton = bundle.totalProductCount > 6
            val showLineDivider = bundle.hasPrice()
            val groupsHeaderModel = TextModel().apply {
                text = MNString.fromStringRes(R.string.including)
                styleResourceId = R.style.Header_6
                color = MNColor.grey_3.ifDarkLight(MNColor.textSecondaryColor)
                allCaps = true
            }
            header.addChild(TextComponent(groupsHeaderModel)
                    .withTopMarginRes(R.dimen.spacing_20dp)
                    .withBottomMarginRes(R.dimen.spacing_20dp))

            // Caps the rows at six. With productCount 9, indices 0 to 5 are shown; with
            // productCount 4, all four are shown.
            val shownProducts = bundle.products
                .subList(0, min(bundle.productCount, 6))
            shownProducts.forEachIndexed { index, product ->
                    val isLast = index == shownProducts.lastIndex
                    val productListItemModel = ProductListItemModel.fromSpace(product)
                    // The last product row drops its line only when nothing follows it in the
                    // container. For example, an unpriced bundle with totalProductCount 5 hides
                    // the line, while a priced one keeps it above the price row.
                    if (isLast && !showLineDivider && !showSeeMoreButton)
                    {
                        productListItemModel.hideLine()
                    }
                    // This handler passes only the product, whereas the network row's handler also
                    // passes the fragment.
                    productListItemModel.setOnClickHandler { PlanAboutActions.showSpace(product) }
                    header.addChild(ProductListItemComponent(productListItemModel))
                }

            if (showSeeMoreButton)
            {
                // The see-more row is given the screen's space, not a product, and opens the full
                // product list through PlanAboutActions.
                val seeMoreModel = ProductListItemSeeMoreModel()
                    .setSpace(space)
                    .setOnClickHandler { PlanAboutActions.showAllProducts(this) }
                header.addChild(ProductListItemSeeMoreComponent(seeMoreModel))
            }
        }
        else
        {
            showSeeMoreButton = false
        }

        if (bundle.hasPrice())
        {
            val priceModel = ProductListItemPriceModel.fromBundle(viewContext, bundle)
                .setShowLineDivider(showSeeMoreButton)
            header.addChild(ProductListItemPriceComponent(priceModel))
        }

        addPresenceMembersCard(R.string.space_chat_offered, space.hostCount, true,
            app.actions3.ExternalPlanConsumer(this, 0),
            { PlanAboutActions.showChat(this) })
        addDescriptionCard(R.string.network_description, space)
        // The about card, with its info, member count, website and location links, is shown only
        // when the intermediate network lacks the PRIVACY_BREAKDOWN flag.
        if(!Network.intermediate(true).isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)){
            addAboutCard(false, AboutLinkType.INFO, AboutLinkType.MEMBER_COUNT, AboutLinkType.WEBSITE_URL, AboutLinkType.LOCATION)
        }
        addBenefits(bundle.benefits)
        // The breakdown is skipped in the lite version and when selectedPlan.isNotPaid is false.
        if(!isLiteVersion && selectedPlan.isNotPaid){
            addPriceBreakdown(bundle, selectedPlan)
        }
        addBottomSpacer()
    }

    //region Buttons
    override fun onBuyButtonClicked(model: BaseComponentModel<*>, plan: PlanData)
    {
        // The credentials are saved before the dialogs close, so the plan choice is recorded even
        // though this screen is going away.
        ExternalOnboarding.userCredentials.setBundlePlanAndInviteToken(bundle, plan, bundleInviteToken)
        FullScreenContainerDialog.dismissIfShowing()
        LoadingDialog.close()

        // The result goes on containerHost.returnIntent with choose_plan_success set to true, and
        // setCanNavigate(true) follows it.
        containerHost.returnIntent = Intent().putExtra("Key::choose_plan_success", true)
        setCanNavigate(true)
    }

    override fun onSecondaryActionClicked()
    {
        // Unlike the buy path, this result is set through FragmentNavigator. Dismissal is
        // re-enabled before dismissIfShowing, which reverses any earlier enableDismiss(false) such
        // as the one in ExpiredSubscriptionPopup.onCreate.
        FragmentNavigator.setReturnIntent(Intent().putExtra("Key::alternate_user", true))
        FullScreenContainerDialog.getInstance()?.enableDismiss(true)
        FullScreenContainerDialog.dismissIfShowing()
    }
    //endregion
}
