/*
 * Builds a screen that presents a purchasable bundle, read from the fragment arguments, as a stack
 * of hero and body components, and routes buy clicks into PaymentController. onCreate must run
 * before onSetupComponents: it sets selectedPlan to the bundle's default plan, and that plan then
 * decides which price and button layout is built. priceButtonsComponent is one shared reference
 * that the layout branches, the user-refresh callbacks, togglePriceButtons and
 * updatePrimaryRightAction all read or replace. updatePrimaryRightAction runs on scroll, after
 * setup and when the price breakdown toggles, and hides or shows the title's buy action depending
 * on whether in-content buy controls are within the scroll bounds. Subclasses call addAboutCard,
 * addBenefits, addImageBox and addPriceBreakdown to add body content, and may override the click
 * handlers.
 */
package com.syrino.android.features.payments.screens

import app.compose.theme.createTextModel
import androidx.annotation.CallSuper
import androidx.annotation.StringRes
import android.annotation.SuppressLint
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.utils.LinkUtil
import com.syrino.android.data.constants.AboutLinkType
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.extensions.hasCourse
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.components.PriceBreakdownModel
import com.syrino.android.features.payments.data.PriceBreakdownPayload
import com.syrino.android.ui.components.BulletTextComponent
import com.syrino.android.ui.components.BulletTextModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ImageBoxComponent
import com.syrino.android.ui.components.ImageBoxModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.PriceComponent
import com.syrino.android.ui.components.PriceModel
import com.syrino.android.ui.components.TooltipComponent
import com.syrino.android.ui.components.TooltipModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.fragments.BaseInfoFragment
import com.syrino.android.ui.views.StackedAvatarView

/**
 * A base class for screens which show the details of available products while allowing the user
 * to initiate a purchase
 */
@SuppressLint("WrongConstant")
abstract class BaseAboutPlanFragment<T : BaseAboutPlanFragment<T>> : BaseInfoFragment<T>()
{
    /**
     * Holds the argument keys, shared constants and the analytics factory that every plan buy
     * button uses.
     */
    companion object
    {
        const val MAX_PRODUCTS_COUNT             = 6
        // The bundle getter reads its data from this argument key and falls back to an empty
        // BundleData when the key is absent.
        const val ARGUMENT_BUNDLE                = "bundle"
        // Read by bundleInviteToken and passed on to the payment flow; it may be absent.
        const val ARGUMENT_BUNDLE_INVITE_TOKEN   = "bundle_invite_token"
        // A dimension resource id, passed to withBottomMarginRes for the pitch text.
        const val CARD_BOTTOM_MARGIN             = 2131166173

        // Returns a SELECT_PLAN click event only while external onboarding is active. Otherwise it
        // returns null, and the buy buttons are given null as their analytics model.
        private fun createPlanClickEvent(planId: Long): ClickAnalyticsEventModel?
        {
            if (ExternalOnboarding.isActive)
            {
                // The plan id is sent as a string. When an intermediate network exists, the event
                // is also tagged with the UUID and intermediate-network visitor id before it is
                // returned.
                return ClickAnalyticsEventModel(
                    ClickEvent.SELECT_PLAN,
                    containerObjectType = ObjectType.MEMBER_FUNNEL,
                    objectType = ObjectType.FINANCE_PAYMENTS_PLAN,
                    objectId = planId.toString()
                )
                    .also { if (Network.hasIntermediate()) it.withUuidAndIntermediateNetworkVisitorId() }
            }

            // Outside external onboarding, plan clicks carry no analytics event.
            return null
        }
    }

    //==============================================================================================
    //region MEMBERS
    //==============================================================================================

    val bundle: BundleData
        get() = getArgumentSafe(ARGUMENT_BUNDLE, BundleData())

    /**
     * Null when the fragment has no arguments or no token under this key.
     */
    val bundleInviteToken: String?
        get() = arguments?.getString(ARGUMENT_BUNDLE_INVITE_TOKEN)

