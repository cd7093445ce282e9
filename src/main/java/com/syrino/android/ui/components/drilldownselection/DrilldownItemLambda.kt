package com.syrino.android.ui.components.drilldownselection

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * The row content of a typed-in (custom) entry of [model]'s list: [itemContent] drawn for the
 * search [query]. Used as a LazyListScope item when the model allows custom items and no loaded
 * item matches the query.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun DrilldownItemLambda(
    model: DrilldownSelectionModel<*>,
    query: String,
    itemContent: @Composable (String) -> Unit,
): @Composable LazyItemScope.() -> Unit = { itemContent(query) }
