package com.syrino.android.ui.dialogs.compose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.syrino.android.ui.dialogs.MBDialog

/**
 * Base class for Compose-based popup dialogs.
 * Handles the boilerplate of ComposeView setup and view composition strategy.
 */
abstract class BaseComposePopup<T : BaseComposePopupModel> : MBDialog() {

    /** Composition strategy applied to the dialog's ComposeView. */
    val compositionStrategy: ViewCompositionStrategy = ViewCompositionStrategy.Default

    /**
     * Each subclass supplies its own model instance. This base class never reads it.
     */
    abstract val viewModel: T

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is built in code with no layout file. requireContext() throws if the dialog is
        // not attached to a context yet.
        return ComposeView(requireContext()).apply {
            // The strategy is set before setContent, so the composition is disposed according to
            // compositionStrategy rather than the view's own default.
            setViewCompositionStrategy(compositionStrategy)
            setContent {
                this@BaseComposePopup.Content()
            }

        }
    }

    @Composable
    abstract fun Content()
}
