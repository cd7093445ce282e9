package app.theme

import com.syrino.android.data.json.ThemeData

/**
 * Theme state handed down the composition: whether an outer MNTheme already provided the theme
 * locals, and the network theme data in use.
 */
data class ThemeState(
    val provided: Boolean = false,
    val themeData: ThemeData = ThemeData(),
)
