/*
 * Builds a wallet confirmation screen from a ConfirmWalletModel as two stacked containers: a
 * bordered details card and a footer below it. onSetupComponents styles and adds both containers
 * once, and onPopulateView clears and refills their children from the model's bundle, plan token
 * gate and wallet each time it runs. Three model flags decide whether the confirm button, the
 * other-buying-options button and the signed-in row appear in the footer, and the agreement
 * footnote and terms text are always added after them. Most taps go back through the model's
 * signal methods, but the signed-in row calls User.signOut directly.
 */
package com.syrino.android.features.web3.components

import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.component.button.style.outline.OnDarkOutlineButtonStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.buildTermsWithLinks
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsComponent
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.ui.components.BulletTextComponent
import com.syrino.android.ui.components.BulletTextModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

class ConfirmWalletComposite(model: ConfirmWalletModel) : BaseCompositeComponent<ConfirmWalletComposite, ConfirmWalletModel>(model) {
    /**
     * Card for the bundle, token gate and wallet sections; its spacing and colours are set in
     * setup, and its children are rebuilt on every populate.
     */
    val detailsContainer : ContainerComponent = ContainerComponent.createWhiteCard()
    /**
     * Holds the action buttons, the optional signed-in row and the legal text.
     */
    val footerContainer : ContainerComponent = ContainerComponent.create()

    /**
     * Reads model.bundle on each access, so populate always uses the bundle the model holds at
     * that moment.
     */
    val bundle : BundleData
        get() = model.bundle

    override fun onSetupComponents() {
        detailsContainer.apply {
            withTopPaddingRes(R.dimen.mn_padding_from_edged)
            withTopMarginRes(R.dimen.mn_padding_from_edged)
            withHorizontalPaddingRes(R.dimen.mn_space_xl)
            withBottomPaddingRes(R.dimen.mn_space_xl)

            model.apply {
                // Inside model.apply, a bare `model` means the container's model, so the labelled
                // reference is needed to reach this composite's style and theme context.
                backgroundColor = this@ConfirmWalletComposite.model.style.computeDetailsBackgroundColor(this@ConfirmWalletComposite.themeContext)
                borderColor = this@ConfirmWalletComposite.model.style.computeDetailsBorderColor(this@ConfirmWalletComposite.themeContext)
                borderWidth = R.dimen.mn_border_width_default_card
            }
        }

        // The footer gets margins only and no padding, unlike the details card.
        footerContainer.apply {
            withTopMarginRes(R.dimen.mn_space_ml)
            withBottomMarginRes(R.dimen.mn_space_xxl)
            setStyle(ContainerComponent.Style.BACKGROUND_COLOR)

            setBackgroundColor(MNColor.black_alpha0)
        }

        // The order of these calls puts the details card above the footer.
        addComponent(detailsContainer)
        addComponent(footerContainer)
    }

    /**
     * The three text factories differ only in which style resource and computed colour they take
     * from model.style, so every section's text follows the same theme.
     */
    fun createMainText(string: MNString) : TextComponent{
        return TextComponent(
            TextModel().apply {
                text = string
                styleResourceId = model.style.mainTextStyle
                color = model.style.computeMainTextColor(themeContext)
            }
        )
    }

    fun createSubtitleText(string: MNString) : TextComponent{
        return TextComponent(
            TextModel().apply {
                text = string
                styleResourceId = model.style.subtitleTextStyle
                color = model.style.computeSubtitleTextColor(themeContext)
            }
        )
    }

    fun createTitleText(string: MNString) : TextComponent{
        return TextComponent(
            TextModel().apply {
                text = string
                styleResourceId = model.style.titleTextStyle
                color = model.style.computeTitleTextColor(themeContext)
            }
        )
    }

