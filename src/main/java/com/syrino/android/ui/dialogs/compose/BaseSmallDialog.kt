package com.syrino.android.ui.dialogs.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.isDarkMode
import com.syrino.android.ui.compose.components.popups.PopupLayout
import com.syrino.android.ui.compose.components.popups.PopupLayoutState

/**
 * Base class for small dialog popups.
 * Handles popup layout state.
 * Provides theme option for light/dark dialog appearance.
 * Content goes in [SmallDialogScope] - see [SmallDialogScope] for available components.
 */
abstract class BaseSmallDialog<T: SmallDialogModel>(
    popupLayoutState: PopupLayoutState? = null,
    val modifier: Modifier = Modifier,
    val onDismiss: () -> Unit = {},
    val theme: SmallDialogTheme = SmallDialogTheme.Default,
) : BaseComposePopup<T>() {
    /** Pass your own or null for default. See [SmallDialog] for usage. */
    val popupLayoutState: PopupLayoutState = popupLayoutState
        ?: PopupLayoutState(true)

    @Composable
    override fun Content() {
        // Default follows the dark-mode setting of the current context. Light and Dark force the
        // palette whatever the system setting is.
        val isDarkMode = when (theme) {
            SmallDialogTheme.Default -> LocalContext.current.isDarkMode()
            SmallDialogTheme.Light -> false
            SmallDialogTheme.Dark -> true
        }

        MNTheme(isDarkMode) {
            // The popup layout draws the backdrop and the dialog's card; a tap on the backdrop or
            // back hides it, then the caller's onDismiss runs and the dialog goes.
            PopupLayout(state = popupLayoutState, onDismiss = { onDismiss(); dismiss() }) {
                Column(modifier = modifier) {
                    // A new scope is built on each recomposition. It delegates ColumnScope to the
                    // enclosing Column, so Body can use column-only modifiers alongside the dialog
                    // helpers.
                    SmallDialogScopeImpl(this@BaseSmallDialog, popupLayoutState, this).Body()
                }
            }
        }
    }

    // Body runs inside MNTheme and the Column, so subclasses get theming and vertical layout
    // without setting them up.
    @Composable
    abstract fun SmallDialogScope.Body()
}
