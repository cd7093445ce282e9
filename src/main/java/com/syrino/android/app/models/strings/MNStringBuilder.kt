package com.syrino.android.app.models.strings

import androidx.annotation.StringRes

/**
 * Builds an [MNString] from parts (literals, string resources, other MNStrings) that are resolved
 * only when the result is. appendWithSpace puts a space before the part unless it is the first.
 */
class MNStringBuilder {
    private var result = MNString.fromConcatenation()
    private var isEmpty = true

    fun append(text: String) = apply { add(MNString.fromString(text)) }

    fun append(text: MNString) = apply { add(text) }

    fun append(@StringRes stringRes: Int, vararg formatArgs: Any) = apply { add(MNString.fromStringRes(stringRes, *formatArgs)) }

    fun appendWithSpace(text: String) = apply { addWithSpace(MNString.fromString(text)) }

    fun appendWithSpace(text: MNString) = apply { addWithSpace(text) }

    fun appendWithSpace(@StringRes stringRes: Int, vararg formatArgs: Any) =
        apply { addWithSpace(MNString.fromStringRes(stringRes, *formatArgs)) }

    fun clear() = apply {
        result = MNString.fromConcatenation()
        isEmpty = true
    }

    fun build(): MNString = result

    private fun add(part: MNString) {
        result.plusAssign(part)
        isEmpty = false
    }

    private fun addWithSpace(part: MNString) {
        if (!isEmpty) result.plusAssign(" ")
        add(part)
    }
}

/** Builds an MNString with [block]. */
fun mnString(block: MNStringBuilder.() -> Unit): MNString = MNStringBuilder().apply(block).build()

fun String.mnString(): MNString = MNString.fromString(this)