    override fun onPopulateView() {
        detailsContainer.apply {
            // Populate can run more than once, and without this clear every run would append
            // another full copy of the sections.
            clearChildren()

            addChild(createTitleText(MNString.fromStringRes(R.string.confirm_wallet_details_title)))

            addChild(
                ContainerComponent.create()
                .withTopPaddingRes(R.dimen.mn_space_sm)
                .withBottomPaddingRes(R.dimen.mn_space_base)
                .apply {
                    addChild(createMainText(MNString.fromString(bundle.name)))
                    addChild(createSubtitleText(MNString.fromStringRes(R.string.confirm_wallet_details_bundle)))

                    // For an external bundle the product-count heading comes first, followed by
                    // one line per product, so an external bundle with two products gives three
                    // bullets.
                    val bulletModels = mutableListOf<MNString>().apply {
                        if (bundle.isExternalBundle) {
                            add(MNString.fromStringRes(R.string.wallet_join_bundle_product_count_title))
                        }

                        bundle.products.forEach {
                            add(MNString.fromStringRes(R.string.confirm_wallet_bundle_item, it.name))
                        }
                    }

                    bulletModels.forEach {

                        val bulletText = BulletTextComponent(
                            BulletTextModel()
                                .setBulletAsDot()
                                .setText(it)
                        )

                        // Every bullet uses the same feature-list style, computed from the
                        // composite's theme context.
                        addChild(bulletText.setStyle(this@ConfirmWalletComposite.model.style.computeFeatureListStyle(this@ConfirmWalletComposite.themeContext)))
                    }

                    // The see-more link is added only when the bundle has products beyond those
                    // counted in productCount. With totalProductCount 10 and productCount 6, the
                    // value 4 is passed into the string.
                    if (bundle.totalProductCount > bundle.productCount) {

                        // Despite its name, this holds a count of hidden products, not a string
                        // resource.
                        val productTotalStringRes = bundle.totalProductCount - bundle.productCount

                        addChild(TextComponent(
                            TextModel().apply {
                                text = MNString.fromStringRes(R.string.signup_copy_join_plan_see_more, productTotalStringRes)
                                styleResourceId = this@ConfirmWalletComposite.model.style.featureSeeMoreStyle
                                color = this@ConfirmWalletComposite.model.style.computeFeatureSeeMoreColor(themeContext)
                            })
                            .withTopMarginRes(R.dimen.mn_space_xs)
                            .withLeftPaddingRes(R.dimen.mn_padding_from_edged)
                            .apply {

                                // Here `model` is the see-more text's own model, so the tap
                                // handler sits on that text and forwards to the composite model's
                                // signalSeeMore.
                                model.setOnClickHandler { this@ConfirmWalletComposite.model.signalSeeMore() }
                            }
                        )
                    }
                }
            )

            // Dividers separate the bundle, token gate and wallet sections and are recreated on
            // every populate.
            addChild(DividerComponent.separator(this@ConfirmWalletComposite.model.style.computeDividerColor(this@ConfirmWalletComposite.themeContext)))

            addChild(
                ContainerComponent.create()
                .withVerticalMarginRes(R.dimen.mn_space_xl)
                .apply {
                    addChild(createTitleText(MNString.fromStringRes(R.string.confirm_wallet_token_gates_section_title)))
                    // The plan's token gate amount and token name are formatted into one line.
                    addChild(createMainText(MNString.fromStringRes(R.string.confirm_wallet_token_gate_amount, this@ConfirmWalletComposite.model.plan.tokenGate.tokenAmount, this@ConfirmWalletComposite.model.plan.tokenGate.tokenName)))
                }
            )

            addChild(DividerComponent.separator(this@ConfirmWalletComposite.model.style.computeDividerColor(this@ConfirmWalletComposite.themeContext)))

            addChild(ContainerComponent.create()
                .withTopMarginRes(R.dimen.mn_space_xl)
                .apply {
                    // The status bullet is created with empty text. Its model is cast to
                    // BulletTextModel so the icon can be swapped for the check circle and resized.
                    val statusBullet = BulletTextComponent.createIconBullet(R.string.empty_string, this@ConfirmWalletComposite.model.style.computeStatusStyle(this@ConfirmWalletComposite.themeContext)).withMarginsRes(R.dimen.mn_space_xxs)
                    (statusBullet.model as BulletTextModel).apply {
                        bullet = R.drawable.mn_bullet_check_circle
                        bulletIconSize = MNDimen.fromDimensionRes(R.dimen.mn_space_md)
                    }

                    // The wallet provider is formatted into the section title, and the short
                    // address is shown below it.
                    addChild(createTitleText(MNString.fromStringRes(R.string.confirm_wallet_wallet_details_wallet_section_title, this@ConfirmWalletComposite.model.wallet.provider)))

                    addChild(createSubtitleText(MNString.fromString(this@ConfirmWalletComposite.model.wallet.shortAddress)))

                    addChild(statusBullet)
                })
        }

        footerContainer.apply {
            // Cleared for the same reason as the details card, because the buttons and texts are
            // added again on each populate.
            clearChildren()
            // The three footer flags are checked independently, so any mix can appear, and with
            // all of them false only the legal texts remain.
            if (this@ConfirmWalletComposite.model.shouldShowConfirm) {
                addChild(ButtonComponent(ButtonModel()).apply {
                    model.apply {
                        setThemeContext(themeContext)
                        buttonText = MNString.fromStringRes(R.string.confirm_wallet_confirm_button)
                        componentStyle = FillButtonStyle()
                        setOnClickHandler {
                            // The button is marked busy before the confirm signal is sent to the
                            // model.
                            markBusy()
                            this@ConfirmWalletComposite.model.signalConfirm()
                        }
                    }
                } as ButtonComponent)
            }

            if (this@ConfirmWalletComposite.model.shouldShowSeeOtherBuyingOptions) {
                // The top margin spaces this button from the confirm button when both appear.
                addChild(ButtonComponent(ButtonModel()).withTopMarginRes(R.dimen.mn_space_md).apply {
                    model.apply {
                        setThemeContext(themeContext)
                        buttonText = MNString.fromStringRes(R.string.signup_external_wallet_confirm_see_other_buying_options)
                        componentStyle = OnDarkOutlineButtonStyle()
                        setOnClickHandler { this@ConfirmWalletComposite.model.signalSeeOtherBuyingOptions() }
                    }
                } as ButtonComponent)
            }

            if (this@ConfirmWalletComposite.model.shouldShowSignedInAs) {
                addChild(
                    ExternalSignedInAsComponent(
                        ExternalSignedInAsModel().apply {
                            componentStyle = this@ConfirmWalletComposite.model.style.signedInStyle
                            // The email comes from the current user, and a tap on this row signs
                            // out directly instead of signalling the model.
                            email = User.current().email
                            setOnClickHandler { User.signOut() }
                        }
                    ).withVerticalPaddingRes(R.dimen.mn_space_zl))
            }

            addChild(TextComponent(TextModel().apply {
                text = MNString.fromStringRes(R.string.wallet_join_bundle_after_continue_you_are_agreeing_to)
                styleResourceId = this@ConfirmWalletComposite.model.style.footnoteStyle
                color = this@ConfirmWalletComposite.model.style.computeFootnoteColor(themeContext)
                horizontalAnchor = HorizontalAlignment.CENTER
            }).withTopPaddingRes(R.dimen.mn_space_sl))

            addChild(TextComponent(
                TextModel().apply {

                    // The terms text is built as HTML with links, so isHtmlText must stay true for
                    // the links to render. It is centred and limited to four lines.
                    text = Network.intermediate(true).buildTermsWithLinks()
                    styleResourceId = this@ConfirmWalletComposite.model.style.policyLanguageStyle
                    color = this@ConfirmWalletComposite.model.style.computePolicyLanguageColor(themeContext)
                    horizontalAnchor = HorizontalAlignment.CENTER
                    isHtmlText = true
                    isHtmlLinkUsingThemeContext = false
                    maxLines = 4
                }
            ).withTopMarginRes(R.dimen.mn_space_lg)
            )
        }

        // Mark both containers dirty so they are refreshed
        detailsContainer.model.markDirty()
        footerContainer.model.markDirty()
    }

    /**
     * Nothing is done here because all content and styling is applied in setup and populate.
     */
    override fun onRenderLayout() {}
}
