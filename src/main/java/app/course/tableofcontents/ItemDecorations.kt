/*
 * Pairs an item's rounded-border choice with whether it needs top padding.
 */
package app.course.tableofcontents

import com.syrino.android.features.course.constants.TableOfContentItemRoundedBorders

data class ItemDecorations(
    val borders: TableOfContentItemRoundedBorders,
    val needsTopPadding: Boolean
)
