/*
 * Derives the initial search header's look from the current theme data: each method takes the
 * theme and returns either a colour or, for the two methods marked StyleRes, a text style resource
 * id.
 */
package com.syrino.android.features.search.styles

import androidx.annotation.StyleRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/**
 * Colours and text styles of the header shown before anything is searched.
 */
interface SearchInitialStateHeaderComponentStyle {
    fun computeIconColor(themeData: ThemeData): MNColor

    fun computeHeaderContainerColor(themeData: ThemeData): MNColor

    fun computeHeaderMainTextColor(themeData: ThemeData): MNColor

    @StyleRes
    fun computeHeaderMainTextStyle(themeData: ThemeData): Int

    fun computeDescriptionTextColor(themeData: ThemeData): MNColor

    @StyleRes
    fun computeDescriptionTextStyle(themeData: ThemeData): Int
}
