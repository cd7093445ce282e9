/*
 * Builds the about page for a plan bundle as a popup, adding cards in a fixed order below the
 * components the base about-plan fragment sets up. The products card lists up to six of the
 * bundle's products, then an optional "see more" row and an optional price row, and each row's
 * divider depends on which rows follow it. Later cards (members, description, about, table of
 * contents, benefits, price breakdown) each appear only under their own condition. `create` packs
 * the bundle and options into the fragment's arguments, where the base class is expected to read
 * them.
 */
package com.syrino.android.features.payments.screens

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.AboutLinkType
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.extensions.asSolmeBex
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.shared.ProductListItemComponent
import com.syrino.android.features.content.shared.ProductListItemModel
import com.syrino.android.features.content.shared.ProductListItemPriceComponent
import com.syrino.android.features.content.shared.ProductListItemPriceModel
import com.syrino.android.features.content.shared.ProductListItemSeeMoreComponent
import com.syrino.android.features.content.shared.ProductListItemSeeMoreModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import java.io.Serializable

class InternalPlanAboutFragment : BaseAboutPlanFragment<InternalPlanAboutFragment>()
{
    override fun onSecondaryActionClicked()
    {
        // An already purchased plan ignores the secondary action; any other plan keeps the base
        // behaviour.
        if (isAlreadyPurchased) return
        super.onSecondaryActionClicked()
    }

    override fun onSetupComponents()
    {
        // The base components are set up first, so every card below is placed after them.
        super.onSetupComponents()

        addImageBox(bundle.headerImageUrl, bundle.headerVideo)

        val productsContainer = ContainerComponent(ContainerModel())
        // Clipping is turned off, so children such as row content are not cut at the container's
        // bounds.
        productsContainer.model.setClipComponents(false)
        productsContainer.withDefaultHorizontalPadding()
        addCardedComponent(R.string.choose_product_title, productsContainer)

        // The count is taken from `totalProductCount`, not from the size of the list shown. For
        // example, a total of 9 adds a "see more" row, while a total of exactly 6 does not.
        val hasMoreProducts = bundle.totalProductCount > 6
        val hasPrice = bundle.hasPrice()

        val spacesLabel = TextComponent(TextModel().apply {
            setText(MNString.fromStringRes(R.string.spaces_label))
            setStyleResourceId(R.style.Header5)
            setColor(ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor))
            setAllCaps(true)
        })
        spacesLabel.withBottomMarginRes(R.dimen.page_standard_margin)
        productsContainer.addChild(spacesLabel)

        // At most six products are listed here; the rest are reached through "see more"
        val products = bundle.products
        // An empty product list gives no rows. Otherwise the first min(productCount, 6) items are
        // shown, so a productCount of 4 shows indices 0 to 3.
        val shownProducts = if (products.isEmpty()) emptyList() else products.subList(0, minOf(bundle.productCount, 6))

        shownProducts.forEachIndexed { index, space ->
            val isLast = index == shownProducts.lastIndex

            val productModel = ProductListItemModel.fromSpace(space)
            // The last row's divider line is hidden only when no "see more" row and no price row
            // follow it, so the card does not end on a line.
            if (isLast && hasPrice.not() && hasMoreProducts.not()) {
                productModel.hideLine()
            }
            productModel.setOnClickHandler { PlanAboutActions.showSpace(space) }
            productsContainer.addChild(ProductListItemComponent(productModel))
        }

        if (hasMoreProducts) {
            productsContainer.addChild(ProductListItemSeeMoreComponent(ProductListItemSeeMoreModel().setSpace(space)
                .apply { setOnClickHandler { PlanAboutActions.showAllProducts(this@InternalPlanAboutFragment) } }))
        }

        if (hasPrice) {
            // The price row draws its divider only when a "see more" row sits above it.
            productsContainer.addChild(ProductListItemPriceComponent(ProductListItemPriceModel.fromBundle(viewContext, bundle)
                .setShowLineDivider(hasMoreProducts)))
        }

        val membersTitle = resolveString(R.string.space_members)
        addPresenceMembersCard(membersTitle,
                               space.hostCount,
                               true,
                               app.actions3.PlanActionConsumer(this, 0),
                               { PlanAboutActions.showChat(this) })

        // A single-product bundle describes its space; any other bundle describes itself.
        if (bundle.isSingleProductBundle) {
            addDescriptionCard(R.string.description, space)
        } else {
            addDescriptionCard(R.string.description, bundle)
        }

        // The about card appears only when the privacy-breakdown flag is off and the bundle has a
        // single product.
        if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN).not() &&
            bundle.isSingleProductBundle
        ) {
            addAboutCard(
                false,
                AboutLinkType.INFO,
                AboutLinkType.MEMBER_COUNT,
                AboutLinkType.WEBSITE_URL,
                AboutLinkType.LOCATION
            )
        }

        // A table of contents is added only when the space converts and that result has a course.
        space.asSolmeBex()?.let { solmeBex ->
            if (solmeBex.hasCourse) { addTableOfContentsCard(solmeBex) }
        }

        addBenefits(bundle.benefits)

        // The price breakdown is shown only for a plan that is not paid.
        if (selectedPlan.isNotPaid) {
            addPriceBreakdown(bundle = bundle, plan = selectedPlan)
        }

        addBottomSpacer()
    }

    override fun isPopupNavigation(): Boolean = true

    companion object
    {
        @JvmStatic
        fun create(
            bundle: BundleData,
            scrolledToBottom: Boolean = false,
            bundleInviteToken: String? = null
        ): InternalPlanAboutFragment {
            val fragment = InternalPlanAboutFragment()
            // Falls back to a fresh Bundle when the fragment has no arguments yet.
            val arguments = fragment.arguments ?: Bundle()

            val values = LinkedHashMap<String, Any>()
            values["bundle"] = bundle
            values["scrolled_to_bottom"] = scrolledToBottom
            // A null token is left out, so the key is absent rather than stored as null.
            if (bundleInviteToken != null) {
                values["bundle_invite_token"] = bundleInviteToken
            }

            for ((key, value) in values) {
                // Every value is cast to Serializable, so `BundleData` must implement it or this
                // cast throws.
                arguments.putSerializable(key, value as Serializable)
            }

            fragment.arguments = arguments
            return fragment
        }
    }
}
