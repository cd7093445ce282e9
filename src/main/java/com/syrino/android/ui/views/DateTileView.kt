/*
 * Renders a DateTileModel as a month label stacked above a day number inside a vertical
 * LinearLayout. Every path goes through populateFromModel: the init block calls it with the
 * current time, and setDate wraps a bare date in a default model. Each call builds a new
 * background drawable and gives both labels one text color, so nothing from an earlier answer
 * carries over.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.widget.TextViewCompat
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.events.api.RsvpResponse
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * The small tile of an event's date: the month over the day of the month. Its colours follow the
 * member's answer: filled when going, outlined for maybe, the secondary fill otherwise.
 */
class DateTileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs)
{
    private val monthText = TextView(context).apply {
        TextViewCompat.setTextAppearance(this, R.style.Text_Label)
        gravity = Gravity.CENTER
    }

    private val dayText = TextView(context).apply {
        TextViewCompat.setTextAppearance(this, R.style.Text_H2)
        gravity = Gravity.CENTER
    }

    init
    {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val padding = resources.getDimensionPixelSize(R.dimen.size5)
        setPadding(padding, padding, padding, padding)
        addView(monthText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(dayText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Filling the tile with today's date here means it never shows empty labels before a
        // caller sets a model.
        populateFromModel(DateTileModel(ZonedDateTime.now()))
    }

    /** Shows [date] in the plain style (no answer). */
    fun setDate(date: ZonedDateTime)
    {
        // Any earlier answer and theme color are dropped here, because the model defaults to NONE
        // and textPrimaryColor.
        populateFromModel(DateTileModel(date))
    }

    fun populateFromModel(model: DateTileModel)
    {
        // The month is abbreviated in the default locale; in English, a March date shows MAR after
        // uppercase.
        monthText.text = model.date.format(MONTH_FORMAT).uppercase()
        dayText.text = model.date.dayOfMonth.toString()

        // A new drawable on each call keeps a stroke set for MAYBE from staying on a later YES or
        // plain tile.
        val background = GradientDrawable().apply {
            cornerRadius = resources.getDimension(R.dimen.radius_default)
        }
        val textColor: Int
        when (model.rsvpResponse)
        {
            RsvpResponse.YES ->
            {
                val themeColor = model.themeColor.get(context)
                background.setColor(themeColor)
                // Text on the theme colour, as on a button of it (ThemeData.isButtonColorLight): dark on a light one, else white.
                textColor = if (ColorUtils.calculateLuminance(themeColor) > 0.5) MNColor.textPrimaryColor.get(context) else MNColor.white.get(context)
            }
            RsvpResponse.MAYBE ->
            {
                // Color 0 is fully transparent, so only the ring in the theme color shows.
                background.setColor(0)
                background.setStroke(resources.getDimensionPixelSize(R.dimen.avatar_border_width_thin), model.themeColor.get(context))
                textColor = MNColor.textPrimaryColor.get(context)
            }
            else ->
            {
                background.setColor(MNColor.fillSecondaryColor.get(context))
                textColor = MNColor.textPrimaryColor.get(context)
            }
        }
        this.background = background
        monthText.setTextColor(textColor)
        dayText.setTextColor(textColor)
    }

    companion object
    {
        // One immutable, thread-safe formatter is shared by every tile instead of one being built
        // on each call.
        private val MONTH_FORMAT = DateTimeFormatter.ofPattern("MMM")
    }
}
