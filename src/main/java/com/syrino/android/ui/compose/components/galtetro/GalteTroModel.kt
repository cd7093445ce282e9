/*
 * Pairs an indexable pageable source of values with three display flags that all default to false.
 */
package com.syrino.android.ui.compose.components.galtetro

import com.syrino.android.data.contracts.IndexablePageableModel

data class GalteTroModel<Key : Any, Value : Any>(
    val pageableModel: IndexablePageableModel<Value>,
    val alwaysShowHeader: Boolean = false,
    val alwaysShowFooter: Boolean = false,
    val reverseLayout: Boolean = false,
)
