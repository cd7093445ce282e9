/*
 * Renders a bundle card from a BundleCardModel into a view-bound layout. onInitializeLayout
 * applies fixed styling and click handlers, and onPopulateView fills in the model's data, showing
 * or hiding sections by the model's predicates. Both the action and more-details buttons call
 * onPurchaseOptionClicked, while the header, sales pitch and purchased badge each call their own
 * callback. Either the price or the more-details button is shown, never both.
 */
package com.syrino.android.features.payments.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.databinding.ComponentBundleCardBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.paintBackgroundStroke
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.PriceView
import com.syrino.android.ui.views.StackedAvatarView

class BundleCardComponent(model: BundleCardModel) : BaseComponent<BundleCardComponent, BundleCardModel>(model) {
    /**
     * The delegate binds ComponentBundleCardBinding to this component's view.
     */
    val binding by AutoComponentViewBinding(this) { ComponentBundleCardBinding.bind(it) }

    override fun getLayoutResource(): Int =
        R.layout.component_bundle_card

    override fun onInitializeLayout(view: View) {
        binding.root.apply {
            paintBackground(ifDarkLight(R.color.black, R.color.gray_50))

            paintBackgroundStroke(2131166253, ifDarkLight(R.color.gray_700, R.color.gray_50))
        }

        binding.image.apply {
            // The card_radius dimension is converted to float because withCornerSize takes a float
            // corner size.
            shapeAppearanceModel = shapeAppearanceModel.withCornerSize(
                resolveDimen(R.dimen.card_radius).toFloat()
            )
        }

        binding.avatars.apply {
            setSize(StackedAvatarView.Size.EXTRA_SMALL)
        }

        binding.moreDetailsButton.apply {
            setButtonFromStyle(LegacyButtonStyle.OUTLINE_INTERMEDIATE)
            setSize(3)

            // The callback is read at click time with a safe call, so a null callback makes the
            // click do nothing.
            setOnClickListener {
                model.onPurchaseOptionClicked?.invoke()
            }
        }

        binding.price.apply {
            setSize(PriceView.Size.BUNDLE_CUSTOM)
        }

        binding.actionButton.apply {
            setButtonFromStyle(LegacyButtonStyle.FILL_INTERMEDIATE)
            setSize(3)
            setOnClickListener {
                model.onPurchaseOptionClicked?.invoke()
            }
        }
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        // Each click listener is attached through the action passed along with that section's
        // visibility predicate.
        binding.headerContainer.toggleVisibilityWithAction(model.hasHeader(), {
            binding.headerContainer.setOnClickListener { model.onHeaderClicked?.invoke() }
        })

        binding.avatars.apply {
            loadLeadingAvatar(model.leadingAvatar)
            setAvatarUrls(model.avatarUrls)
            // The total avatar count is passed separately from the list of avatar URLs.
            setOriginalAvatarCount(model.totalAvatarCount)
        }

        binding.title.text = model.title
        binding.salesPitch.toggleVisibilityWithAction(model.hasSalesPitch(), {
            binding.salesPitch.setOnClickListener { model.onPitchClicked?.invoke() }
        })

        // With digital plans purchasable the price replaces the more-details button; otherwise the
        // button shows and the price is hidden.
        if (model.canPurchaseDigitalPlans) {
            binding.price.apply {
                visible()
                showStartingAtText(model.showStartingAtText)
                showTokenRequiredText(model.showTokenNeededText)
                setAmountColor(model.priceColor)
                setAmount(model.price)
            }
            binding.moreDetailsButton.gone()
        } else {
            binding.price.gone()
            binding.moreDetailsButton.visible()
        }
        binding.actionButton
            .toggleVisibilityWithAction(model.hasButton() && !model.isTokenGatedPlanCard(), {
                binding.actionButton.setOnClickListener { model.onPurchaseOptionClicked?.invoke() }
                app.callbacks.dispatch3.BundleCardBinder(this, 2)(binding.actionButton)
            })

        binding.purchasedBadge.toggleVisibilityWithAction(model.hasPurchasedBadge(), {
            binding.purchasedBadge.setOnClickListener { model.onPurchasedBadgeClicked?.invoke() }
        })
    }

    companion object
}
