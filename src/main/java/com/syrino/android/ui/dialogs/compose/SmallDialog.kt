/*
 * Defines a small dialog whose body is whatever composable lambda the caller passes, plus
 * companion helpers that build and show ready-made info and error dialogs. Each helper sets only
 * onDismiss and content, so layout state, modifier and theme keep the base class defaults. When
 * there is nothing to display, the info helper and the CommandError helper call onDismiss at once
 * and show no dialog; otherwise the CommandError helper converts its message and hands it to the
 * MNString overload.
 */
package com.syrino.android.ui.dialogs.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.popups.PopupLayoutState

class SmallDialog(
    popupLayoutState: PopupLayoutState? = null,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit = {},
    theme: SmallDialogTheme = SmallDialogTheme.Default,
    private val content: @Composable SmallDialogScope.() -> Unit,
) : BaseSmallDialog<SmallDialogModel>(popupLayoutState, modifier, onDismiss, theme) {

    // Each SmallDialog instance gets its own model.
    override val viewModel = SmallDialogModel()

    @Composable
    override fun SmallDialogScope.Body() {
        // Runs the caller's lambda with this scope as receiver, which is how it reaches Title,
        // Subtitle, GutterActions and the column layout.
        content()
    }

    companion object {
        /**
         * Shows a small error popup dialog with the command error's message.
         * Only calls [onDismiss] if the message is missing or blank.
         */
        fun showError(commandError: CommandError, onDismiss: () -> Unit = {}) {
            val message = commandError.message
            // A null message and a whitespace-only one are handled alike: no dialog is built and
            // onDismiss runs as if one had been closed.
            if (message.isNullOrBlank()) {
                onDismiss()
                return
            }
            showError(message.toMNString(), onDismiss)
        }

        /**
         * Shows a small info popup dialog.
         */
        fun showInfo(
            title: MNString = MNString.EMPTY,
            subtitle: MNString = MNString.EMPTY,
            leftGutterText: MNString,
            leftGutterClick: () -> Any?,
            rightGutterText: MNString = MNString.EMPTY,
            rightGutterClick: () -> Any? = {},
            onDismiss: () -> Unit = {},
        ) {
            // The dialog is skipped only when both texts are blank; if just one is blank, the
            // dialog still shows and that text is passed through as is.
            if (title.isBlank() && subtitle.isBlank()) {
                onDismiss()
                return
            }

            SmallDialog(
                onDismiss = onDismiss,
                content = {
                    Title(title)
                    Subtitle(subtitle)
                    GutterActions(leftGutterText, { leftGutterClick() }, rightGutterText, { rightGutterClick() })
                }
            ).show()
        }

        /**
         * Shows a small error popup dialog with a single dismiss button.
         * Falls back to a generic error message if [message] is blank.
         */
        fun showError(message: MNString, onDismiss: () -> Unit = {}) {
            SmallDialog(
                onDismiss = onDismiss,
                content = {
                    // Error title string resource
                    Title(MNString.fromStringRes(2131888230))

                    Subtitle(
                        if (message.isBlank()) MNString.fromStringRes(R.string.feature_wide_generic_error_message) else message
                    )

                    GutterActions(
                        MNString.fromStringRes(R.string.got_it),
                        onDismiss,
                    )
                }
            ).show()
        }
    }
}
