/*
 * Holds everything the price breakdown card shows, as plain state with getters and setters and no
 * arithmetic: a header, an ordered list of PriceEntry lines, a currency and its sub-unit, tax
 * state, the amounts due now and later, the billing interval toggle and two button models. Tax
 * fields are filled in one step from a PriceBreakdownPayload. The being-calculated flag is set
 * separately by the caller. The interval setters return this so they can be chained, and every
 * PriceEntry setter does the same. Nullable fields tell "not set" apart from zero or empty, and
 * most of them are paired with a has check.
 */
package com.syrino.android.features.payments.components;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.component.button.ButtonModel;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.data.constants.ContrastStyle;
import com.syrino.android.data.json.finance.TaxData;
import com.syrino.android.features.payments.data.PriceBreakdownPayload;
import com.syrino.android.models.view.BadgeModel;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Model of the price breakdown card: the price lines of the bundle and plan, tax, what is due now
 * and later, the billing interval toggle and the purchase / secondary buttons. The amounts come
 * from the server's plan and tax data; this model only holds them for display.
 */
public class PriceBreakdownModel extends BaseComponentModel<PriceBreakdownModel>
{
    private boolean nonpaidBundle = false;
    private boolean confirmationPage = false;
    private ContrastStyle contrastStyle = ContrastStyle.LIGHT;
    private MNString headerTitle = MNString.EMPTY;
    /**
     * Final, so callers change lines with clear and add. getPriceEntries returns this same list,
     * not a copy, so edits made through it change the model.
     */
    private final List<PriceEntry> priceEntries = new ArrayList<>();
    private String priceCurrency = "";
    /**
     * Defaults to 100 and is kept for whoever formats the int amounts; this model never divides by
     * it.
     */
    private int priceCurrencySubUnit = 100;
    private MNString buttonText = MNString.EMPTY;
    private MNString footnote = MNString.EMPTY;
    /**
     * Of the three tax flags, "required" comes from the payload, "calculated" comes from whether
     * the payload's TaxData is empty, and "being calculated" changes only through
     * setIsTaxBeingCalculated.
     */
    private boolean taxCalculationRequired = false;
    private boolean taxCalculated = false;
    private boolean taxBeingCalculated = false;
    /**
     * The amount of the first tax item only; 0 when there is none.
     */
    private int tax = 0;
    private String taxLabel = "";
    private boolean dueVisible = true;
    private boolean resubscription = false;
    private int priceDueToday = 0;
    /**
     * Null means there is no later amount, which hasPriceDueLater reports; 0 is a real amount.
     */
    @Nullable private Integer priceDueLater;
    private boolean multipleIntervals = false;
    /**
     * A percent. hasAnnualDiscount is true only above 0, so 0 and negative values count as no
     * discount.
     */
    private int annualDiscount = 0;
    /**
     * Null until toggleInterval is first called, so an untouched toggle can be told apart from
     * false.
     */
    @Nullable private Boolean intervalToggle;
    private boolean buttonEnabled = true;
    private boolean showSignedInAsButton = false;
    /**
     * Fresh ButtonModel instances by default, so the getters return null only if a setter was
     * given null.
     */
    private ButtonModel purchaseButtonModel = new ButtonModel();
    private ButtonModel secondaryButtonModel = new ButtonModel();
    /**
     * Defaults to a no-op so onSecondaryClickFunction can run it unchecked; it must stay non-null
     * for that call.
     */
    private MNAction onSecondaryButtonClicked = () -> { };

    public boolean isNonpaidBundle() { return nonpaidBundle; }
    public void setIsNonpaidBundle(boolean value) { nonpaidBundle = value; }

    public boolean isConfirmationPage() { return confirmationPage; }
    public void setIsConfirmationPage(boolean value) { confirmationPage = value; }

    public ContrastStyle getContrastStyle() { return contrastStyle; }
    public void setContrastStyle(ContrastStyle style) { contrastStyle = style; }

    public MNString getHeaderTitle() { return headerTitle; }
    public void setHeaderTitle(MNString title) { headerTitle = title; }

    public List<PriceEntry> getPriceEntries() { return priceEntries; }
    public boolean hasPriceEntries() { return !priceEntries.isEmpty(); }
    public void clearPriceEntries() { priceEntries.clear(); }
    public void addPriceEntry(PriceEntry entry) { priceEntries.add(entry); }

    public String getPriceCurrency() { return priceCurrency; }
    public void setPriceCurrency(String currency) { priceCurrency = currency; }

