/*
 * Adds one padded, full-width button row per QuickCreateItemType in declaration order, Collection
 * then SolmeBex, then a single divider row. Each row's key embeds the type's name, for example
 * "quick_create_Collection", so keys stay distinct and stable across recompositions.
 */
package com.syrino.android.features.drawer.components.quickcreate

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonRowComponent
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.drawer.components.DRAWER_CONTENT_START_PADDING
import com.syrino.android.features.drawer.components.DrawerText
import com.syrino.android.features.drawer.components.dividerItem

/**
 * Adds the quick-create rows of the drawer (new collection, new space) followed by a divider; a tap
 * reports which one to [onClick].
 */
fun LazyListScope.quickCreateItems(onClick: (QuickCreateItemType) -> Unit) {
    // entries follows the enum's declaration order, so a new constant adds a row here and the
    // exhaustive when below must gain a branch for it.
    QuickCreateItemType.entries.forEach { type ->
        item(key = "quick_create_$type") {
            ButtonRowComponent(
                onClick = { onClick(type) },
                modifier = Modifier
                    .padding(start = DRAWER_CONTENT_START_PADDING)
                    .fillMaxWidth(),
                content = {
                    DrawerText(
                        text = when (type) {
                            QuickCreateItemType.Collection -> MNString.fromStringRes(R.string.create_a_collection)
                            QuickCreateItemType.SolmeBex -> MNString.fromStringRes(R.string.create_a_space)
                        }
                    )
                },
            )
        }
    }
    // The divider is added once after the loop, not after each row.
    dividerItem()
}
