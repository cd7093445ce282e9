/*
 * Builds a payment summary card and the purchase buttons beneath it from a PriceBreakdownModel.
 * onSetupComponents attaches a card container and a button container once. onPopulateView clears
 * and refills both on every populate. The card gets a header, one block per price entry, an
 * optional tax row and the due totals. The button area gets the primary and secondary buttons, an
 * optional signed-in-as row, the footnote and, on the confirmation page, the terms. Taps are
 * forwarded to the listener fields with this composite as the first argument, and purchaseButton
 * exists only after a populate.
 */
package com.syrino.android.features.payments.components

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.style.outline.OnDarkOutlineButtonStyle
import com.syrino.android.app.component.button.style.outline.OnLightOutlineButtonStyle
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.buildTermsWithLinks
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.measureTextForStyle
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsComponent
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsOnboardingStyle
import com.syrino.android.models.utils.LocaleUtil
import com.syrino.android.ui.components.BulletTextComponent
import com.syrino.android.ui.components.BulletTextModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.TooltipComponent
import com.syrino.android.ui.components.TooltipModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.fragments.component.DynamicComponentFragment
import com.syrino.android.ui.views.BadgeView

/**
 * The first type argument is this class itself, which lets the inherited fluent helpers return
 * PriceBreakdownComposite.
 */
