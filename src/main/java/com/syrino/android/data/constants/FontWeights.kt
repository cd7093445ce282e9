package com.syrino.android.data.constants

import androidx.annotation.FontRes
import androidx.compose.ui.text.font.FontWeight
import com.syrino.android.R

/**
 * The bundled font weights. [rule] is the CSS @font-face rule that lets web content use the same
 * font by the weight's name.
 */
enum class FontWeights(@FontRes val fontResId: Int, val fontWeight: FontWeight) {
    Light(R.font.manrope_light, FontWeight.Light),
    Regular(R.font.manrope_regular, FontWeight.Normal),
    Medium(R.font.manrope_medium, FontWeight.Medium),
    Bold(R.font.manrope_bold, FontWeight.Bold),
    ExtraBold(R.font.manrope_extra_bold, FontWeight.ExtraBold),
    Black(R.font.manrope_black, FontWeight.Black);

    val rule: String
        get() = """
        @font-face {
            font-family: Mulish-$name;
            src: url(file:///android_asset/fonts/$name.ttf);
        }
        """.trimIndent()

    companion object {
        /**
         * Matches the weight's name regardless of case; an unknown name gives Regular.
         */
        @JvmStatic
        fun fromString(name: String?): FontWeights =
            entries.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: Regular
    }
}
