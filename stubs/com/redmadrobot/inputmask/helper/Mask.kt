// Stand-in for the input-mask library (com.redmadrobot:input-mask-android is not served): formats a
// text by a mask such as "+1 ([000]) [000]-[0000]". Inside brackets 0 is a required digit, 9 an optional
// digit, A a required letter, a an optional letter, _ any required character, - any optional character;
// outside brackets every character is written as it is.
package com.redmadrobot.inputmask.helper

import com.redmadrobot.inputmask.model.CaretString

class Mask(val format: String) {
    class Result(val formattedText: CaretString, val extractedValue: String, val complete: Boolean)

    private class Slot(val char: Char, val literal: Boolean) {
        val optional get() = !literal && char in "9a-"
        fun accepts(c: Char) = when (char) {
            '0', '9' -> c.isDigit()
            'A', 'a' -> c.isLetter()
            else -> true
        }
    }

    private val slots: List<Slot> = buildList {
        var inside = false
        for (c in format) when {
            c == '[' -> inside = true
            c == ']' -> inside = false
            else -> add(Slot(c, !inside))
        }
    }

    /** Formats the text; with [autocomplete] the literals that follow the last character are written too. */
    fun apply(text: CaretString, autocomplete: Boolean = false): Result {
        val out = StringBuilder()
        val extracted = StringBuilder()
        var i = 0
        var s = 0
        val input = text.string
        while (s < slots.size && i < input.length) {
            val slot = slots[s]
            val c = input[i]
            when {
                slot.literal -> { out.append(slot.char); s++; if (c == slot.char) i++ }
                slot.accepts(c) -> { out.append(c); extracted.append(c); s++; i++ }
                slot.optional -> s++
                else -> i++
            }
        }
        while (autocomplete && s < slots.size && slots[s].literal) out.append(slots[s++].char)
        val complete = slots.drop(s).none { !it.literal && !it.optional }
        return Result(CaretString(out.toString(), out.length), extracted.toString(), complete)
    }
}