    public int getPriceCurrencySubUnit() { return priceCurrencySubUnit; }
    public void setCurrencySubUnit(int subUnit) { priceCurrencySubUnit = subUnit; }

    public MNString getButtonText() { return buttonText; }
    public void setButtonText(MNString text) { buttonText = text; }

    public MNString getFootnote() { return footnote; }
    public void setFootnote(MNString text) { footnote = text; }
    /**
     * A footnote counts only when it is not blank, so whitespace-only text counts as none.
     */
    public boolean hasFootnote() { return !footnote.isBlank(); }

    /** Takes the tax the server computed for the payload, if any. */
    public void setTaxInformationWithPayload(PriceBreakdownPayload payload)
    {
        // The payload and its TaxData must be non-null; both are dereferenced without checks.
        taxCalculationRequired = payload.isTaxCalculationRequired();
        TaxData taxData = payload.getTaxData();
        // Decided by TaxData.isEmpty, separately from whether the taxes list has items.
        taxCalculated = !taxData.isEmpty();
        // Only the first tax item is kept. For example, items of 120 and 30 give tax 120 and the
        // first item's name, and an empty list gives 0 and an empty label.
        TaxData.TaxItemData first = taxData.taxes.isEmpty() ? null : taxData.taxes.get(0);
        tax = first == null ? 0 : first.amount;
        taxLabel = first == null ? "" : first.name;
    }

    public boolean isTaxCalculationRequired() { return taxCalculationRequired; }
    public boolean isTaxCalculated() { return taxCalculated; }
    public int getTax() { return tax; }
    public String getTaxLabel() { return taxLabel; }

    public boolean isTaxBeingCalculated() { return taxBeingCalculated; }
    public void setIsTaxBeingCalculated(boolean value) { taxBeingCalculated = value; }

    public boolean isDueVisible() { return dueVisible; }
    public void setDueVisible(boolean visible) { dueVisible = visible; }

    public boolean isResubscription() { return resubscription; }
    public void setIsResubscription(boolean value) { resubscription = value; }

    public int getPriceDueToday() { return priceDueToday; }
    public void setPriceDueToday(int amount) { priceDueToday = amount; }

    @Nullable public Integer getPriceDueLater() { return priceDueLater; }
    public void setPriceDueLater(@Nullable Integer amount) { priceDueLater = amount; }
    public boolean hasPriceDueLater() { return priceDueLater != null; }

    public boolean hasMultipleIntervals() { return multipleIntervals; }
    /**
     * Returns this so the interval setters chain, e.g.
     * setMultipleIntervals(true).setAnnualDiscount(20).toggleInterval(false).
     */
    public PriceBreakdownModel setMultipleIntervals(boolean value) { multipleIntervals = value; return this; }

    public int getAnnualDiscount() { return annualDiscount; }
    public boolean hasAnnualDiscount() { return annualDiscount > 0; }
    public PriceBreakdownModel setAnnualDiscount(int percent) { annualDiscount = percent; return this; }

    /** The interval toggle's position: true when the second (annual) plan is chosen. */
    @Nullable public Boolean getIntervalToggle() { return intervalToggle; }
    /**
     * Sets the toggle to the given value rather than flipping it; passing false still makes
     * getIntervalToggle non-null.
     */
    public PriceBreakdownModel toggleInterval(boolean secondPlan) { intervalToggle = secondPlan; return this; }

    public boolean isButtonEnabled() { return buttonEnabled; }
    public void setButtonEnabled(boolean enabled) { buttonEnabled = enabled; }

    public boolean getShowSignedInAsButton() { return showSignedInAsButton; }
    public void setShowSignedInAsButton(boolean show) { showSignedInAsButton = show; }

    public ButtonModel getPurchaseButtonModel() { return purchaseButtonModel; }
    public void setPurchaseButtonModel(ButtonModel model) { purchaseButtonModel = model; }

    public ButtonModel getSecondaryButtonModel() { return secondaryButtonModel; }
    public void setSecondaryButtonModel(ButtonModel model) { secondaryButtonModel = model; }

    public MNAction getOnSecondaryButtonClicked() { return onSecondaryButtonClicked; }
    public void setOnSecondaryButtonClicked(MNAction action) { onSecondaryButtonClicked = action; }

    /**
     * The button argument is ignored; each call runs whichever onSecondaryButtonClicked is set at
     * that moment.
     */
    public void onSecondaryClickFunction(ButtonModel button) { onSecondaryButtonClicked.run(); }

