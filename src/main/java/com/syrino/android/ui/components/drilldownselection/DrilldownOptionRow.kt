package com.syrino.android.ui.components.drilldownselection

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.SearcheableIndexablePageableModel

/**
 * One row of [model]'s option list (app/dispatch/MultiCaseLambda kind 2 adds one per loaded
 * option): [itemContent] draws [option], a tap on the row hands it to [onItemClick].
 */
@Composable
fun SmallDialogContent(
    @Suppress("UNUSED_PARAMETER") model: DrilldownSelectionModel<*>,
    option: Any?,
    itemContent: @Composable (Any?) -> Unit,
    onItemClick: (Any?) -> Unit,
) {
    Box(modifier = Modifier.fillMaxWidth().clickable { onItemClick(option) }) {
        itemContent(option)
    }
}

/** The term a searchable page model holds results for; "" for one that is not searched. */
val IndexablePageableModel<*>.searchTerm: String
    get() = (this as? SearcheableIndexablePageableModel<*>)?.searchTerm ?: ""
