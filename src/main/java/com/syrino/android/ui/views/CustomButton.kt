/*
 * Adds overloads to AppCompatButton that resolve a string resource, an MNString or an MNColor
 * against the view's context and pass the result to the platform setters. Nothing is stored, so
 * each value is resolved only once, at the time of the call. defStyleAttr defaults to the
 * AppCompat button style.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString

/**
 * The app's plain button: text from resources or MNString and colors from MNColor.
 */
open class CustomButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr)
{
    fun setTextRes(@StringRes textRes: Int)
    {
        setText(textRes)
    }

    fun setText(text: MNString)
    {
        setText(text.get(context))
    }

    fun setTextColor(color: MNColor)
    {
        setTextColor(color.get(context))
    }
}
