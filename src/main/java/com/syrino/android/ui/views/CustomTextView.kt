package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.media.data.LinkInfo

/**
 * The app's text view: colors from MNColor, text from MNString or resources, HTML text with
 * tappable links (optionally colored from a theme), shadow and strikethrough toggles.
 */
open class CustomTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr)
{
    private var linkTheme: ThemeData? = null
    private var useThemeForLinks = true
    private var linkClickedListener: ((LinkInfo) -> Unit)? = null

    fun setText(text: MNString)
    {
        setText(text.get(context))
    }

    fun setTextRes(@StringRes textRes: Int)
    {
        setText(textRes)
    }

    fun setTextColor(color: MNColor)
    {
        setTextColor(color.get(context))
    }

    /** Sets the text color chosen by ifDarkLight from the two colors, in its argument order. */
    fun bindTextColor(first: MNColor, second: MNColor)
    {
        setTextColor(ifDarkLight(first, second))
    }

    fun setTextColorRes(@ColorRes colorRes: Int)
    {
        setTextColor(ContextCompat.getColor(context, colorRes))
    }

    fun setTextSizeRes(@DimenRes sizeRes: Int)
    {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(sizeRes))
    }

    fun setFont(weight: FontWeights)
    {
        typeface = ResourcesCompat.getFont(context, weight.fontResId)
    }

    /** Header 4 size in the light weight, with loose (lead) line spacing. */
    fun setHeader4ThinLead()
    {
        setTextAppearance(com.syrino.android.R.style.Header4)
        setFont(FontWeights.Light)
        setLineSpacing(0f, 1.25f)
    }

    /** Shows the action's title; a tap runs the action. */
    fun setActionWithTitle(actionWithTitle: com.syrino.android.data.models.ActionWithTitle)
    {
        setText(actionWithTitle.title)
        isEnabled = actionWithTitle.isEnabled
        setOnClickListener { actionWithTitle.action.run() }
    }

    /** Body size in the regular weight. */
    fun setBodyRegular()
    {
        setTextAppearance(com.syrino.android.R.style.Text_Body)
        setFont(FontWeights.Regular)
    }

    fun setThemeForLinks(theme: ThemeData?)
    {
        linkTheme = theme
    }

    fun useThemeForLinks(use: Boolean)
    {
        useThemeForLinks = use
    }

    /** Links painted in [theme]'s link colour. */
    fun useThemeForLinks(theme: ThemeData?)
    {
        setThemeForLinks(theme)
        useThemeForLinks(true)
    }

    fun setOnLinkClickedListener(listener: ((LinkInfo) -> Unit)?)
    {
        linkClickedListener = listener
    }

    /**
     * Shows the HTML text. With clickable links each link goes to the link listener (when one is
     * set) and is colored from the link theme when useThemeForLinks is on.
     */
    @JvmOverloads
    fun setTextAsHtml(html: String, linkClickEnabled: Boolean = true)
    {
        val spanned = SpannableString(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT))
        val linkColor = if (useThemeForLinks) linkTheme?.linkColor?.get(context) else null

        for (span in spanned.getSpans(0, spanned.length, URLSpan::class.java))
        {
            val start = spanned.getSpanStart(span)
            val end = spanned.getSpanEnd(span)
            spanned.removeSpan(span)
            spanned.setSpan(object : ClickableSpan()
            {
                override fun onClick(widget: View)
                {
                    val listener = linkClickedListener
                    if (listener != null) listener(LinkInfo(span.url)) else span.onClick(widget)
                }

                override fun updateDrawState(ds: TextPaint)
                {
                    super.updateDrawState(ds)
                    if (linkColor != null) ds.color = linkColor
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        text = spanned
        // Only a text that holds a link takes taps itself; any other leaves them to its row.
        movementMethod = if (linkClickEnabled && spanned.getSpans(0, spanned.length, ClickableSpan::class.java).isNotEmpty()) LinkMovementMethod.getInstance() else null
    }

    fun setTextAsHtml(html: MNString, linkClickEnabled: Boolean = true) = setTextAsHtml(html.get(context), linkClickEnabled)

    fun toggleTextShadow(enabled: Boolean)
    {
        if (enabled) setShadowLayer(4f, 0f, 2f, Color.argb(128, 0, 0, 0)) else setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)
    }

    fun toggleStrikethrough(enabled: Boolean)
    {
        paintFlags = if (enabled) paintFlags or Paint.STRIKE_THRU_TEXT_FLAG else paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
    }
}