    /** One line of the breakdown: a title with an optional subtitle, features and badge, and its price. */
    public static class PriceEntry
    {
        private MNString title = MNString.EMPTY;
        /**
         * Null means the title has no click action, and getOnTitleClick then returns null as well.
         */
        @Nullable private MNAction titleClickListener;
        private int price = 0;
        /**
         * hasTextPrice is true for any non-null text, even an empty one, while getTextPrice turns
         * null into an empty string, so only hasTextPrice tells unset apart from empty.
         */
        @Nullable private String textPrice;
        /**
         * Null when no style was set; the setter takes a primitive, so it can set a style but
         * never clear it.
         */
        @Nullable @StyleRes private Integer priceStyle;
        private boolean useThemeLinkForPriceColor = false;
        @Nullable private MNColor priceColor;
        private boolean hasDivider = false;
        @Nullable private MNAction priceClickHandler;
        private MNString subTitle = MNString.EMPTY;
        private List<MNString> featureList = new ArrayList<>();
        /**
         * Null until setMoreFeatureCount is called; hasMoreFeatures needs a value above 0, so 0
         * and unset look the same.
         */
        @Nullable private Integer moreFeatureCount;
        @Nullable private BadgeModel badge;

        public MNString getTitle() { return title; }
        public PriceEntry setTitle(MNString title) { this.title = title; return this; }
        public PriceEntry setTitle(String title) { this.title = MNString.fromString(title); return this; }

        @Nullable public MNAction getTitleClickListener() { return titleClickListener; }
        public PriceEntry setTitleClickListener(@Nullable MNAction listener) { titleClickListener = listener; return this; }
        /**
         * Wraps the listener as a Kotlin function. The lambda reads the field when it is invoked,
         * so it runs whichever listener is set then, and the field must not be cleared while the
         * wrapper is still held.
         */
        @Nullable public Function0<Unit> getOnTitleClick() { return titleClickListener == null ? null : () -> { titleClickListener.run(); return Unit.INSTANCE; }; }

        public int getPrice() { return price; }
        public PriceEntry setPrice(int price) { this.price = price; return this; }

        public String getTextPrice() { return textPrice != null ? textPrice : ""; }
        public PriceEntry setStringPrice(String price) { textPrice = price; return this; }
        public boolean hasTextPrice() { return textPrice != null; }

        @Nullable public Integer getPriceStyle() { return priceStyle; }
        public PriceEntry setPriceStyle(@StyleRes int style) { priceStyle = style; return this; }

        public boolean getUseThemeLinkForPriceColor() { return useThemeLinkForPriceColor; }
        public PriceEntry setUseThemeLinkForPriceColor(boolean use) { useThemeLinkForPriceColor = use; return this; }

        @Nullable public MNColor getPriceColor() { return priceColor; }
        public PriceEntry setPriceColor(@Nullable MNColor color) { priceColor = color; return this; }

        public boolean getHasDivider() { return hasDivider; }
        public PriceEntry setHasDivider(boolean divider) { hasDivider = divider; return this; }

        @Nullable public MNAction getPriceClickHandler() { return priceClickHandler; }
        public PriceEntry setPriceClickHandler(@Nullable MNAction handler) { priceClickHandler = handler; return this; }
        /**
         * Wraps the price handler the same way as getOnTitleClick, reading the field when invoked.
         */
        @Nullable public Function0<Unit> getOnPriceClick() { return priceClickHandler == null ? null : () -> { priceClickHandler.run(); return Unit.INSTANCE; }; }

        public MNString getSubTitle() { return subTitle; }
        public PriceEntry setSubTitle(MNString subTitle) { this.subTitle = subTitle; return this; }
        public boolean hasSubTitle() { return !subTitle.isBlank(); }

        public List<MNString> getFeatureList() { return featureList; }
        /**
         * Stores the given list itself, so later changes to that list show in this entry.
         */
        public PriceEntry setFeaturesList(List<MNString> features) { featureList = features; return this; }
        public boolean hasFeaturesList() { return !featureList.isEmpty(); }

        @Nullable public Integer getMoreFeatureCount() { return moreFeatureCount; }
        public PriceEntry setMoreFeatureCount(int count) { moreFeatureCount = count; return this; }
        public boolean hasMoreFeatures() { return moreFeatureCount != null && moreFeatureCount > 0; }

        @Nullable public BadgeModel getBadge() { return badge; }
        public PriceEntry setBadge(@Nullable BadgeModel badge) { this.badge = badge; return this; }
        public boolean hasBadge() { return badge != null; }
    }
}