class PriceBreakdownComposite(
    model: PriceBreakdownModel,
) : BaseCompositeComponent<PriceBreakdownComposite, PriceBreakdownModel>(model) {

    /**
     * All three listeners are nullable and are called with a safe call, so while one is null the
     * matching tap does nothing.
     */
    var switchToggleListener: MNBiConsumer<PriceBreakdownComposite, Boolean>? = null
    var seeMoreClickListener: MNConsumer<PriceBreakdownComposite>? = null
    var buttonClickListener: MNConsumer<PriceBreakdownComposite>? = null

    /**
     * Read only inside onPopulateView, so a change shows on screen only after the view is
     * populated again.
     */
    var taxBeingCalculated = false

    /**
     * Assigned on each onPopulateView, so onShowSpinner or isConfirmButtonWithinScrollBounds
     * called before the first populate throws UninitializedPropertyAccessException.
     */
    private lateinit var purchaseButton: ButtonComponent

    /**
     * Both containers live as long as the composite; onPopulateView clears their children before
     * refilling so repeated populates do not stack duplicates.
     */
    private val cardContainer = ContainerComponent.createCard()
    private val buttonContainer = ContainerComponent.create()

    /**
     * Changes purchaseButtonModel, the same model object that onPopulateView hands to the
     * ButtonComponent, so the enabled state travels with the model into the rendered button.
     */
    fun setButtonEnabled(enabled: Boolean): PriceBreakdownComposite {
        model.purchaseButtonModel.markEnabled(enabled)
        return this
    }

    /**
     * Only stores the flag; the tax label and price are marked busy the next time onPopulateView
     * runs.
     */
    fun setIsTaxBeingCalculated(isBeingCalculated: Boolean): PriceBreakdownComposite {
        taxBeingCalculated = isBeingCalculated
        return this
    }

    fun setOnButtonClickListener(listener: MNConsumer<PriceBreakdownComposite>?): PriceBreakdownComposite {
        buttonClickListener = listener
        return this
    }

    fun setOnSeeMoreClickListener(listener: MNConsumer<PriceBreakdownComposite>?): PriceBreakdownComposite {
        seeMoreClickListener = listener
        return this
    }

    fun setOnSwitchToggleListener(listener: MNBiConsumer<PriceBreakdownComposite, Boolean>?): PriceBreakdownComposite {
        switchToggleListener = listener
        return this
    }

    /**
     * The amount is an Int in the unit described by priceCurrencySubUnit. The flag only controls
     * includeCurrency: entry and tax prices pass false, while the due-today and due-later totals
     * pass true. The result is resolved against this component with get(this).
     */
    private fun formatPrice(priceToFormat: Int, xOrMoreOfText: Boolean): String {
        return LocaleUtil.formatCurrency(
            model.priceCurrency,
            priceToFormat,
            includeSymbol = true,
            includeCurrency = xOrMoreOfText, // the due totals also name the currency
            subUnit = model.priceCurrencySubUnit
        ).get(this)
    }

    /**
     * Every contrast style except LIGHT is treated as dark.
     */
    private fun isDarkContrast() = model.contrastStyle != ContrastStyle.LIGHT

    /**
     * ifDarkLight chooses between its two arguments, and only the dark branch depends on contrast:
     * white for dark contrast, grey_1 otherwise. The light branch is always textPrimaryColor.
     */
    private fun primaryTextColor() = ifDarkLight(
        dark = if (isDarkContrast()) MNColor.white else MNColor.grey_1,
        light = MNColor.textPrimaryColor
    )

    override fun onRenderLayout() {
    }

    /**
     * Runs once, before any populate. The order of the addComponent calls places the card above
     * the button container. For a nonpaid bundle the card is never attached, although
     * onPopulateView still fills it.
     */
    override fun onSetupComponents() {
        if (!model.isNonpaidBundle) {
            cardContainer
                .withHorizontalMarginsRes(2131167033)
            addComponent(cardContainer)
        }

        buttonContainer
            .withTopPaddingRes(R.dimen.spacing_normal_24dp)
            .withBottomPaddingRes(R.dimen.spacing_large_32dp)
            .withHorizontalMarginsRes(2131167033)
        addComponent(buttonContainer)
    }

    /**
     * Rebuilds every child from the current model and listener state, so changes to the model or
     * to taxBeingCalculated become visible only through this method.
     */
    override fun onPopulateView() {
        cardContainer.clearChildren()

        // The card background follows the contrast style: dark for any non-LIGHT style, white
        // otherwise.
        if (isDarkContrast())
            cardContainer.model.setDarkColor()
        else
            cardContainer.model.setWhiteColor(true)

        val container = ContainerComponent(ContainerModel())

        if (model.hasMultipleIntervals()) {

            // The toggle's callback forwards the checked state to switchToggleListener together
            // with this composite; the listener is read when the toggle fires, not when it is
            // built.
            val tooltipModel = TooltipModel.createPriceSaveToggle(
                isDarkContrast(),
                MNConsumer<Boolean> { checked -> switchToggleListener?.accept(this@PriceBreakdownComposite, checked) },
                model.annualDiscount
            )

            val intervalToggle = TooltipComponent(tooltipModel)

            // The toggle is added only when there is an annual discount to advertise.
            if (model.hasAnnualDiscount())
                container.addChild(intervalToggle)

            intervalToggle.model.invisible()
        }

        // Collects the header, every price entry, and the tax row; it is attached to the card only
        // after all of them have been added.
        val priceHeaderCard = ContainerComponent(ContainerModel())

        val header = TextComponent(TextModel().apply {
            styleResourceId = headerStyleResId
            color = ifDarkLight(
                dark = if (isDarkContrast()) MNColor.white else MNColor.grey_1,
                light = MNColor.textPrimaryColor
            )
            text = this@PriceBreakdownComposite.model.headerTitle
        }).withMarginsRes(sectionMarginRes)

        priceHeaderCard.addChild(header)

        if (model.hasPriceEntries()) {
            model.priceEntries.forEach { entry ->
                val priceText = if (entry.hasTextPrice()) entry.textPrice else formatPrice(entry.price, false)
                // The same style is both rendered and measured for the width check below. With a
                // 1080 px screen and a section margin resolving to 60 px, the limit is (1080 -
                // 120) / 2 = 480 px, so a price measuring 500 px moves below the title.
                val effectivePriceStyle = entry.priceStyle ?: priceValueStyleResId
                // Prices wider than half the card go on their own line below the title
                val requiresSeparation =
                    priceText.measureTextForStyle(effectivePriceStyle) > (Config.getScreenWidthDeprecated() - resolveDimen(sectionMarginRes) * 2) / 2f

                // Title taps run the entry's onTitleClick, if any.
                val title = TextComponent(
                    TextModel().apply {
                        styleResourceId = priceTitleStyleResId
                        color = primaryTextColor()
                        text = entry.title
                        onClick { entry.onTitleClick?.invoke() }
                    })

                val price = TextComponent(
                    TextModel().apply {
                        styleResourceId = effectivePriceStyle
                        // Precedence: the theme link color when useThemeLinkForPriceColor is set,
                        // otherwise the entry's own priceColor, otherwise the primary text color.
                        color = when {
                            entry.useThemeLinkForPriceColor -> Network.intermediate(true).theme.textLinkDarkLightModeColor
                            else -> entry.priceColor ?: primaryTextColor()
                        }
                        horizontalAnchor = HorizontalAlignment.RIGHT
                        text = MNString.fromString(priceText)
                        onClick { entry.onPriceClick?.invoke() }
                    }).withLeftMarginRes(sectionMarginRes)

                // Ends up as either the bare title or a split row holding the title on the left
                // and the price on the right.
                var titleView: BaseComponent<*, *> = title

                // When the price fits, it shares the row with the title in a split with column
                // width 2. Otherwise it is added later, at the end of this entry's block.
                if (!requiresSeparation) {
                    titleView = HorizontalSplitContainerComponent(
                        HorizontalSplitContainerModel().setColumnWidth(2)
                    ).setLeftComponent(titleView).setRightComponent(price)
                }

                // Every entry row gets 16dp margins before the divider that follows it.
                priceHeaderCard.addChild(titleView.withMarginsRes(R.dimen.spacing_normal_16dp))

                // A divider follows each entry row. In dark mode it uses white_alpha30 for dark
                // contrast and grey_6 otherwise; in light mode it always uses
                // semantic_placeholder.
                priceHeaderCard
                    .addChild((if (isDarkContrast())
                        DividerComponent.separator(
                            color = ifDarkLight(
                                dark = MNColor.white_alpha30,
                                light = MNColor.semantic_placeholder
                            ),
                            addSpace = true
                        )
                    else
                        DividerComponent.separator(
                            color = ifDarkLight(
                                dark = MNColor.grey_6,
                                light = MNColor.semantic_placeholder
                            ),
                            addSpace = true
                        ))
                    .withHorizontalPaddingRes(R.dimen.spacing_normal_12dp))

                // BadgeView is a platform view built from rootView's context, so rootView must
                // already exist when this runs.
                if (entry.hasBadge()) {
                    val badge = BadgeView(rootView.context).apply {
                        badgeModel = entry.badge
                    }
                    priceHeaderCard.addChild(ViewComponent(badge))
                }

                // Subtitles use the tertiary color: grey_5 or grey_4 in dark mode depending on
                // contrast, textTertiaryColor in light mode.
                if (entry.hasSubTitle())
                    priceHeaderCard.addChild(
                        TextComponent(
                            TextModel().apply {
                                styleResourceId = subtitleStyleResId
                                color = ifDarkLight(
                                    dark = if (isDarkContrast()) MNColor.grey_5 else MNColor.grey_4,
                                    light = MNColor.textTertiaryColor
                                )
                                text = entry.subTitle
                            }
                        )
                    )

                // Feature bullets sit in their own container indented by 32dp, so the see-more
                // link added later lines up with them.
                if (entry.hasFeaturesList()) {
                    val featuresContainer = ContainerComponent(ContainerModel()).withLeftPaddingRes(R.dimen.spacing_normal_32dp)
                    priceHeaderCard.addChild(featuresContainer)

                    // Each feature becomes one dot bullet, and the style argument passed to it
                    // depends only on the contrast.
                    entry.featureList.forEach { feature ->
                        featuresContainer.addChild(
                            BulletTextComponent(
                                model = BulletTextModel()
                                    .setBulletAsDot()
                                    .setText(feature)
                            )
                                .setStyle(
                                    if (isDarkContrast())
                                        0
                                    else
                                        1
                                )                        )

                    }
                    // The !! below requires moreFeatureCount to be non-null whenever
                    // hasMoreFeatures is true; a null count throws NullPointerException here.
                    if (entry.hasMoreFeatures()) {

                        val seeMore = TextComponent(
                            TextModel().apply {
                                styleResourceId = moreFeaturesStyleResId
                                color = ifDarkLight(
                                    dark = if (isDarkContrast()) MNColor.grey_5 else MNColor.grey_4,
                                    light = MNColor.textTertiaryColor
                                )
                                text = MNString.fromStringRes(
                                    R.string.price_features_text,
                                    entry.moreFeatureCount!!
                                )
                                // The tap is forwarded with the composite only, not the entry, so
                                // the listener cannot tell which entry's link was pressed.
                                onClick { seeMoreClickListener?.accept(this@PriceBreakdownComposite) }
                            }).withTopMarginRes(R.dimen.spacing_normal_16dp)
                            .withLeftPaddingRes(R.dimen.spacing_normal_32dp)

                        featuresContainer.addChild(seeMore)
                    }
                }

                // A separated price is added after the divider, badge, subtitle and features, so
                // it appears at the end of the entry's block with an 8dp top gap.
                if (requiresSeparation) {
                    priceHeaderCard.addChild(price.withTopMarginRes(R.dimen.spacing_small_8dp))
                }
            }
        }

        // The tax row is shown only when the model requires tax calculation.
        if (model.isTaxCalculationRequired) {
            // A custom label is used only when the tax is calculated and the label is not blank;
            // otherwise the generic apply-tax string is shown.
            val taxLabel =
                if (model.isTaxCalculated && model.taxLabel.isNotBlank()) MNString.fromString(model.taxLabel)
                else MNString.fromStringRes(R.string.form_bundle_apply_tax)

            // Three cases: a calculated tax shows its formatted amount, a confirmation page
            // without a calculation shows a formatted zero, and any other case shows the
            // calculated-at-checkout text.
            val formattedTaxPrice =
                if (model.isTaxCalculated) MNString.fromString(formatPrice(model.tax, false))
                else if (model.isConfirmationPage) MNString.fromString(formatPrice(0, false))
                else MNString.fromStringRes(R.string.tax_calculated_at_checkout)

            val taxLabelTextView = TextComponent(
                TextModel().apply {
                    styleResourceId = priceTitleStyleResId
                    color = primaryTextColor()
                    text = taxLabel
                })

            val taxPriceTextView = TextComponent(
                TextModel().apply {
                    styleResourceId = priceValueStyleResId
                    color = ifDarkLight(if (isDarkContrast()) MNColor.white else MNColor.grey_1, MNColor.textPrimaryColor)
                    horizontalAnchor = HorizontalAlignment.RIGHT
                    text = formattedTaxPrice
                }).withLeftMarginRes(sectionMarginRes)

            val taxContainerView = HorizontalSplitContainerComponent(
                HorizontalSplitContainerModel().setColumnWidth(2)
            ).setLeftComponent(taxLabelTextView)
                .setRightComponent(taxPriceTextView)
                .withMarginsRes(R.dimen.spacing_normal_16dp)

            // Both halves of the tax row show as busy while taxBeingCalculated is set.
            if (taxBeingCalculated) {
                taxLabelTextView.model.markBusy()
                taxPriceTextView.model.markBusy()
            }

            priceHeaderCard.addChild(taxContainerView)
        }

        // The price section is added to the card before the divider and the totals, which fixes
        // their top-to-bottom order.
        cardContainer.addChild(priceHeaderCard)

        // This divider uses the same colors as the per-entry dividers and separates the price
        // section from the totals.
        cardContainer
            .addChild((if (isDarkContrast())
                DividerComponent.separator(
                    color = ifDarkLight(
                        dark = MNColor.white_alpha30,
                        light = MNColor.semantic_placeholder
                    ),
                    addSpace = true
                )
            else
                DividerComponent.separator(
                    color = ifDarkLight(
                        dark = MNColor.grey_6,
                        light = MNColor.semantic_placeholder
                    ),
                    addSpace = true
                ))
                .withHorizontalPaddingRes(R.dimen.spacing_normal_12dp))

        // When totals are hidden, a 24dp space is added instead so the card keeps bottom spacing.
        if (model.isDueVisible) {

            val dueLaterContainer = ContainerComponent(ContainerModel())

            dueLaterContainer.clearChildren()

            // Label on the left and amount on the right, both in the due-today style, with the
            // amount formatted to include the currency.
            val dueTodayOrDueToday = HorizontalSplitContainerComponent(
                HorizontalSplitContainerModel().setColumnWidth(2)
            ).setLeftComponent(TextComponent(TextModel().apply {
                styleResourceId = dueTodayStyleResId
                color = ifDarkLight(
                    dark = if (isDarkContrast()) MNColor.white else MNColor.grey_1,
                    light = MNColor.textPrimaryColor
                )
                // A due-today price of exactly 0 selects the trial wording; any other value,
                // including a negative one, uses the plain due-today string.
                text = MNString.fromStringRes(
                    if (this@PriceBreakdownComposite.model.priceDueToday == 0)
                        R.string.form_bundle_due_today_trial
                    else
                        R.string.form_bundle_due_today
                )
            })).setRightComponent(TextComponent(TextModel().apply {
                styleResourceId = dueTodayStyleResId
                color = ifDarkLight(
                    dark = if (isDarkContrast()) MNColor.white else MNColor.grey_1,
                    light = MNColor.textPrimaryColor
                )
                horizontalAnchor = HorizontalAlignment.RIGHT
                text = MNString.fromString(formatPrice(this@PriceBreakdownComposite.model.priceDueToday, true))
            }).withLeftMarginRes(sectionMarginRes)
            ).withMarginsRes(R.dimen.spacing_normal_16dp)

            dueLaterContainer.addChild(dueTodayOrDueToday)

            // The due-later row is added under due-today only when the model reports a later
            // price.
            if (model.hasPriceDueLater()) {

                // Resubscriptions use the due-later wording; every other case uses the after-trial
                // wording.
                val titleRes =
                    if (model.isResubscription) R.string.form_bundle_due_later
                    else R.string.form_bundle_due_after_trial

                val dueLaterLabelView = TextComponent(TextModel().apply {
                    styleResourceId = dueLaterStyleResId
                    color = ifDarkLight(
                        dark = if (isDarkContrast()) MNColor.grey_5
                        else MNColor.grey_4,

                        light = MNColor.textTertiaryColor
                    )
                    text = MNString.fromStringRes(titleRes)
                })

                // Requires priceDueLater to be non-null whenever hasPriceDueLater is true, or this
                // !! throws NullPointerException.
                val priceFormatted = formatPrice(model.priceDueLater!!, true)
                val dueLaterPriceView = TextComponent(TextModel().apply {
                    styleResourceId = dueLaterStyleResId
                    color = ifDarkLight(
                        dark = if (isDarkContrast()) MNColor.grey_5
                        else MNColor.grey_4,

                        light = MNColor.textTertiaryColor
                    )
                    horizontalAnchor = HorizontalAlignment.RIGHT
                    text = MNString.fromString(priceFormatted)
                }).withLeftMarginRes(sectionMarginRes)

                val dueLaterSplitView = HorizontalSplitContainerComponent(
                    HorizontalSplitContainerModel().setColumnWidth(2)
                ).setLeftComponent(dueLaterLabelView)
                    .setRightComponent(dueLaterPriceView)
                    .withTopMarginRes(R.dimen.spacing_small_8dp)

                dueLaterContainer.addChild(dueLaterSplitView)
            }

            cardContainer.addChild(dueLaterContainer)
        } else {
            cardContainer.addChild(DividerComponent.spaceDivider(R.dimen.spacing_normal_24dp))
        }

        // Cleared so that repeated populates do not stack duplicate buttons.
        buttonContainer.clearChildren()

        // A new ButtonComponent wraps the same purchaseButtonModel on every populate. Reassigning
        // the field keeps the spinner and scroll checks pointed at the button currently on screen.
        purchaseButton = ButtonComponent(model.purchaseButtonModel).apply {
            // Inside apply, a bare model means the button's model, so the composite's model must
            // be reached through this@PriceBreakdownComposite.
            model.setThemeContext(Network.intermediate(true).theme)
            model.setButtonText(this@PriceBreakdownComposite.model.buttonText)
            model.onClick { buttonClickListener?.accept(this@PriceBreakdownComposite) }

            buttonContainer.addChild(this)
        }

        // The outline style is written onto the shared secondaryButtonModel on every populate, so
        // it follows the current contrast style.
        buttonContainer.addChild(ButtonComponent(model.secondaryButtonModel.apply {
            componentStyle = if (isDarkContrast())
                OnDarkOutlineButtonStyle()
            else
                OnLightOutlineButtonStyle()
        }).withTopMarginRes(R.dimen.spacing_small_8dp).apply {
            // The click argument is passed unchanged to the model's onSecondaryClickFunction.
            model.onClick { this@PriceBreakdownComposite.model.onSecondaryClickFunction(it) }
        })

        // Shown only when the model asks for it and a user is signed in; tapping the row logs that
        // user out.
        if (model.showSignedInAsButton && User.hasCurrent()) {
            val signedInAs = ExternalSignedInAsComponent(
                ExternalSignedInAsModel().apply {
                    setComponentStyle(ExternalSignedInAsOnboardingStyle())
                    email = User.current().email
                    onClick { User.logout() }
                })
            signedInAs.withTopPaddingRes(2131166239)
            buttonContainer.addChild(signedInAs)
        }

        // The footnote is always added and toggled gone when the model has no footnote, so the
        // children that follow it keep their order.
        val footnote = TextComponent(TextModel().apply {
            toggleGone(!model.hasFootnote())
            text = model.footnote
            horizontalAnchor = HorizontalAlignment.CENTER
            styleResourceId = R.style.TextBody3_Secondary_Left
            color =
                if (isDarkContrast()) MNColor.grey_6
                else MNColor.grey_3

        })
        footnote.withTopPaddingRes(2131166239)
        buttonContainer.addChild(footnote)

        // Terms appear only on the confirmation page, rendered as HTML with links and capped at 4
        // lines.
        if (model.isConfirmationPage) {
            val terms = TextComponent(TextModel().apply {
                isHtmlText = true
                isHtmlLinkUsingThemeContext = false
                text = Network.intermediate(true).buildTermsWithLinks()
                maxLines = 4
                horizontalAnchor = HorizontalAlignment.CENTER
                styleResourceId = R.style.TextBody3_Secondary_Left
                color = if (isDarkContrast()) MNColor.grey_6 else MNColor.grey_3
            })
            terms.withTopMarginRes(2131167033)
            buttonContainer.addChild(terms)
        }
    }

    /**
     * Works only after onPopulateView has assigned purchaseButton.
     */
    override fun onShowSpinner(shouldShow: Boolean) {
        purchaseButton.model.markBusy(shouldShow)
    }

    /**
     * Checks the button created by the latest populate, so calling it before any populate throws.
     */
    fun isConfirmButtonWithinScrollBounds(fragment: DynamicComponentFragment): Boolean {
        return fragment.isWithinScrollBounds(purchaseButton)
    }

    /**
     * Several roles share one style resource: changing priceTitleStyleResId also changes
     * subtitles, the see-more link and the due-later row, and changing priceValueStyleResId also
     * changes the due-today row.
     */
    companion object {
        private val headerStyleResId = R.style.TextHeading
        private val priceTitleStyleResId = R.style.TextSubheading_1
        private val subtitleStyleResId = priceTitleStyleResId
        private val priceValueStyleResId = R.style.TextHeading_2
        private val moreFeaturesStyleResId = priceTitleStyleResId

        private val dueTodayStyleResId = priceValueStyleResId
        private val dueLaterStyleResId = priceTitleStyleResId
        private val sectionMarginRes = R.dimen.spacing_normal_20dp
    }
}
