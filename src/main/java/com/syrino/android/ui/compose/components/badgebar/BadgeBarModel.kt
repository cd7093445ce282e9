/*
 * Immutable UI model for a badge bar: a title, its badge items, and whether a see-more option
 * shows.
 */
package com.syrino.android.ui.compose.components.badgebar

import androidx.compose.runtime.Immutable
import com.syrino.android.ui.compose.components.text.TextModel

@Immutable
data class BadgeBarModel(
    val title: TextModel,
    val items: List<BadgeBarItemModel>,
    val showSeeMore: Boolean = false
)
