/*
 * Builds a FrameLayout button in code: a centred row holding icon and label, a spinner stacked on
 * the same centre, and one GradientDrawable background that every colour, stroke and radius setter
 * changes and then reassigns. Styling comes through three paths that all end in the same setters:
 * direct calls, a LegacyButtonStyle resolved against the current network's theme, or a
 * ButtonViewModel. The icon's side is kept in iconAlignment, and the row is rebuilt whenever
 * setIcon runs, so the icon gets fresh layout params each time. showSpinner hides the row without
 * removing it, so the button keeps its measured size.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.core.text.HtmlCompat
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.json.ThemeData
import com.syrino.android.models.view.ButtonViewModel

/**
 * The app's button: a rounded background (fill and optional stroke), a label with an optional
 * icon before or after it, and a spinner that replaces the content while busy. Sizes: 0 regular,
 * 1 small, 3 large.
 */
open class ButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
{
    companion object
    {
        // Values for the Int overload of setIcon; any value other than ICON_RIGHT is laid out as
        // left.
        const val ICON_LEFT = 0
        const val ICON_RIGHT = 1
    }

    private val content = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER
    }
    private val iconView = ImageView(context)
    private val label = CustomTextView(context).apply {
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER
    }
    private val spinner = SpinnerView(context)
    private val shape = GradientDrawable()

    /**
     * Kept so that layoutIcon can rebuild the icon's params at the last size given to setIconSize;
     * starts at 16dp.
     */
    private var iconSizeDp = 16
    private var iconAlignment = ICON_LEFT

    var text: MNString = MNString.EMPTY
        set(value)
        {
            field = value
            label.text = value.get(context)
        }

    init
    {
        addView(content, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // Both children are centred in the same FrameLayout, so the spinner draws over the spot
        // where the row sits.
        addView(spinner, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        spinner.visibility = GONE
        iconView.visibility = GONE
        // Must run before setIcon or setIconSize, since both cast iconView.layoutParams to
        // LinearLayout.LayoutParams, which only exist once the icon is in the row.
        layoutIcon()
        background = shape
        setSize(0)
    }

    /**
     * toInt rounds toward zero: at density 2.625, 16dp gives 42px, while 1dp gives 2px.
     */
    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    private fun layoutIcon()
    {
        // Removes and re-adds both children in the new order; the new iconParams carry no margins,
        // so setIcon sets the margins again afterwards.
        content.removeAllViews()
        val size = dp(iconSizeDp.toFloat())
        val iconParams = LinearLayout.LayoutParams(size, size)
        if (iconAlignment == ICON_RIGHT)
        {
            content.addView(label)
            content.addView(iconView, iconParams)
        }
        else
        {
            content.addView(iconView, iconParams)
            content.addView(label)
        }
    }

    /**
     * Sets the label only; the text property keeps returning the last MNString assigned to it.
     */
    fun setText(text: String)
    {
        label.text = text
    }

    fun setHtmlText(html: MNString)
    {
        // Compact mode separates block elements with single line breaks, but the label still shows
        // one line, ellipsized at the end.
        label.text = HtmlCompat.fromHtml(html.get(context), HtmlCompat.FROM_HTML_MODE_COMPACT)
    }

    /** The icon on the LEFT or RIGHT of the text (CENTER counts as left). */
    @JvmOverloads
    fun setIcon(@DrawableRes iconResId: Int, color: MNColor, alignment: HorizontalAlignment, padding: MNDimen = MNDimen.EMPTY)
    {
        setIcon(iconResId, color, if (alignment == HorizontalAlignment.RIGHT) ICON_RIGHT else ICON_LEFT, padding)
    }

    fun setIcon(@DrawableRes iconResId: Int, color: MNColor, alignment: Int, padding: MNDimen)
    {
        iconAlignment = alignment
        layoutIcon()
        iconView.setImageResource(iconResId)
        // MNColor.EMPTY means untinted, so any earlier tint is cleared rather than kept.
        if (color != MNColor.EMPTY) iconView.setColorFilter(color.get(context)) else iconView.clearColorFilter()
        // MNDimen.EMPTY means no padding was given, so an 8dp gap is used; at density 2 that is
        // 16px.
        val gap = if (padding != MNDimen.EMPTY) padding.get(context) else dp(8f)
        (iconView.layoutParams as LinearLayout.LayoutParams).apply {
            // The gap goes on the side facing the label: after the icon when it sits on the left,
            // before it when it sits on the right.
            marginEnd = if (alignment == ICON_RIGHT) 0 else gap
            marginStart = if (alignment == ICON_RIGHT) gap else 0
        }
        iconView.visibility = VISIBLE
    }

    fun clearIcon()
    {
        iconView.setImageDrawable(null)
        iconView.visibility = GONE
    }

    fun setBackgroundColor(color: MNColor)
    {
        // An empty colour gives a transparent fill, which leaves only the stroke, if one is set.
        shape.setColor(if (color != MNColor.EMPTY) color.get(context) else android.graphics.Color.TRANSPARENT)
        background = shape
    }

    fun setTextAppearance(@StyleRes style: Int)
    {
        label.setTextAppearance(style)
    }

    fun setTextColor(color: MNColor)
    {
        // An empty colour keeps the label's current colour, for example one set by
        // setTextAppearance.
        if (color != MNColor.EMPTY) label.setTextColor(color)
    }

    fun setTextAllCaps(allCaps: Boolean)
    {
        label.isAllCaps = allCaps
    }

    /** 0 regular (40dp tall), 1 small (32dp), 3 large (48dp). */
    fun setSize(size: Int)
    {
        // Any size other than 1 or 3, including 2, falls back to the regular 40dp.
        val height = when (size)
        {
            1 -> 32f
            3 -> 48f
            else -> 40f
        }
        minimumHeight = dp(height)
        val padding = dp(if (size == 1) 12f else 16f)
        // Vertical padding is zero; the height comes from the minimum height alone.
        setPadding(padding, 0, padding, 0)
    }

    /** Icon size in dp; Int.MIN_VALUE (or any value not above zero) keeps the current size. */
    fun setIconSize(sizeDp: Int)
    {
        if (sizeDp <= 0) return
        iconSizeDp = sizeDp
        val size = dp(sizeDp.toFloat())
        // Reassigning the params asks for a new layout; a later layoutIcon keeps this size because
        // it reads iconSizeDp.
        iconView.layoutParams = (iconView.layoutParams as LinearLayout.LayoutParams).apply {
            width = size
            height = size
        }
    }

    fun setSpinnerColor(color: SpinnerView.Color)
    {
        spinner.setColor(color)
    }

    fun setDefaultStroke(color: MNColor)
    {
        // The stroke is at least one pixel wide: at density 0.75, 1dp rounds down to 0 and is
        // raised to 1.
        shape.setStroke(dp(1f).coerceAtLeast(1), color.get(context))
        background = shape
    }

    fun removeStroke()
    {
        // A width of 0 removes the stroke, while fill and radii stay as they were.
        shape.setStroke(0, android.graphics.Color.TRANSPARENT)
        background = shape
    }

    fun setCornerRadius(radiusPx: Int)
    {
        shape.cornerRadius = radiusPx.toFloat()
        background = shape
    }

    /** Separate radii in pixels, clockwise from the top-left corner. */
    fun setCornerRadius(topLeftPx: Int, topRightPx: Int, bottomRightPx: Int, bottomLeftPx: Int)
    {
        val tl = topLeftPx.toFloat()
        val tr = topRightPx.toFloat()
        val br = bottomRightPx.toFloat()
        val bl = bottomLeftPx.toFloat()
        // GradientDrawable takes an x and a y radius for each corner, so each value is given
        // twice; these radii override any single radius set before.
        shape.cornerRadii = floatArrayOf(tl, tl, tr, tr, br, br, bl, bl)
        background = shape
    }

    /** The legacy style last applied with setButtonFromStyle, if any. */
    var buttonFromStyle: LegacyButtonStyle? = null
        /**
         * The JvmName frees the Java setter name for setButtonFromStyle. Assigning null stores
         * null and leaves the current look unchanged.
         */
        @JvmName("assignButtonFromStyle") set(value)
        {
            field = value
            if (value != null) applyLegacyStyle(value, Network.current().theme)
        }

    /** Colors, stroke, text appearance and caps of a legacy style, in the current network's theme. */
    fun setButtonFromStyle(style: LegacyButtonStyle)
    {
        buttonFromStyle = style
    }

    private fun applyLegacyStyle(style: LegacyButtonStyle, theme: ThemeData)
    {
        setBackgroundColor(LegacyButtonStyle.getBgColor(style, theme))
        val stroke = LegacyButtonStyle.getStrokeColor(style, theme)
        // A missing stroke colour, or fully transparent black, counts as no stroke.
        if (stroke == MNColor.EMPTY || stroke == MNColor.black_alpha0) removeStroke() else setDefaultStroke(stroke)
        // The text appearance is applied before the text colour, so a colour carried by the
        // appearance does not overwrite the style's own text colour.
        setTextAppearance(LegacyButtonStyle.getTextAppearance(style))
        setTextColor(LegacyButtonStyle.getTextColor(style, theme))
        setTextAllCaps(LegacyButtonStyle.isTextAllCaps(style))
    }

    /** The ButtonViewModel last applied. (Not named buttonModel: ButtonComponent reads its own buttonModel inside button.apply {}.) */
    var appliedButtonModel: ButtonViewModel? = null
        private set

    /** Text, size and colors from a ButtonViewModel: filled, outlined, or a text-only navigation item. */
    fun setButtonModel(model: ButtonViewModel)
    {
        appliedButtonModel = model
        applyButtonModel(model)
    }

    private fun applyButtonModel(model: ButtonViewModel)
    {
        // Goes through the text property, so that text reflects the model.
        text = model.text
        setSize(model.size)
        when (model.style)
        {
            ButtonViewModel.Style.FILL ->
            {
                setBackgroundColor(model.fillColor)
                removeStroke()
            }
            ButtonViewModel.Style.OUTLINE ->
            {
                setBackgroundColor(model.fillColor)
                setDefaultStroke(model.borderColor)
            }
            ButtonViewModel.Style.NAV_ITEM_SECONDARY ->
            {
                // This style ignores the model's fill and border colours, leaving the button as
                // text only.
                setBackgroundColor(MNColor.EMPTY)
                removeStroke()
            }
        }
        // Applied last for every style; an empty colour leaves the label's colour unchanged.
        setTextColor(model.textColor)
    }

    fun showSpinner(busy: Boolean)
    {
        spinner.visibility = if (busy) VISIBLE else GONE
        // INVISIBLE keeps the row's size, so the button does not shrink while the spinner shows.
        content.visibility = if (busy) INVISIBLE else VISIBLE
    }
}

/**
 * Assigning a ButtonViewModel applies it (setButtonModel). An extension that callers import, so
 * ButtonComponent's own buttonModel inside button.apply {} keeps its meaning.
 */
var ButtonView.buttonModel: ButtonViewModel?
    get() = appliedButtonModel
    set(value) { if (value != null) setButtonModel(value) }
