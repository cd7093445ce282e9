/*
 * Drives a price breakdown component for a bundle purchase: it reads the plan, bundle, tax and
 * address data in a PriceBreakdownPayload, builds the component's model from it, and re-renders
 * whenever that data or the tax state changes. Construction wires the component's confirm,
 * see-more and interval-switch callbacks, then either starts a tax request or renders straight
 * away, so the model is filled once a driver exists. A tax request sets a busy flag and
 * re-renders. When it finishes, the flag is cleared and the breakdown is rendered again with the
 * fetched tax. Clicks go to listeners the screen sets, to a product list popup, or to navigation
 * to a space.
 */
package com.syrino.android.features.payments.components

import android.annotation.SuppressLint
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import app.callbacks.dispatch3.PriceBreakdownTextBuilder
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.utils.LinkUtil
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.utils.sendNavigationCommand
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.strings.mnString
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.payments.data.PriceBreakdownPayload
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.fragments.component.DynamicComponentFragment
import org.apache.commons.text.WordUtils
import timber.log.Timber

/**
 * Controller/driver for the price breakdown component. If you change something in this class,
 * consider if it is best to add logic here or in the model itself.
 */
@SuppressLint("WrongConstant")
class PriceBreakdownDriver(
    private val component: PriceBreakdownComposite,
    val payload: PriceBreakdownPayload,
    private val isConfirmationPage: Boolean,
    private val contrastStyle: ContrastStyle
) {
    /**
     * Receives the plan the interval switch now points to; set through setOnToggleListener, which
     * returns the driver so calls can be chained.
     */
    private var toggleListener: MNConsumer<PlanData>? = null
    /**
     * Set directly or through setOnConfirmClickListener; on confirm it runs after
     * onConfirmClickListener and receives the current plan.
     */
    var confirmClickListener: MNConsumer<PlanData>? = null

    /**
     * Read when the confirm button's enabled state is computed, but only on the confirmation page.
     * Changing it does not re-render by itself, so call populate afterwards.
     */
    var hasValidPaymentAndBillingData = true

    /** Whether this breakdown is on the purchase confirmation page (the footnote's wording depends on it). */
    val confirmationPage: Boolean get() = isConfirmationPage

    // Listeners of screens that only need to know that confirm / the toggle was used.
    var onConfirmClickListener: MNAction? = null
    var onToggleListener: MNAction? = null

    /** Whether the purchase may go on: the payment and billing data the screen holds are valid. */
    fun checkIsTermsAndPaymentsChecked(): Boolean = hasValidPaymentAndBillingData

    /** The breakdown offers no promotions opt-in, so the member never opted in here. */
    val isOptInPromo: Boolean get() = false

    /**
     * Must stay declared above init, because the init block calls fetchTaxIfNeeded, which reads
     * this flag.
     */
    var isTaxBeingCalculated: Boolean = false
        private set

    /**
     * Runs after the property initializers above, so hasValidPaymentAndBillingData is already true
     * and the tax flag is false on the first render.
     */
    init {
        @Suppress("LeakingThis")
        component.setOnButtonClickListener { onConfirmClick() }
        component.setOnSeeMoreClickListener { onSeeMoreClick() }
        component.setOnSwitchToggleListener { _, checked -> onToggle(checked) }
        // Exactly one first render happens either way: a started fetch renders through
        // setIsTaxBeingCalculated(true), otherwise the breakdown is rendered here.
        if (!fetchTaxIfNeeded()) {
            renderBreakdown(true)
        }
    }

    /**
     * With rerender false the model is rebuilt but not marked dirty, so the component is not told
     * to redraw.
     */
    fun populate(rerender: Boolean) {
        renderBreakdown(rerender)
    }

    /**
     * Every change of the flag re-renders, so the component can show or hide its pending-tax
     * state.
     */
    fun setIsTaxBeingCalculated(flag: Boolean) {
        isTaxBeingCalculated = flag
        renderBreakdown(true)
    }

    /**
     * Calculates the sale tax for the product if the user has set all the necessary
     * billing information and the product has a tax rate.
     *
     * @return whether or not an API request was made to fetch tax
     */
    fun fetchTaxIfNeeded(onSuccess: MNConsumer<Boolean>? = null): Boolean {
        // The three guards run in order, and each returns false without a request; the last one
        // keeps a second call from starting a duplicate fetch while one is in flight.
        if (!payload.isTaxCalculationRequired) {
            Timber.d("Tax calculation is not required. Will not fetch tax amount.")
            return false
        }

        if (!payload.canCalculateTax) {
            Timber.d("Tax calculation is not possible, there is missing data. Country code: '${payload.addressCountryCode}', zipCode: '${payload.addressZip}'")
            return false
        }

        if (isTaxBeingCalculated) {
            Timber.d("Tax is already being calculated.")
            return false
        }

        // The flag is set before the request starts, so a call made while the request is pending
        // hits the guard above.
        setIsTaxBeingCalculated(true)
        PaymentUtils.fetchTax(
            bundleId = payload.bundleData.id,
            planId = payload.planData.id,
            addressZip = payload.addressZip,
            addressCountryCode = payload.addressCountryCode,
            taxId = payload.taxId,
            onSuccess = { taxData ->
                taxData?.let { payload.taxData = it }
                setIsTaxBeingCalculated(false)
                onSuccess?.accept(true)
            },
            onError = { setIsTaxBeingCalculated(false) }
        )

        // True only means a request was started; the result arrives later through the callbacks
        // above. A null tax result keeps the old taxData, and on error onSuccess is not called.
        return true
    }

    private fun renderBreakdown(shouldUpdateUI: Boolean) {
        val priceEntries: List<PriceBreakdownModel.PriceEntry>
        // Token-gated plans show token details in place of a priced entry. listOfNotNull drops the
        // token ID row when the token type is ERC20.
        if (payload.planData.isTokenGated) {
            val tokenGate = payload.planData.tokenGate
            priceEntries = listOfNotNull(
                createPriceEntry(
                    title = MNString.fromStringRes(R.string.token_name),
                    stringPrice = tokenGate.tokenName,
                    useThemeLinkForPriceColor = tokenGate.tokenExternalUrl.isNotBlank(),
                    priceClickHandler = MNAction { LinkUtil.openInWebOrCCT(tokenGate.tokenExternalUrl, true) },
                ),
                createPriceEntry(
                    title = MNString.fromStringRes(R.string.token_symbol),
                    stringPrice = tokenGate.tokenSymbol
                ),
                if (tokenGate.tokenType == "ERC20") null else createPriceEntry(
                    title = MNString.fromStringRes(R.string.token_id),
                    stringPrice = tokenGate.id.toString()
                ),
                createPriceEntry(
                    title = MNString.fromStringRes(R.string.token_contract_address),
                    stringPrice = tokenGate.shortAddress,
                    useThemeLinkForPriceColor = true,
                    priceClickHandler = MNAction { LinkUtil.openInWebOrCCT(tokenGate.shortAddressAndroidUrl, true) }
                ),
                createPriceEntry(
                    title = MNString.fromStringRes(R.string.token_amount),
                    stringPrice = tokenGate.tokenAmount
                )
            )
        } else {
            // Other plans get a single entry with the bundle's price, titled from the bundle, or
            // from Network.intermediate for an external single-product bundle.
            priceEntries = listOf(
                PriceBreakdownModel.PriceEntry()
                    .setTitle(
                        if (payload.bundleData.isExternalBundle && payload.bundleData.isSingleProductBundle) {
                            Network.intermediate(true).name
                        } else {
                            payload.bundleData.name
                        }
                    )
                    .setTitleClickListener {
                        // Does nothing for bundles that are neither single-product non-external
                        // nor multi-product.
                        onClickPriceEntryTitle()
                    }
                    .setPrice(payload.planData.amount)
                    .setSubTitle(mnString(PriceBreakdownTextBuilder(this@PriceBreakdownDriver, 1)))
                    .also {
                        // The features list appears only on the confirmation page for
                        // multi-product bundles: an optional leading line for external bundles,
                        // then one line per product.
                        if (payload.bundleData.isMultiProductBundle && isConfirmationPage) {
                            val features = ArrayList<MNString>()
                            if (payload.bundleData.isExternalBundle) {
                                features.add(MNString.fromStringRes(R.string.payment_option_external_bundle_features))
                            }
                            payload.bundleData.products.forEach {
                                features.add(MNString.fromStringRes(R.string.breakdown_feature_item_1s, it.name))
                            }
                            it.setFeaturesList(features)
                        }
                    }
                    .also {
                        // For example, totalProductCount 5 and productCount 3 give a "more" count
                        // of 2. Equal or smaller totals add nothing.
                        if (payload.bundleData.totalProductCount > payload.bundleData.productCount) {
                            it.setMoreFeatureCount(payload.bundleData.totalProductCount - payload.bundleData.productCount)
                        }
                    }
                    .also {
                        // The badge uses the bundle's space theme button colors, and the day count
                        // text is capitalized word by word.
                        if (payload.planData.hasFreeTrial()) {
                            it.setBadge(
                                BadgeModel.createSimpleBadge(
                                    MNString.fromStringRes(
                                        R.string.days_free_trial,
                                        WordUtils.capitalize(TimeKeeper.getDaysAsText(payload.planData.trialPeriodDays))
                                    ),
                                    payload.bundleData.associatedSpace.theme.buttonColor,
                                    payload.bundleData.associatedSpace.theme.textOnButtonColor
                                )
                            )
                        }
                    },
            )
        }

        // A resubscription needs all three: the user holds the bundle, it is purchased data, and
        // it is pending cancellation. It changes the due amounts below.
        val user = User.current()
        val isResubscription = user.hasAcquiredBundle(payload.bundleData.id) &&
                payload.bundleData is PurchasedBundleData &&
                (payload.bundleData as PurchasedBundleData).isPendingCancellation()

        // The model has a payload of its own; this local keeps the driver's in reach inside apply.
        val payload = this.payload
        component.apply {
            model.apply {
                setIsNonpaidBundle(payload.bundleData.isNonpaid)
                setIsConfirmationPage(this@PriceBreakdownDriver.isConfirmationPage)
                setContrastStyle(this@PriceBreakdownDriver.contrastStyle)
                // isConfirmationPage() here is the model's own getter, so it returns the value set
                // on the line above; keep that setter first.
                setHeaderTitle(PaymentUtils.getPriceBreakdownHeaderText(payload.bundleData, payload.planData, isConfirmationPage()))
                // Clearing first keeps repeated renders from stacking duplicate entries.
                clearPriceEntries()
                setPriceCurrency(payload.planData.currency)
                setCurrencySubUnit(payload.planData.subUnit)
                setButtonText(PaymentUtils.getPriceBreakdownButtonText(payload.bundleData, payload.planData, isConfirmationPage()))
                setFootnote(mnString(PriceBreakdownTextBuilder(this@PriceBreakdownDriver, 0)))
                setTaxInformationWithPayload(payload)

                priceEntries.forEach { entry -> addPriceEntry(entry) }

                if (payload.planData.isTokenGated) {
                    // tell prices component not to show due/due today, because we just want to show
                    // the token gating details
                    setDueVisible(false)
                }

                setIsResubscription(isResubscription)
            }

            // Passes the driver's flag to the component; the argument is qualified because the
            // component has a setter of the same name.
            setIsTaxBeingCalculated(this@PriceBreakdownDriver.isTaxBeingCalculated)
            // Disabled when the bundle is already purchased, when the payload does not allow
            // buying, or when invalid payment data is found on the confirmation page. Off the
            // confirmation page, invalid data leaves the button enabled.
            setButtonEnabled(
                !(
                    PaymentUtils.hasPurchasedBundle(payload.bundleData)
                    || !payload.canContinueBuying
                    || (!hasValidPaymentAndBillingData && isConfirmationPage)
                )
            )

            // Only the first tax entry is added. For example, amount 1000 with a first tax of 80
            // gives 1080; with no taxes it stays 1000.
            val amount = payload.planData.amount + (payload.taxData.taxes.firstOrNull()?.amount ?: 0)

            // With a free trial or a resubscription, 0 is due today and the full 1080 is due
            // later; otherwise the 1080 is due today.
            if (payload.planData.hasFreeTrial() || isResubscription) {
                component.model.apply {
                    setPriceDueToday(0)
                    setPriceDueLater(amount)
                }
            } else {
                component.model.setPriceDueToday(amount)
            }

            // Plan Intervals
            if (payload.bundleData.planCount > 1) {
                // The switch is on when the current plan is the bundle's second plan, which
                // matches onToggle mapping checked to secondPlan.
                component.model
                    .setMultipleIntervals(true)
                    .setAnnualDiscount(payload.bundleData.annualDiscountPercent)
                    .toggleInterval(payload.bundleData.secondPlan.id == payload.planData.id)
            }

            // Runs last, so the component redraws only after every model field is set.
            if (shouldUpdateUI) model.markDirty()
        }
    }

    fun isConfirmButtonWithinScrollBounds(fragment: DynamicComponentFragment): Boolean =
        component.isConfirmButtonWithinScrollBounds(fragment)


    /**
     * The plain action runs before the plan-consuming listener; either may be null.
     */
    private fun onConfirmClick() {
        onConfirmClickListener?.run()
        confirmClickListener?.accept(payload.planData)
    }

    private fun onSeeMoreClick() {
        FragmentNavigator.showFragment(ProductListPopup.forBundle(payload.bundleData, payload.planData))
    }

    /**
     * Only reports the chosen plan. The breakdown is not re-rendered here, so the screen has to
     * update the payload and call populate.
     */
    private fun onToggle(checked: Boolean) {
        toggleListener?.accept(if (checked) payload.bundleData.secondPlan else payload.bundleData.firstPlan)
        onToggleListener?.run()
    }

    fun setOnToggleListener(handler: MNConsumer<PlanData>): PriceBreakdownDriver {
        toggleListener = handler
        return this
    }

    fun setOnConfirmClickListener(handler: MNConsumer<PlanData>): PriceBreakdownDriver {
        confirmClickListener = handler
        return this
    }

    /**
     * Returns the driver so it can be chained with the listener setters.
     */
    fun toggleBusy(busy: Boolean): PriceBreakdownDriver {
        if (busy) {
            component.model.markBusy()
        } else {
            component.model.markIdle()
        }

        return this
    }

    private fun onClickPriceEntryTitle() {
        // Expects at least one product for a single-product bundle, since first() throws on an
        // empty list.
        if (payload.bundleData.isSingleProductBundle && !payload.bundleData.isExternalBundle) {
            sendNavigationCommand(NavigateToSpace(payload.bundleData.products.first().id))
        } else if (payload.bundleData.isMultiProductBundle) {
            sendNavigationCommand(NavigateToSpace(payload.bundleData.associatedSpace.id))
        }
    }

    private fun createPriceEntry(
        title: MNString,
        stringPrice: String,
        useThemeLinkForPriceColor: Boolean = false,
        priceClickHandler: MNAction? = null
    ): PriceBreakdownModel.PriceEntry {
        // Every token row shares this body text style, the theme-dependent price color and a
        // divider; only the link color and click handler vary.
        val priceColor = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
        return PriceBreakdownModel.PriceEntry()
            .setTitle(title)
            .setStringPrice(stringPrice)
            .setPriceStyle(R.style.TextAppearance_MightyNetworkUI_Body1)
            .setUseThemeLinkForPriceColor(useThemeLinkForPriceColor)
            .setPriceColor(priceColor)
            .setHasDivider(true)
            .setPriceClickHandler(priceClickHandler)
    }
}
