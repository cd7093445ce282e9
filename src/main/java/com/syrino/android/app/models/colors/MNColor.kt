/*
 * Describes a colour as a small immutable recipe and turns it into ARGB only when a get overload
 * receives a Context, View or ContextResolver. The companion factories choose a Type and fill only
 * the fields that Type reads. The fading methods copy the recipe with a smaller alpha factor,
 * which get applies last, after the Type's own value is found. Composites hold two other recipes
 * and resolve both on every call. Equality and hashing compare recipes, so two recipes that draw
 * the same colour can still differ; sameColor compares the drawn values instead.
 */
package com.syrino.android.app.models.colors

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.syrino.android.R
import com.syrino.android.contexts.ContextResolver
import java.io.Serializable
import timber.log.Timber

/**
 * A colour that resolves against a Context only when [get] is called, the way MNString does for
 * text: a colour resource, a literal ARGB value, a hex string (e.g. a network's theme colour from
 * the server), or one colour laid over another. [EMPTY] stands for "no colour" and resolves to
 * transparent.
 */
class MNColor private constructor(
    private val type: Type,
    @ColorRes private val colorRes: Int = 0,
    @ColorInt private val color: Int = Color.TRANSPARENT,
    private val foreground: MNColor? = null,
    private val background: MNColor? = null,
    private val alphaFactor: Float = 1f,
) : Serializable
{
    // Decides which constructor fields get reads: RESOURCE uses colorRes, RESOLVED uses color,
    // COMPOSITE uses foreground and background, and EMPTY uses none. Unused fields keep their
    // defaults, which is what lets equals compare all of them.
    private enum class Type
    {
        EMPTY,
        RESOURCE,
        RESOLVED,
        COMPOSITE,
    }

    // Checks only the type, so a faded EMPTY such as EMPTY.toHalfTransparent() still reports
    // empty, although equals says it is not EMPTY.
    fun isEmpty(): Boolean = type == Type.EMPTY

    fun isNotEmpty(): Boolean = !isEmpty()

    /** The ARGB value of this colour in the given context. */
    @ColorInt
    operator fun get(context: Context): Int
    {
        // Finds the unfaded ARGB first; the alpha factor below is applied once, to this result.
        val argb = when (type)
        {
            Type.EMPTY -> Color.TRANSPARENT
            // Reads the resource through the given Context on every call, so the value follows
            // that Context's resources and configuration.
            Type.RESOURCE -> ContextCompat.getColor(context, colorRes)
            Type.RESOLVED -> color
            // Each side resolves with its own alpha factor before blending, and this colour's own
            // factor then fades the blended result.
            Type.COMPOSITE -> ColorUtils.compositeColors(foreground!!.get(context), background!!.get(context))
        }
        if (alphaFactor == 1f) return argb
        // Scales only the alpha byte and truncates the result. Opaque 255 at factor 0.5 gives 127.
        // After toHalfTransparent followed by toQuarterTransparent the factor is 0.125, so 255
        // gives 31 in a single step.
        return ColorUtils.setAlphaComponent(argb, (Color.alpha(argb) * alphaFactor).toInt())
    }

    @ColorInt
    operator fun get(view: View): Int = get(view.context)

    @ColorInt
    fun get(contextResolver: ContextResolver): Int = get(contextResolver.viewContext)

    /** The same colour at half its opacity. */
    fun toHalfTransparent(): MNColor = MNColor(type, colorRes, color, foreground, background, alphaFactor * 0.5f)

    /** The look of this colour on a disabled control: faded to half its opacity. */
    fun toDisabledColor(): MNColor = toHalfTransparent()

    /** Whether this and [other] come out as the same colour in [context]. */
    fun sameColor(context: Context, other: MNColor): Boolean = get(context) == other.get(context)

    /** The colour faint enough to sit behind content of itself on a light background (a tenth of its opacity). */
    fun toLightBackgroundTransparency(): MNColor = MNColor(type, colorRes, color, foreground, background, alphaFactor * 0.1f)

    /** The same colour at a quarter of its opacity. */
    fun toQuarterTransparent(): MNColor = MNColor(type, colorRes, color, foreground, background, alphaFactor * 0.25f)

    // Compares recipes field by field, not the drawn ARGB. fromColorRes and fromColor yielding the
    // same colour are unequal, and a faded copy differs from its source because its alphaFactor
    // differs.
    override fun equals(other: Any?): Boolean =
        other is MNColor && other.type == type && other.colorRes == colorRes && other.color == color &&
            other.foreground == foreground && other.background == background && other.alphaFactor == alphaFactor

    // Hashes the same six fields that equals compares, so equal recipes hash alike; composites
    // hash their parts recursively.
    override fun hashCode(): Int =
        listOf(type, colorRes, color, foreground, background, alphaFactor).hashCode()

    override fun toString(): String = when (type)
    {
        Type.EMPTY -> "MNColor(EMPTY)"
        Type.RESOURCE -> "MNColor(res=$colorRes)"
        // toHexString drops leading zeros and prints lowercase, and the alpha factor is not shown.
        // 0xFFFF0000 prints as #ffff0000, transparent red 0x00FF0000 as #ff0000, and transparent
        // black as #0.
        Type.RESOLVED -> "MNColor(#" + Integer.toHexString(color) + ")"
        Type.COMPOSITE -> "MNColor($foreground over $background)"
    }

    companion object
    {
        // A single shared "no colour" recipe; equals matches it only against other unfaded EMPTY
        // recipes.
        @JvmField
        val EMPTY = MNColor(Type.EMPTY)

        // Keeps only the id, and nothing is looked up until get. An id with no colour behind it
        // therefore throws Resources.NotFoundException at that point, not here.
        @JvmStatic
        fun fromColorRes(@ColorRes colorRes: Int) = MNColor(Type.RESOURCE, colorRes = colorRes)

        // Stores the ARGB as given, alpha byte included, so 0x80000000 is half-transparent black.
        @JvmStatic
        fun fromColor(@ColorInt color: Int) = MNColor(Type.RESOLVED, color = color)

        /**
         * From a hex string such as "#RRGGBB" or "#AARRGGBB" (the "#" may be left out). A blank
         * or malformed string gives [EMPTY].
         */
        @JvmStatic
        fun fromString(color: String?): MNColor
        {
            // Null, empty and whitespace-only input all give EMPTY without logging.
            if (color.isNullOrBlank()) return EMPTY
            // Adds a missing "#", so "ff8800" becomes "#ff8800". A colour name such as "red"
            // becomes "#red" and is then rejected below.
            val hex = if (color.startsWith("#")) color else "#$color"
            return try
            {
                // Accepts "#" followed by six or eight hex digits; three-digit shorthand such as
                // "#abc" throws. Bad digits such as "#zzzzzz" raise NumberFormatException, which
                // is an IllegalArgumentException and is caught too.
                fromColor(Color.parseColor(hex))
            }
            catch (e: IllegalArgumentException)
            {
                // Logs the string as received, without the added "#".
                Timber.w("Invalid color string: %s", color)
                EMPTY
            }
        }

        /** The colour at [index] of a styled-attributes array, or [fallback] when it isn't set. */
        @JvmStatic
        fun fromTypedArray(typedArray: TypedArray, index: Int, fallback: MNColor): MNColor
        {
            // An attribute missing from the style returns fallback as is, so an EMPTY fallback
            // stays EMPTY.
            if (!typedArray.hasValue(index)) return fallback
            val resourceId = typedArray.getResourceId(index, 0)
            // A nonzero id means the attribute references a resource such as @color/..., which
            // stays lazy and resolves per Context later. Zero means the XML holds a literal such
            // as #FF0000, which is read now as a fixed ARGB.
            return if (resourceId != 0) fromColorRes(resourceId) else fromColor(typedArray.getColor(index, Color.TRANSPARENT))
        }

        /** [foreground] laid over [background] (alpha compositing). */
        @JvmStatic
        fun fromComposite(foreground: MNColor, background: MNColor) =
            MNColor(Type.COMPOSITE, foreground = foreground, background = background)

        // region Palette (colour resources)

        @JvmField val backgroundColor = fromColorRes(R.color.backgroundColor)
        // Each palette entry is a RESOURCE recipe built once, when the companion loads. Resolution
        // still happens on each get, so one entry can give different values under different
        // Contexts.
        @JvmField val black = fromColorRes(R.color.black)
        @JvmField val black_alpha0 = fromColorRes(R.color.black_alpha0)
        @JvmField val black_alpha20 = fromColorRes(R.color.black_alpha20)
        @JvmField val black_alpha30 = fromColorRes(R.color.black_alpha30)
        @JvmField val borderColor = fromColorRes(R.color.borderColor)
        @JvmField val borderWarningColor = fromColorRes(R.color.borderWarningColor)
        @JvmField val color_11 = fromColorRes(R.color.color_11)
        @JvmField val color_12 = fromColorRes(R.color.color_12)
        @JvmField val color_14 = fromColorRes(R.color.color_14)
        @JvmField val color_16 = fromColorRes(R.color.color_16)
        @JvmField val color_17 = fromColorRes(R.color.color_17)
        @JvmField val color_18 = fromColorRes(R.color.color_18)
        @JvmField val color_25 = fromColorRes(R.color.color_25)
        @JvmField val color_3 = fromColorRes(R.color.color_3)
        @JvmField val color_5 = fromColorRes(R.color.color_5)
        @JvmField val color_6 = fromColorRes(R.color.color_6)
        @JvmField val color_7 = fromColorRes(R.color.color_7)
        @JvmField val fillCautionColor = fromColorRes(R.color.fillCautionColor)
        @JvmField val fillColor = fromColorRes(R.color.fillColor)
        @JvmField val fillInvertedColor = fromColorRes(R.color.fillInvertedColor)
        @JvmField val fillSecondaryColor = fromColorRes(R.color.fillSecondaryColor)
        @JvmField val fillSelectedColor = fromColorRes(R.color.fillSelectedColor)
        @JvmField val fillSuccessSubtleColor = fromColorRes(R.color.fillSuccessSubtleColor)
        @JvmField val fillWarningColor = fromColorRes(R.color.fillWarningColor)
        @JvmField val grey_0 = fromColorRes(R.color.grey_0)
        @JvmField val grey_1 = fromColorRes(R.color.grey_1)
        @JvmField val grey_2 = fromColorRes(R.color.grey_2)
        @JvmField val grey_3 = fromColorRes(R.color.grey_3)
        @JvmField val grey_4 = fromColorRes(R.color.grey_4)
        @JvmField val grey_5 = fromColorRes(R.color.grey_5)
        @JvmField val grey_6 = fromColorRes(R.color.grey_6)
        @JvmField val grey_7 = fromColorRes(R.color.grey_7)
        @JvmField val grey_8 = fromColorRes(R.color.grey_8)
        @JvmField val iconColor = fromColorRes(R.color.iconColor)
        @JvmField val iconEmphasisColor = fromColorRes(R.color.iconEmphasisColor)
        @JvmField val iconMutedColor = fromColorRes(R.color.iconMutedColor)
        @JvmField val iconSuccessColor = fromColorRes(R.color.iconSuccessColor)
        @JvmField val iconWarningColor = fromColorRes(R.color.iconWarningColor)
        @JvmField val placeholder = fromColorRes(R.color.placeholder)
        @JvmField val purple_5 = fromColorRes(R.color.purple_5)
        @JvmField val semantic_placeholder = fromColorRes(R.color.semantic_placeholder)
        @JvmField val semi_transparent = fromColorRes(R.color.semi_transparent)
        @JvmField val surfaceColor = fromColorRes(R.color.surfaceColor)
        @JvmField val textCautionColor = fromColorRes(R.color.textCautionColor)
        @JvmField val textInvertedColor = fromColorRes(R.color.textInvertedColor)
        @JvmField val textOnCautionColor = fromColorRes(R.color.textOnCautionColor)
        @JvmField val textOnWarningColor = fromColorRes(R.color.textOnWarningColor)
        @JvmField val textPrimaryColor = fromColorRes(R.color.textPrimaryColor)
        @JvmField val textSecondaryColor = fromColorRes(R.color.textSecondaryColor)
        @JvmField val textSuccessColor = fromColorRes(R.color.textSuccessColor)
        @JvmField val textTertiaryColor = fromColorRes(R.color.textTertiaryColor)
        @JvmField val textWarningColor = fromColorRes(R.color.textWarningColor)
        @JvmField val white = fromColorRes(R.color.white)
        @JvmField val white_alpha10 = fromColorRes(R.color.white_alpha10)
        @JvmField val white_alpha15 = fromColorRes(R.color.white_alpha15)
        @JvmField val white_alpha20 = fromColorRes(R.color.white_alpha20)
        @JvmField val white_alpha30 = fromColorRes(R.color.white_alpha30)
        @JvmField val white_alpha40 = fromColorRes(R.color.white_alpha40)
        @JvmField val white_alpha50 = fromColorRes(R.color.white_alpha50)
        @JvmField val white_alpha60 = fromColorRes(R.color.white_alpha60)
        @JvmField val white_alpha80 = fromColorRes(R.color.white_alpha80)

        // endregion
    }
}