    /**
     * Resolved once through leftPlanLazy, so later changes to the bundle's plans are not picked
     * up.
     */
    val leftPlan: PlanData
        get() = leftPlanLazy.value

    val rightPlan: PlanData
        get() = rightPlanLazy.value

    /**
     * The space that the bundle belongs to; it is used for theming, links and the outside-network
     * check.
     */
    val space: OwnableSpace
        get() = bundle.associatedSpace

    /**
     * && binds tighter than ||, so this is true when there is no current user, or when the space
     * is a Network other than the current one. With no user it is true without reading the space
     * at all.
     */
    val isOutsideOfNetwork: Boolean
        get() = !User.hasCurrent() || space is Network && space.id != Network.current().id

    /**
     * False when no user is signed in; otherwise it is true only if the current user has acquired
     * this bundle's id.
     */
    val isAlreadyPurchased: Boolean
        get() = User.hasCurrent() && User.current().hasAcquiredBundle(bundle.id)

    /**
     * Null until addPriceBreakdown runs; it then holds the breakdown's secondary button model so
     * that subclasses can configure it.
     */
    var priceBreakdownSecondaryButtonModel: ButtonModel? = null

    /**
     * Looks for the group-0 plan among the live plan groups first, then falls back to all plans.
     * first throws NoSuchElementException if no plan is in group 0, so this must only be read for
     * bundles that have plans.
     */
    private val leftPlanLazy = lazy { bundle.planGroups.live.find { it.isAssociatedWithGroup(0) }
        ?: bundle.allPlans.first { it.isAssociatedWithGroup(0) }
    }

    /**
     * Same lookup as leftPlanLazy, but for group 1; only the two-plan layout and its buttons read
     * it.
     */
    private val rightPlanLazy = lazy { bundle.planGroups.live.find { it.isAssociatedWithGroup(1) }
        ?: bundle.allPlans.first { it.isAssociatedWithGroup(1) }
    }

    /**
     * Created with the fragment and always routed to onSecondaryActionClicked, so subclasses
     * change its behaviour by overriding that method. onSetupComponents either hides it or shows
     * it disabled.
     */
    private val secondaryButtonComponent = LegacyButtonComponent(LegacyButtonModel()).apply {
        setStyle(LegacyButtonStyle.OUTLINE_SPACE)
        model.setOnClickHandler {
            onSecondaryActionClicked()
        }
    }

    /**
     * Stays an empty PlanData when the bundle has no plans. The two-plan buttons overwrite it on
     * click, and the title action and breakdown confirm read it when they are clicked.
     */
    var selectedPlan = PlanData()

    //endregion

    //==============================================================================================
    //region PROPERTIES
    //==============================================================================================

    private val titleComponent = TitleComponent(
        model = TitleModel.createFor(this).apply {
            setCornerStyle(1)
            setColorStyle(TitleColorStyle.THEME)
            // Themed with the current network at construction; onSetupComponents re-themes it with
            // the bundle's space.
            setThemeContext(Network.current())
        },
    )

    private val avatarComponent = StackedAvatarComponent(
        model = StackedAvatarModel()
            .setLayout(StackedAvatarView.Layout.HORIZONTAL)
            .setSize(StackedAvatarView.Size.MEDIUM)
            .setSpacing(StackedAvatarView.Spacing.MEDIUM)
    ).apply {
        // The same margin resource is applied above and below the avatar row.
        withTopMarginRes(2131166264)
        withBottomMarginRes(2131166264)
    }

    private val nameComponent = TextComponent(
        model = createTextModel(2131952270).apply {
            // ifDarkLight chooses between the two colours according to the current dark or light
            // mode.
            setColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
        },
    ).apply {
        withBottomMarginRes(2131167033)
    }

    private val pitchComponent = TextComponent(
        model = createTextModel(2131952262).apply {
            setColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
        },
    ).apply {
        withBottomMarginRes(CARD_BOTTOM_MARGIN)
    }

