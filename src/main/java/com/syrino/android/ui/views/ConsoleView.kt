/*
 * Builds a vertical black console in code: a scroll view around a monospace, selectable output
 * TextView, with a single-line send input below it. All output is appended to one
 * SpannableStringBuilder, which is handed back to the TextView after each write, so coloured spans
 * in the written text keep their colour, and clear empties the builder. Pressing send or Enter
 * takes the input line, clears it, echoes it with a "> " prefix when echo is on, and passes it to
 * the input handler.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.syrino.android.app.callbacks.MNConsumer

/**
 * A terminal-like view: a scrolling log of (optionally colored) text, and an input line whose
 * commands go to the input handler (echoed into the log when echo is on).
 */
open class ConsoleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
{
    private val output = TextView(context).apply {
        typeface = Typeface.MONOSPACE
        setTextColor(Color.WHITE)
        setTextIsSelectable(true)
    }
    private val scroll = ScrollView(context).apply { addView(output) }
    private val input = EditText(context).apply {
        typeface = Typeface.MONOSPACE
        setTextColor(Color.WHITE)
        isSingleLine = true
        imeOptions = EditorInfo.IME_ACTION_SEND
    }
    private val log = SpannableStringBuilder()

    private var echoEnabled = true
    private var autoScroll = true
    private var inputHandler: MNConsumer<String>? = null

    init
    {
        orientation = VERTICAL
        setBackgroundColor(Color.BLACK)
        // A height of 0 with weight 1 gives the log all the space the input line leaves.
        addView(scroll, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(input, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Only the key-down of Enter counts, so a single press does not submit twice. Returning
        // true only when sending means other editor actions keep their default handling.
        input.setOnEditorActionListener { _, actionId, event ->
            val send = actionId == EditorInfo.IME_ACTION_SEND ||
                (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            if (send) submitInput()
            send
        }
    }

    private fun submitInput()
    {
        val command = input.text.toString()
        // Cleared before the handler runs, so if the handler writes to the input line, that text
        // is not wiped afterwards.
        input.setText("")
        if (echoEnabled) writeLine("> $command")
        inputHandler?.accept(command)
    }

    /** Pastes [text] into the input line at the cursor (the command is not sent). */
    fun inputFromText(text: String)
    {
        // Replaces any selected text. A negative selection, as when there is no cursor yet, is
        // treated as 0, so the text goes at the start.
        input.text.replace(input.selectionStart.coerceAtLeast(0), input.selectionEnd.coerceAtLeast(0), text)
    }

    fun setEchoEnabled(enabled: Boolean)
    {
        echoEnabled = enabled
    }

    fun setInputEnabled(enabled: Boolean)
    {
        input.visibility = if (enabled) VISIBLE else GONE
    }

    fun setAutoScroll(enabled: Boolean)
    {
        autoScroll = enabled
    }

    fun setInputHandler(handler: MNConsumer<String>?)
    {
        inputHandler = handler
    }

    fun write(text: CharSequence)
    {
        log.append(text)
        output.text = log
        if (autoScroll) scrollToEnd()
    }

    @JvmOverloads
    fun writeLine(text: CharSequence = "")
    {
        write(text)
        write("\n")
    }

    fun clear()
    {
        log.clear()
        output.text = log
    }

    fun scrollToEnd()
    {
        // Posted so that the scroll runs after the new text has been laid out; run at once, it
        // could stop short of the last line.
        scroll.post { scroll.fullScroll(FOCUS_DOWN) }
    }
}
