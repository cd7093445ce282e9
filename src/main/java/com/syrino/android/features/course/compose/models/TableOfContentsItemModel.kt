package com.syrino.android.features.course.compose.models

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.course.constants.TableOfContentItemRoundedBorders
import com.syrino.android.features.course.constants.TableOfContentItemType

/**
 * Model for individual items in the Table of Contents
 *
 * Handles all visual states and interactions for individual content items.
 */
data class TableOfContentsItemModel(
    val id: Long,
    val title: MNString,
    val itemType: TableOfContentItemType,
    val thumbnailUrl: String? = null,
    @DrawableRes val statusIcon: Int? = null,
    val previewButtonText: MNString? = null,
    val isCurrent: Boolean = false,
    val isCompleted: Boolean = false,
    val isLocked: Boolean = false,
    val isVideo: Boolean = false,

    // Expand/Collapse state
    val showExpandIcon: Boolean = false,
    val isExpanded: Boolean = false,

    // Layout
    val isGridView: Boolean = false,
    val roundedBorders: TableOfContentItemRoundedBorders = TableOfContentItemRoundedBorders.NONE,
    val showBottomFadeOut: Boolean = false,
    val textMaxLines: Int = 2,
    val indentLevel: Int = 0,

    // Callbacks
    val onExpandClick: (() -> Unit)? = null,
    val onItemClick: () -> Unit = {},

    // Hierarchy
    val childItemIds: List<Long> = emptyList(),

    // Style
    val cardBackgroundColor: Color = Color.Transparent,
)