    /**
     * Starts as a placeholder so that togglePriceButtons and the scroll-bound check always have a
     * target, even when no buy buttons are built (paid plan, no plans, or lite version).
     */
    private var priceButtonsComponent: BaseComponent<*, *> = PlaceholderComponent()

    // True while the in-content buy controls are on screen, in which case the title's buy action is hidden
    private var primaryRightActionVisible = true

    /**
     * Null until addPriceBreakdown runs; updatePrimaryRightAction treats null as "confirm not in
     * view".
     */
    private var priceBreakdownDriver: PriceBreakdownDriver? = null

    //endregion

    //==============================================================================================
    //region LIFECYCLE
    //==============================================================================================

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // A bundle without plans leaves selectedPlan empty and registers no scroll listener.
        if (bundle.hasPlans())
        {
            selectedPlan = bundle.defaultPlan

            // Only for a not-paid default plan is the title action kept in sync with scrolling.
            if (selectedPlan.isNotPaid())
                setScrollListener { updatePrimaryRightAction() }
        }
    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        // True when the user has this bundle pending or the default plan is not paid. Together
        // with the other checks below, it gates the title's buy button.
        val isAlreadyPaidMember = User.current().hasPendingBundle(bundle.id) || selectedPlan.isNotPaid()
        titleComponent.apply {
            // The short buy button is shown only when all four checks pass: the bundle has plans,
            // the user has not acquired it, the screen is not the lite version, and the flag above
            // is true.
            if (bundle.hasPlans() && !User.current().hasAcquiredBundle(bundle.id) && !isLiteVersion && isAlreadyPaidMember)
            {
                // The lambda reads the selectedPlan property at click time, so a plan picked later
                // through the two-plan buttons is the one that gets bought.
                model.setPrimaryRightButton(
                    PaymentUtils.getBuyButtonShort(
                        bundle,
                        selectedPlan
                    ).withUpperCase()
                ) { onBuyButtonClicked(it, selectedPlan) }
            }
            else
            {
                // Otherwise any previous primary right action is removed, so the title never shows
                // a stale buy action.
                model.clearPrimaryRight()
            }
            attachToFragment(this@BaseAboutPlanFragment)
            // Re-themes the title with the bundle's space, replacing the current-network theme set
            // at construction.
            model.setColorStyle(TitleColorStyle.THEME)
                .setThemeContext(space)
        }

        avatarComponent.apply {
            // Each avatar URL is wrapped with a white border. The count set below is the bundle's
            // total product count, which is supplied separately from this list.
            model.setAvatars(
                bundle
                    .avatarUrls
                    .map {
                        AvatarUrlItem(
                            avatarUrl = it,
                            borderStyle = StackedAvatarView.BorderStyle.WHITE,
                        )
                    }
            )
            model.setOriginalAvatarCount(bundle.totalProductCount)
            // External bundles also get the space's own light avatar as a leading avatar.
            if (bundle.isExternalBundle)
                model.setLeadingAvatar(space.lightAvatarUrl)
            addHeroComponent(this)
        }

        nameComponent.apply {
            model.setText(MNString.fromString(bundle.name))
            addHeroComponent(this)
        }

        pitchComponent.apply {
            // The pitch is treated as HTML text, not shown as plain text.
            model.setHtmlText(true)
            model.setText(MNString.fromString(bundle.pitch))
            addHeroComponent(this)
        }

