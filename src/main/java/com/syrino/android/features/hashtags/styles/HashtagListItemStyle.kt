/*
 * The look of a hashtag row for a theme. Each method maps the theme data to one colour, the text
 * style or the trending badge.
 */
package com.syrino.android.features.hashtags.styles

import androidx.annotation.StyleRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.models.view.BadgeModel

/**
 * Colours and text style of a hashtag row for a theme.
 */
interface HashtagListItemStyle {
    fun computeHashtagIconColor(themeData: ThemeData): MNColor

    fun computeHashtagIconBackgroundColor(themeData: ThemeData): MNColor

    /**
     * Returns a style resource id, not a colour.
     */
    @StyleRes
    fun computeHashtagTextStyle(themeData: ThemeData): Int

    fun computeHashtagTextColor(themeData: ThemeData): MNColor

    fun computeHashtagListItemContainerColor(themeData: ThemeData): MNColor

    fun computeHashtagTrendingBadgeModel(themeData: ThemeData): BadgeModel
}
