package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString

/**
 * The app's text field: text from MNString, colors from MNColor, and helpers for the cursor and
 * the trimmed text.
 */
open class CustomEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr)
{
    val trimmedText: String
        get() = text?.toString()?.trim() ?: ""

    fun isBlank(): Boolean = trimmedText.isEmpty()

    fun setText(text: MNString)
    {
        setText(text.get(context))
    }

    fun setTextColor(color: MNColor)
    {
        setTextColor(color.get(context))
    }

    fun setHintTextColor(color: MNColor)
    {
        setHintTextColor(color.get(context))
    }

    fun setCursorToEnd()
    {
        setSelection(text?.length ?: 0)
    }
}
