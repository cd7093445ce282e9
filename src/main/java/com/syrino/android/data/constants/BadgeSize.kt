/*
 * Enumerates badge sizes, each bundling the dimension, drawable and style resources plus the icon
 * size needed to draw a badge. The background drawable depends on both the size's group and the
 * BadgeStyle. getNextSizeUp steps one size larger and stops at LARGE.
 */
package com.syrino.android.data.constants

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import com.syrino.android.R

/**
 * Unlike the other properties, iconSize is a plain number rather than a resource id.
 */
enum class BadgeSize(
    @DimenRes val heightResId: Int,
    @DimenRes val horizontalPaddingResId: Int,
    val iconSize: Int,
    @DimenRes val rightBorderWidthResId: Int,
    @DrawableRes val rightBorderDrawableRes: Int,
    @StyleRes val textStyleResId: Int
) {
    /**
     * MICRO and TINY share every resource except the text style. Their right border width reuses
     * the micro horizontal padding dimension.
     */
    MICRO(
        heightResId = R.dimen.badge_height_tiny,
        horizontalPaddingResId = R.dimen.badge_padding_horizontal_micro,
        iconSize = 10,
        rightBorderWidthResId = R.dimen.badge_padding_horizontal_micro,
        rightBorderDrawableRes = R.drawable.shape_badge_right_border_tiny,
        textStyleResId = R.style.BodyText3Bold
    ),
    TINY(
        heightResId = R.dimen.badge_height_tiny,
        horizontalPaddingResId = R.dimen.badge_padding_horizontal_micro,
        iconSize = 10,
        rightBorderWidthResId = R.dimen.badge_padding_horizontal_micro,
        rightBorderDrawableRes = R.drawable.shape_badge_right_border_tiny,
        textStyleResId = R.style.Overline2Bold
    ),
    /**
     * SMALL keeps the micro padding and icon size 10 but switches to the default border drawable
     * and Overline1 text.
     */
    SMALL(
        heightResId = R.dimen.badge_height_small,
        horizontalPaddingResId = R.dimen.badge_padding_horizontal_micro,
        iconSize = 10,
        rightBorderWidthResId = R.dimen.badge_right_border_width_small,
        rightBorderDrawableRes = R.drawable.shape_badge_right_border_default,
        textStyleResId = R.style.Overline1
    ),
    /**
     * MEDIUM shares the small right border width with SMALL but has its own height, padding and a
     * 16 icon.
     */
    MEDIUM(
        heightResId = R.dimen.badge_height_medium,
        horizontalPaddingResId = R.dimen.badge_padding_horizontal_medium,
        iconSize = 16,
        rightBorderWidthResId = R.dimen.badge_right_border_width_small,
        rightBorderDrawableRes = R.drawable.shape_badge_right_border_default,
        textStyleResId = R.style.Overline1
    ),
    LARGE(
        heightResId = R.dimen.badge_height_large,
        horizontalPaddingResId = R.dimen.badge_padding_horizontal_large,
        iconSize = 24,
        rightBorderWidthResId = R.dimen.badge_right_border_width_large,
        rightBorderDrawableRes = R.drawable.shape_badge_right_border_default,
        textStyleResId = R.style.Overline1
    );

    /**
     * Each group has only two backgrounds: BORDER gets the bordered shape and any other BadgeStyle
     * gets the default shape. For example, TINY with BORDER gives shape_badge_border_tiny, and
     * LARGE with any other style gives shape_badge_default.
     */
    @DrawableRes
    fun getBackgroundDrawableResId(style: BadgeStyle): Int {
        return when (this) {
            MICRO, TINY -> if (style == BadgeStyle.BORDER) {
                R.drawable.shape_badge_border_tiny
            } else {
                R.drawable.shape_badge_default_tiny
            }

            SMALL, MEDIUM, LARGE -> if (style == BadgeStyle.BORDER) {
                R.drawable.shape_badge_border_default
            } else {
                R.drawable.shape_badge_default
            }
        }
    }

    /**
     * LARGE maps to itself, so repeated calls stop there: SMALL, then MEDIUM, then LARGE, then
     * LARGE again.
     */
    fun getNextSizeUp(): BadgeSize {
        return when (this) {
            MICRO -> TINY
            TINY -> SMALL
            SMALL -> MEDIUM
            MEDIUM -> LARGE
            LARGE -> LARGE
        }
    }
}
