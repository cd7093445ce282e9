package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import com.linkedin.android.spyglass.ui.MentionsEditText
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString

/**
 * The app's text field: text from MNString, colors from MNColor, and helpers for the cursor and
 * the trimmed text. A MentionsEditText, so the composer reads the @mention / #hashtag query being
 * typed (queryTokenIfValid) once a tokenizer is set.
 */
open class CustomEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : MentionsEditText(context, attrs, defStyleAttr)
{
    val trimmedText: String
        get() = text?.toString()?.trim() ?: ""

    fun isBlank(): Boolean = trimmedText.isEmpty()

    /** The text as it is sent: each link in it (a mention, shown as the member's name) as its anchor. */
    val textWithMentionAnchors: String
        get() = text?.let { t -> t.getSpans(0, t.length, android.text.style.URLSpan::class.java).sortedByDescending(t::getSpanStart).fold(StringBuilder(t)) { sent, link ->
            sent.replace(t.getSpanStart(link), t.getSpanEnd(link), "<a href=\"${link.url}\">${android.text.TextUtils.htmlEncode(t.substring(t.getSpanStart(link), t.getSpanEnd(link)))}</a>") }.toString() } ?: ""

    /**
     * Puts a "?" after a question being written, keeping the cursor where it was; true when it was
     * added (not for empty text or text that already ends with one).
     */
    fun appendQuestionMark(): Boolean
    {
        val current = text ?: return false
        if (current.isBlank() || current.endsWith("?")) return false
        val cursor = selectionStart
        current.append("?")
        if (cursor >= 0) setSelection(cursor)
        return true
    }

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

    /** The length cap (-1: none); setting it is setMaxLength. */
    var maxLength: Int
        get() = filters.filterIsInstance<android.text.InputFilter.LengthFilter>().firstOrNull()?.max ?: -1
        @JvmName("assignMaxLength") set(value) = setMaxLength(value)

    /** Limits the text to [max] characters (keeps the other input filters). */
    fun setMaxLength(max: Int)
    {
        val kept = filters.filterNot { it is android.text.InputFilter.LengthFilter }.toTypedArray()
        filters = if (max < 0) kept else kept + android.text.InputFilter.LengthFilter(max)
    }

    /** Adds a watcher that runs [block] after every change; returns it so it can be removed later. */
    fun addAfterTextChangedWatcher(block: (android.text.Editable?) -> Unit): android.text.TextWatcher
    {
        val watcher = object : android.text.TextWatcher
        {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: android.text.Editable?) = block(s)
        }
        addTextChangedListener(watcher)
        return watcher
    }
}
