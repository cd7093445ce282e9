/*
 * Loads font typefaces from resources by weight name and caches each one in an array slot indexed
 * by the weight's ordinal, so a font that loads is read from resources once.
 */
package com.syrino.android.app.utils

import android.content.Context
import android.graphics.Typeface

import androidx.compose.ui.text.font.FontWeight
import androidx.core.content.res.ResourcesCompat

import com.syrino.android.data.constants.FontWeights

import timber.log.Timber

object FontLoader {
    private val fontCache = arrayOfNulls<Typeface>(FontWeights.entries.size)

    @JvmStatic
    fun getFontByName(
            name: String,
            context: Context
    ): Typeface {
        var font: Typeface?
        val weights = FontWeights.fromString(name)
        font = fontCache.getOrNull(weights.ordinal)

        // A failed load is not cached, so the next call tries the resources again, and the caller
        // gets Typeface.DEFAULT in the meantime.
        if (font == null) {
            font = ResourcesCompat.getFont(context, weights.fontResId)
            if (font != null) {
                fontCache[weights.ordinal] = font
            } else {
                Timber.e("Failed loading font ${weights.name} from resources!")
                font = Typeface.DEFAULT
            }
        }

        return font
    }

    /**
     * Returns null when no entry has this weight.
     */
    fun getFontByFontWeight(
            fontWeight: FontWeight,
            context: Context
    ): Typeface? =
            FontWeights.entries.find { it.fontWeight == fontWeight }
                    ?.let { getFontByName(it.name, context = context) }
}
