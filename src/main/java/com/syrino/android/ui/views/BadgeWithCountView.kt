/*
 * Builds a horizontal row in code with three children: the title text, the count text and a
 * spinner, with the last two each spaced from the one before by R.dimen.size5. The title and count
 * properties push their value straight into their TextViews. showSpinner swaps which of count and
 * spinner is shown, so after any call only one of them is visible.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.syrino.android.R

/**
 * A title with a count beside it ("Members 12"). While busy, a small spinner takes the place of
 * the count.
 */
class BadgeWithCountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs)
{
    private val titleText = TextView(context).apply { TextViewCompat.setTextAppearance(this, R.style.Text_Body2) }
    private val countText = TextView(context).apply { TextViewCompat.setTextAppearance(this, R.style.Text_Body2_Bold) }
    private val spinner = SpinnerView(context).apply { visibility = View.GONE }

    var title: String = ""
        set(value)
        {
            field = value
            titleText.text = value
        }

    var count: String = ""
        set(value)
        {
            field = value
            countText.text = value
        }

    init
    {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val gap = resources.getDimensionPixelSize(R.dimen.size5)
        addView(titleText)
        addView(countText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { marginStart = gap })
        addView(spinner, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { marginStart = gap })
        // Writes the initial empty count, since a property's initial value does not run its
        // setter.
        countText.text = count
    }

    fun showSpinner(show: Boolean)
    {
        spinner.visibility = if (show) View.VISIBLE else View.GONE
        // GONE rather than INVISIBLE, so the row shrinks or grows to fit whichever of the two is
        // shown.
        countText.visibility = if (show) View.GONE else View.VISIBLE
    }
}