        // Exactly one layout is chosen, tested in order: a paid plan, then a token-gated plan,
        // then no plans, a nonpaid bundle, a single or not-paid plan, and finally the two-plan
        // split. For example, a paid default plan shows only two texts, and priceButtonsComponent
        // stays the placeholder.
        if (selectedPlan.isPaid())
        {
            // The inner resource is picked by isOneTimePurchase, lower-cased and inserted as the
            // format argument of the outer resource. The second text below does the same with a
            // different outer resource.
            TextComponent(
                model = createTextModel(2131952270).apply {
                    setColor(space.theme.textLinkDarkLightModeColor)
                    setText(
                        MNString.fromStringRes(
                            2131886900,
                            MNString.fromStringRes(
                                if (selectedPlan.isOneTimePurchase()) 2131886305
                                else 2131888287
                            ).withLowerCase()
                        )
                    )
                }
            ).also { addHeroComponent(it) }

            TextComponent(
                model = createTextModel(2131952263).apply {
                    setColor(space.theme.textLinkDarkLightModeColor)
                    setText(
                        MNString.fromStringRes(
                            2131886355,
                            MNString.fromStringRes(
                                if (selectedPlan.isOneTimePurchase()) 2131886305
                                else 2131888287
                            ).withLowerCase()
                        )
                    )
                }
            ).also { addHeroComponent(it) }
        }
        else if (selectedPlan.isTokenGated())
        {
            // A token-gated plan shows a fixed label, the price with its interval, and, unless in
            // lite version, a single buy button built from leftPlan.
            TextComponent(
                model = createTextModel(2131952279).apply {
                    setColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
                    setText(MNString.fromStringRes(2131888421))
                }
            ).also { addHeroComponent(it) }

            TextComponent(
                model = createTextModel(2131952268).apply {
                    setColor(space.theme.textLinkDarkLightModeColor)
                    setText(selectedPlan.buildPriceAmountWithIntervalText())
                }
            ).also { addHeroComponent(it) }

            if (!isLiteVersion)
            {
                priceButtonsComponent = buildVerticalButtonComponent(leftPlan)
                addHeroComponent(priceButtonsComponent)
            }
        }
        else
        {
            // With no plans, a disabled button that cannot be clicked is added.
            // priceButtonsComponent stays the placeholder, so togglePriceButtons leaves this
            // button as it is.
            if (!bundle.hasPlans())
            {
                LegacyButtonComponent(LegacyButtonModel())
                    .apply {
                        setStyle(LegacyButtonStyle.FILL_GREY_8)
                        withBottomMarginRes(2131167033)
                        model.setTitle(2131887852)
                        model.markDisabled()
                    }
                    .also { addHeroComponent(it) }
            }
            else if (bundle.isNonpaid())
            {
                // A nonpaid bundle gets a single buy button for leftPlan; internal bundles then
                // rebuild that button after the user refresh.
                leftPlan.also { plan ->
                    if (!isLiteVersion)
                    {
                        priceButtonsComponent = buildVerticalButtonComponent(plan)
                        addHeroComponent(priceButtonsComponent)

                        if (bundle.isInternalBundle)
                        {
                            // The button shows as busy until the refresh either succeeds or fails
                            // with an error dialog.
                            priceButtonsComponent.model.markBusy()
                            // The refresh rebuilds the button so its buy text reflects the
                            // refreshed user. Each success hides the busy one, adds the rebuilt
                            // button as a hero component and hides it again if buying is disabled.
                            User.current().refresh(onSuccess = {
                                plan.also {
                                    // The old button is hidden before the reference is reassigned.
                                    // It stays added but gone, and only the rebuilt button stays
                                    // visible.
                                    priceButtonsComponent.model.toggleGone(true)
                                    priceButtonsComponent = buildVerticalButtonComponent(it)
                                    addHeroComponent(priceButtonsComponent)
                                    // Re-applies the disable rule to the new button, since the one
                                    // hidden earlier by onSetupComponents has just been replaced.
                                    if (shouldDisableBuy()) togglePriceButtons(false)
                                }
                            }, onError = { DialogUtil.showError(it) })
                        }
                    }
                }
            }
            else if (bundle.isSinglePlan() || selectedPlan.isNotPaid())
            {
                // A single plan, or a not-paid plan, shows one price with a no-op click and,
                // unless in lite version, one buy button for leftPlan.
                leftPlan.also { plan ->
                    buildPriceComponent(
                        model = PriceModel.createFromPlan(plan).setFontWeight(FontWeights.ExtraBold),
                        click = { }
                    ).also { addHeroComponent(it) }

                    if (!isLiteVersion)
                    {
                        priceButtonsComponent = buildVerticalButtonComponent(plan)
                        addHeroComponent(priceButtonsComponent)

                        // With PRIVACY_BREAKDOWN enabled on the intermediate network, the refresh
                        // runs unless external onboarding is active. Otherwise it runs only for
                        // internal bundles. For example, with the flag off and an external bundle,
                        // no refresh runs and the button stays as first built.
                        if (if (Network.intermediate(true).isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN))
                                !ExternalOnboarding.isActive
                            else
                                bundle.isInternalBundle)
                        {
                            // The rebuild below follows the same steps as the nonpaid branch: hide
                            // the old button, build and add the new one, then re-apply the disable
                            // rule.
                            priceButtonsComponent.model.markBusy()
                            User.current()
                                .refresh(onSuccess = {
                                    plan.also {
                                        priceButtonsComponent.model.toggleGone(true)
                                        priceButtonsComponent = buildVerticalButtonComponent(it)
                                        addHeroComponent(priceButtonsComponent)
                                        if (shouldDisableBuy()) togglePriceButtons(false)
                                    }
                                }, onError = { DialogUtil.showError(it) })
                        }
                    }
                }
            }
            else
            {
                // Holds the savings tooltip so that the split container's render callback can
                // reveal it; it stays null when the bundle has no annual discount.
                var priceRef: TooltipComponent? = null
                if (bundle.hasAnnualDiscount())
                {
                    // The tooltip is added but kept invisible until the price split below reports
                    // that its render is complete.
                    TooltipComponent(model = TooltipModel.createPriceSave(bundle.annualDiscountPercent)).let {
                        it.model.invisible()
                        priceRef = it
                        addHeroComponent(it)
                    }
                }

                // Left and right prices each get the same margin resource on their inner side,
                // which places it between the two prices.
                HorizontalSplitContainerComponent(model = HorizontalSplitContainerModel())
                    .setLeftComponent(
                        buildPriceComponent(
                            model = PriceModel.createFromPlan(leftPlan).setFontWeight(FontWeights.ExtraBold),
                            click = { }
                        ).apply {
                            withRightMarginRes(2131167033)
                        }
                    )
                    .setRightComponent(
                        buildPriceComponent(
                            model = PriceModel.createFromPlan(rightPlan).setFontWeight(FontWeights.ExtraBold),
                            click = { }
                        ).apply {
                            withLeftMarginRes(2131167033)
                        }
                    ).setOnRenderComplete {
                        // invalidateLayout follows show so that the now-visible tooltip is laid
                        // out again.
                        priceRef?.let {
                            it.model.show()
                            it.invalidateLayout()
                        }
                    }.also {
                        addHeroComponent(it)
                    }

                if (!isLiteVersion) {
                    // Each buy button in this split stores its plan into selectedPlan before
                    // starting payment, so the title action and breakdown confirm then use the
                    // plan that was clicked last.
                    HorizontalSplitContainerComponent(
                        model = HorizontalSplitContainerModel()
                    )
                        .also {
                            // The whole split container becomes priceButtonsComponent, so a toggle
                            // or scroll-bound check covers both buy buttons together.
                            priceButtonsComponent = it
                        }
                        .setLeftComponent(
                            buildButton(
                                text = PaymentUtils.getBuyButtonText(bundle, leftPlan),
                                click = { baseComponentModel: BaseComponentModel<*> ->
                                    selectedPlan = leftPlan
                                    onBuyButtonClicked(baseComponentModel, leftPlan)
                                })
                                .apply {
                                    withRightMarginRes(2131167033)
                                    // The analytics event is built per plan id, so each side
                                    // reports its own plan.
                                    model.setClickAnalyticsEventModel(createPlanClickEvent(leftPlan.id))
                                }
                        )
                        .setRightComponent(
                            buildButton(
                                text = PaymentUtils.getBuyButtonText(bundle, rightPlan),
                                click = { baseComponentModel: BaseComponentModel<*> ->
                                    selectedPlan = rightPlan
                                    onBuyButtonClicked(baseComponentModel, rightPlan)
                                })
                                .apply {
                                    withLeftMarginRes(2131167033)
                                    model.setClickAnalyticsEventModel(createPlanClickEvent(rightPlan.id))
                                }
                        )
                        .also {
                            // Adds the split container, which is the same object as
                            // priceButtonsComponent.
                            addHeroComponent(priceButtonsComponent)
                        }
                }
            }
        }

        // The secondary button exists only outside the lite version.
        if (!isLiteVersion)
        {
            secondaryButtonComponent
                .also {
                    addHeroComponent(it)
                }

            // When the user already bought the bundle inside this network, the buy controls are
            // hidden and the secondary button shows in a disabled style. Otherwise it stays gone
            // until setSecondaryButton shows it.
            if (shouldDisableBuy())
            {
                togglePriceButtons(false)
                setSecondaryButton(2131886190, LegacyButtonStyle.DISABLED)
            } else
            {
                secondaryButtonComponent.model.gone()
            }
        }

        // Sets the title action once the layout exists, since the scroll listener only fires on
        // later scrolls.
        updatePrimaryRightAction()
    }

    //endregion

    //==============================================================================================
    //region DATA
    //==============================================================================================

    val presenceFilterID: String
        get() = when
        {
            // Courses use the instructor presence filter; every other space uses the hosts and
            // moderators filter.
            space.hasCourse() -> "instructors"
            else              -> "hosts_moderators"
        }

    //==============================================================================================
    //endregion

    //==============================================================================================
    //region UTILITIES
    //==============================================================================================

    private fun buildPriceComponent(
        model: PriceModel,
        click: MNConsumer<BaseComponentModel<*>>,
    ): PriceComponent
    {
        // Themes the price with the space, forwards clicks to the given consumer and applies the
        // shared bottom margin and space style.
        return PriceComponent(model = model)
            .apply {
                this.model.setThemeContext(space)
                    .setOnClickHandler { click.accept(it) }
                withBottomMarginRes(2131167033)
                setStyle(PriceComponent.Style.SPACE)
            }
    }

    /**
     * Builds a single themed buy button for one plan. Unlike the two-plan buttons, it does not
     * change selectedPlan on click.
     */
    private fun buildVerticalButtonComponent(data: PlanData): LegacyButtonComponent
    {
        return buildButton(
            text = PaymentUtils.getBuyButtonText(bundle, data),
            click = { baseComponentModel: BaseComponentModel<*> ->
                onBuyButtonClicked(baseComponentModel, data)
            })
            .apply { model.setClickAnalyticsEventModel(createPlanClickEvent(data.id)) }
    }

    /**
     * Builds a filled, space-themed button. Every buy button in the layouts is made through this
     * method.
     */
    private fun buildButton(text: MNString, click: MNConsumer<BaseComponentModel<*>>): LegacyButtonComponent
    {
        return LegacyButtonComponent(LegacyButtonModel()).apply {
            model.setTitle(text)
            model.setOnClickHandler { click.accept(it) }
            model.setThemeContext(space)
            setStyle(LegacyButtonStyle.FILL_SPACE)
        }
    }

    /**
     * Adds a card titled with a string built from the space's silo name. It then adds one row per
     * requested link type, in the order given, so a repeated type adds its row again.
     */
    @Deprecated(message = "TODO P&P: Remove this after PRIVACY_BREAKDOWN project.")
    fun addAboutCard(
        allowClick: Boolean,
        vararg links: AboutLinkType
    ): ContainerComponent
    {
        return addCardedComponent(
            resolveString(2131886111, space.siloName)
        ).apply {
            links.forEach {
                @Suppress("MoveWhenIntoSwitch")
                when (it)
                {
                    // Hosts always see the member count. Other users see it only when the current
                    // network does not enable HIDE_MEMBER_COUNT.
                    AboutLinkType.MEMBER_COUNT -> if (User.current().isHost || !Network.current().isFeatureFlagEnabled(FeatureFlag.HIDE_MEMBER_COUNT))
                        addChild(
                            LinkComponent(
                                LinkModel()
                                    .setLeftIconPerson()
                                    .setTitle(space.buildMemberCountText())
                                    .setThemeContext(space)
                                    .setRightIconChevronForward()
                            )
                                .withDefaultHorizontalMargins()
                        )
                    // The location row needs the LOCATION flag on the intermediate network and a
                    // location that is not blank.
                    AboutLinkType.LOCATION     -> if (Network.intermediate(true).isFeatureFlagEnabled(FeatureFlag.LOCATION)
                        && space.location.isNotBlank())
                        addChild(
                            LinkComponent(
                                LinkModel()
                                    .setLeftIconLocation()
                                    .setTitle(space.location)
                            ).withDefaultHorizontalMargins()
                        )
                    // The website row is added only when the URL is not blank and clicks are
                    // allowed; the click opens the URL in a web view or custom tab.
                    AboutLinkType.WEBSITE_URL  -> if (space.companyUrl.isNotBlank() && allowClick)
                        addChild(
                            LinkComponent(
                                LinkModel()
                                    .setLeftIconLink()
                                    .setRightIconChevronForward()
                                    .markEnabled(allowClick)
                                    .setOnClickHandler {
                                        if (allowClick) LinkUtil.openInWebOrCCT(space.companyUrl, true)
                                    }
                                    .setThemeContext(space)
                                    .setTitle(2131888518))
                            .withDefaultHorizontalMargins()
                        )
                    // The info row is added with no conditions and has no click handler.
                    AboutLinkType.INFO         -> addChild(
                        LinkComponent(
                            LinkModel()
                                .setTitle(space.buildInfoText())
                                .setThemeContext(space)
                                .setLeftAvatarUrl(space.lightAvatarUrl)
                        )
                            .withDefaultHorizontalMargins()
                    )
                }
            }
        }
    }

    /**
     * An empty list adds nothing. Otherwise each benefit becomes one checkmark bullet row inside a
     * single card.
     */
    fun addBenefits(benefits: ArrayList<String>)
    {
        if (benefits.isEmpty()) return

        addCardedComponent(
            2131886268,
            *benefits.map {
                BulletTextComponent(
                    model = BulletTextModel()
                        .setBulletAsCheckmark16()
                        .setThemeContext(space)
                        .setText(it)
                )
                    .apply {
                        setStyle(2)
                        withRightPaddingRes(2131166264)
                    }
            }
                .toTypedArray(),
        )
    }

    /**
     * A blank image URL adds nothing. A header video that is not empty turns the box into a video
     * whose click opens the video URL instead of the image.
     */
    fun addImageBox(imageUrl: String, headerVideoData: HeaderVideoData = HeaderVideoData())
    {
        if (imageUrl.isBlank()) return

        val isVideo = !headerVideoData.isEmpty()
        ImageBoxComponent(ImageBoxModel())
            .apply {
                model.setIsVideo(isVideo)
                model.setImageUrl(imageUrl)
                // The box hides itself if the image fails to load, so a broken URL leaves no empty
                // frame.
                model.setHiddenOnImageLoadFailure()
                model.setOnClickHandler {
                    if (isVideo)
                    {
                        LinkUtil.openInWebOrCCT(headerVideoData.url, true)
                    }
                    else
                    {
                        LinkUtil.openInWebOrCCT(imageUrl, true)
                    }
                }
                withTopMarginRes(2131166151)
                withLeftMarginRes(2131167033)
                withRightMarginRes(2131167033)
            }
            .also { addBodyComponent(it) }
    }

    //endregion

    //==============================================================================================
    //region ACTIONS
    //==============================================================================================

    @CallSuper
    open fun addPriceBreakdown(bundle: BundleData, plan: PlanData)
    {
        // Bundles without plans get no breakdown, and the driver stays null.
        if (!bundle.hasPlans()) return

        PriceBreakdownModel()
            .also {
                // Keeps the breakdown's secondary button model in
                // priceBreakdownSecondaryButtonModel for subclasses to use.
                priceBreakdownSecondaryButtonModel = it.secondaryButtonModel
            }
            .let {
                PriceBreakdownComposite(model = it)
            }
            .apply {
                withTopMarginRes(2131167033)
            }
            .also { composite ->
                priceBreakdownDriver = PriceBreakdownDriver(
                    composite,
                    PriceBreakdownPayload.create(
                        bundle = bundle,
                        plan = plan,
                    ),
                    false,
                    ContrastStyle.LIGHT
                ).setOnConfirmClickListener {
                    // Confirm buys selectedPlan at click time, not the plan this breakdown was
                    // built with.
                    onBuyButtonClicked(composite.model, selectedPlan)
                }.setOnToggleListener {
                    // When the breakdown toggles, its confirm button can move into or out of view,
                    // so the title action is recomputed.
                    updatePrimaryRightAction()
                }
            }
            .also {
                addBodyComponent(it)
            }
    }

    /**
     * Marks the clicked control busy, then hands bundle, plan and invite token to
     * PaymentController with an empty completion callback. It reads viewLifecycleOwner, which
     * throws if the fragment has no view.
     */
    open fun onBuyButtonClicked(model: BaseComponentModel<*>, plan: PlanData)
    {
        model.markBusy()
        PaymentController.beginPaymentFlow(
            this,
            viewLifecycleOwner.lifecycleScope,
            bundle,
            plan,
            bundleInviteToken,
            { }
        )
    }

    open fun onSecondaryActionClicked()
    {
        // Does nothing once the bundle is purchased; otherwise it opens the space's about popup.
        if (isAlreadyPurchased) return

        ContentController
            .selectSpaceForAboutPopup(space)
            .go()
    }

    fun shouldDisableBuy(): Boolean
    {
        // True only for a signed-in user in this network who already owns the bundle. For example,
        // with no user isOutsideOfNetwork is true, so this is false.
        return !isOutsideOfNetwork && isAlreadyPurchased
    }

    //endregion

    //region CHANGE
    //==============================================================================================

    fun updatePrimaryRightAction()
    {
        // Token-gated plans always count as visible. The elvis binds tighter than ||, so a null
        // driver adds false instead of making the whole expression null.
        primaryRightActionVisible = selectedPlan.isTokenGated()
            || isWithinScrollBounds(priceButtonsComponent)
            || priceBreakdownDriver?.isConfirmButtonWithinScrollBounds(this) ?: false

        // The flag is passed as the "gone" argument, so the title's primary right item, addressed
        // by its string id, disappears while the in-content buy controls are in view.
        titleComponent.model
            .toggleRightItemGone("ID:Primary_Right_Action", primaryRightActionVisible)
    }

    fun togglePriceButtons(show: Boolean)
    {
        // Acts on whatever priceButtonsComponent currently holds, which after a user refresh is
        // the rebuilt button and not the original one.
        priceButtonsComponent.model.toggleGone(!show)
    }

    fun toggleSecondaryButton(show: Boolean)
    {
        secondaryButtonComponent.model.toggleGone(!show)
    }

    fun setSecondaryButton(
        @StringRes textResourceId: Int,
        style: LegacyButtonStyle = LegacyButtonStyle.OUTLINE_SPACE,
    )
    {
        // Re-themes, retitles and restyles the secondary button, shows it, then marks its model
        // dirty so that the changes are drawn.
        secondaryButtonComponent.apply {
            model.setThemeContext(space)
                .setTitle(textResourceId)

            setStyle(style)
            toggleSecondaryButton(true)
            model.markDirty()
        }
    }

    //endregion
}
