/*
 * Lets dialog content close its host dialog, while column layout calls are delegated to the
 * ColumnScope passed in.
 */
package com.syrino.android.ui.dialogs.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.lifecycle.lifecycleScope
import com.syrino.android.ui.compose.components.popups.PopupLayoutState
import kotlinx.coroutines.launch

/**
 * Default implementation of [SmallDialogScope].
 */
@PublishedApi
internal class SmallDialogScopeImpl (
    override val dialog: BaseSmallDialog<*>,
    val popupLayoutState: PopupLayoutState,
    columnScope: ColumnScope,
) : BaseSmallDialogScopeImpl(), SmallDialogScope, ColumnScope by columnScope {
    override fun dismiss() {
        // Dismissal runs in a coroutine tied to the dialog's lifecycle, so it is dropped if that
        // lifecycle is destroyed first.
        dialog.lifecycleScope.launch {
            dialog.dismiss()
        }
    }
}
