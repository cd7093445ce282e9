/*
 * Shows a price as a vertical stack of text views: an optional "starting at" line, the amount, a
 * token-required line and a bottom label built from a currency code and a plan interval. XML
 * attributes seed the colour, label texts and currency at construction. populateFromModel applies
 * a PriceTileModel through the same public setters that callers can use one at a time. The size
 * setter bounds the amount view, the color setter tints three of the text views, and
 * setCurrencyAndInterval keeps the currency and interval that the bottom label is built from.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.annotation.Dimension

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.constants.PlanInterval
import com.syrino.android.data.constants.getIntervalTextForPriceTile
import com.syrino.android.databinding.PriceViewLayoutBinding
import com.syrino.android.extensions.enableAutosizing
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.resolveString
import com.syrino.android.extensions.setLayoutParamsGravity
import com.syrino.android.extensions.visible
import com.syrino.android.features.payments.data.PriceTileModel

import java.util.Locale

/**
 * attrs has no default, so the generated overloads always take an AttributeSet; only the two style
 * arguments can be left out.
 */
class PriceView @JvmOverloads
constructor(context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int = 0,
            defStyleRes: Int = 0
)
: LinearLayout(context, attrs, defStyleAttr, defStyleRes)
{
    // Selects the bounds for the amount view. DEFAULT caps its width with a dimension, while both
    // custom sizes leave the width unbounded and differ only in their height cap.
    enum class Size
    {
        DEFAULT,
        BUNDLE_CUSTOM,
        TOKEN_GATED_CUSTOM;

        companion object
        {
            @Dimension
            fun getMaxWidth(context: Context, size: Size): Int =
                when (size)
                {
                    DEFAULT -> context.resolveDimen(R.dimen.price_view_default_max_width)
                    // Integer.MAX_VALUE as a max width means the amount view is not width-limited.
                    BUNDLE_CUSTOM -> Integer.MAX_VALUE
                    TOKEN_GATED_CUSTOM -> Integer.MAX_VALUE
                }

            // The heights come from text-size dimensions, so each Size caps the amount view at
            // roughly one line of that text size.
            @Dimension
            fun getMaxHeight(context: Context, size: Size): Int =
                when (size)
                {
                    DEFAULT -> context.resolveDimen(R.dimen.text_abs_size_32)
                    BUNDLE_CUSTOM -> context.resolveDimen(R.dimen.text_abs_size_28)
                    TOKEN_GATED_CUSTOM -> context.resolveDimen(R.dimen.text_abs_size_14)
                }
        }
    }

    // Inflating with this view as the root attaches the layout's children directly to PriceView;
    // bind then keeps typed references to them.
    private val binding = PriceViewLayoutBinding.bind(inflate(context, R.layout.price_view_layout, this))
    // The setter runs on every assignment, including the self-assignment in init. It asks for a
    // new layout and a redraw so that a size change after the first layout still takes effect.
    @set:JvmName("assignSize") var size: Size = Size.DEFAULT
        set(value)
        {
            field = value
            with (binding.priceAmount) {
                maxWidth = Size.getMaxWidth(context, value)
                maxHeight = Size.getMaxHeight(context, value)
                requestLayout()
                invalidate()
            }
        }
    // Function form callers use inside apply {}; its JVM name differs from the property setter's.
    @JvmName("applySize")
    fun setSize(size: Size) { this.size = size }

    // The default depends on dark or light mode. The setter does not tint tokenRequiredText.
    var color: MNColor = ifDarkLight(MNColor.black, MNColor.semantic_placeholder)
        set(value)
        {
            binding.startingAtText.setTextColor(value)
            binding.priceAmount.setTextColor(value)
            binding.bottomLabel.setTextColor(value)
            field = value
        }
    // A value read from the XML attribute is kept as written and does not fill in the bottom
    // label; only setCurrencyAndInterval uppercases it and renders it.
    private var currency: String = ""
    private var planInterval: PlanInterval? = null

    init
    {
        // The styled attributes hold pooled resources until the recycle call below, so nothing may
        // return between these lines.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.PriceView, defStyleAttr, defStyleRes)
        // Apply the default size limits to the amount view
        size = size
        // The current colour, resolved against this view, is the fallback, so a layout that leaves
        // out pv_default_color keeps the theme-dependent default.
        color = MNColor.fromColor(attributes.getColor(R.styleable.PriceView_pv_default_color, color.get(this)))
        // A missing attribute leaves the text that the inflated layout already has.
        attributes.getString(R.styleable.PriceView_pv_amount_interval_text)?.let { binding.bottomLabel.text = it }
        attributes.getString(R.styleable.PriceView_pv_starting_at_text)?.let { binding.startingAtText.text = it }
        currency = attributes.getString(R.styleable.PriceView_pv_currency_code).orEmpty()
        attributes.recycle()

        // Autosizing is turned on after the initial texts are assigned.
        binding.startingAtText.enableAutosizing()
        binding.priceAmount.enableAutosizing()
        binding.bottomLabel.enableAutosizing()
    }

    // Size is applied last, after the amount text is set, so the final bounds on the amount view
    // come from model.textSize.
    fun populateFromModel(model: PriceTileModel)
    {
        color = model.textColor
        showStartingAtText(model.showStartingAtText)
        showTokenRequiredText(model.showTokenRequired)
        setTokenRequiredTextAlignment(model.tokenRequiredTextHorizontalAlignment)
        setStartingAtTextAlignment(model.startingAtTextHorizontalAlignment)
        setPriceAmountAlignment(model.startingAtTextHorizontalAlignment)
        setCurrencyAndInterval(model.currencyCode, model.planInterval)
        setBottomLabelAlignment(model.bottomLabelHorizontalAlignment)
        setAmount(model.amount.get(context))
        size = model.textSize
    }

    fun setAmount(amount: String) =
        with (binding) {
            priceAmount.text = amount
        }

    fun setAmount(amount: MNString) = setAmount(amount.get(context))

    // Only the amount view is recoloured; a later assignment to color overwrites this tint.
    fun setAmountColor(color: MNColor) =
        with (binding) {
            priceAmount.setTextColor(color)
        }

    fun setAmountFontWeight(weight: FontWeights) =
        with (binding) {
            priceAmount.setFont(weight)
        }

    // Clearing the currency and passing a null interval makes setCurrencyAndInterval hide the
    // bottom label before the localized free text is shown.
    fun setAmountFree()
    {
        setCurrencyAndInterval("", null)
        setAmount(resolveString(R.string.free))
    }

    // Sets both the gravity of the text inside the label and the label's own gravity within this
    // layout, so a narrow label is also aligned.
    fun setBottomLabelAlignment(alignmentStyle: Int) =
        with (binding) {
            val horizontalGravity = HorizontalAlignmentStyle.mapStyleToGravity(alignmentStyle)
            bottomLabel.gravity = horizontalGravity
            bottomLabel.setLayoutParamsGravity(horizontalGravity)
        }

    // Builds the bottom label. For example, "usd" with MONTHLY gives "USD/" plus the monthly text,
    // "" with YEARLY gives only the interval text, "usd" with null gives "USD", and "" with null
    // hides the label.
    fun setCurrencyAndInterval(currency: String, interval: PlanInterval?) =
        with (binding) {
            // Locale.ROOT keeps the uppercasing independent of the device locale.
            this@PriceView.currency = currency.uppercase(Locale.ROOT)
            planInterval = interval

            val shouldCurrencyRender = this@PriceView.currency.isNotBlank()
            // Any interval other than MONTHLY or YEARLY is treated the same as null.
            val shouldIntervalRender = planInterval.isEqualAny(PlanInterval.MONTHLY, PlanInterval.YEARLY)

            if (!shouldCurrencyRender && !shouldIntervalRender) bottomLabel.gone()
            else
            {
                bottomLabel.visible()
                bottomLabel.text = buildString {
                    if (shouldCurrencyRender) append(this@PriceView.currency)
                    if (shouldCurrencyRender && shouldIntervalRender) append("/")
                    // planInterval is a mutable property and cannot be smart-cast, so the safe
                    // calls stay even though this branch only runs when it is MONTHLY or YEARLY.
                    if (shouldIntervalRender) append(planInterval
                        ?.getIntervalTextForPriceTile()
                        ?.get(context))
                }
            }
        }

    fun setPriceAmountAlignment(alignmentStyle: Int) =
        with (binding) {
            val horizontalGravity = HorizontalAlignmentStyle.mapStyleToGravity(alignmentStyle)
            priceAmount.gravity = horizontalGravity
            priceAmount.setLayoutParamsGravity(horizontalGravity)
        }

    fun setStartingAtTextAlignment(alignmentStyle: Int) =
        with (binding) {
            val horizontalGravity = HorizontalAlignmentStyle.mapStyleToGravity(alignmentStyle)
            startingAtText.gravity = horizontalGravity
            startingAtText.setLayoutParamsGravity(horizontalGravity)
        }

    fun setTokenRequiredTextAlignment(alignmentStyle: Int) =
        with (binding) {
            val horizontalGravity = HorizontalAlignmentStyle.mapStyleToGravity(alignmentStyle)
            tokenRequiredText.gravity = horizontalGravity
            tokenRequiredText.setLayoutParamsGravity(horizontalGravity)
        }

    fun showStartingAtText(show: Boolean) =
        binding.startingAtText.visible(show)

    fun showTokenRequiredText(show: Boolean) =
        binding.tokenRequiredText.visible(show)
}
