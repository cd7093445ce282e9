package com.syrino.android.extensions

/** Skin tone modifiers (Fitzpatrick types 1-2 to 6). */
private val SKIN_TONE_RANGE = 0x1F3FB..0x1F3FF

/** The emoji without its skin tone, so every tone of one emoji counts as the same reaction. */
fun String.getBaseEmoji(): String {
    val builder = StringBuilder()
    var index = 0
    while (index < length) {
        val codePoint = codePointAt(index)
        if (codePoint !in SKIN_TONE_RANGE) builder.appendCodePoint(codePoint)
        index += Character.charCount(codePoint)
    }
    return builder.toString()
}

val String.baseEmoji: String
    @JvmName("baseEmojiValue") get() = getBaseEmoji()
