/*
 * Lays out the inner area of a text field in two nested boxes. The outer box sizes and clips the
 * field, and its core modifier draws focus, cursor and selection and scrolls the content. The
 * inner box lays out the text. Both modifiers read the same TextLayoutState and
 * TransformedTextFieldState, so the text the inner box measures is the text the outer box scrolls
 * and decorates. Selection and cursor handles come last, so they sit on top of the text, and they
 * appear only while the field is focused and in touch mode.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.securetext

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.TextFieldCursorHandle
import androidx.compose.foundation.text.TextFieldSelectionHandles
import androidx.compose.foundation.text.heightInLines
import androidx.compose.foundation.text.textFieldMinSize
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.internal.TextFieldCoreModifier
import androidx.compose.foundation.text.input.internal.TextFieldTextLayoutModifier
import androidx.compose.foundation.text.input.internal.TextLayoutState
import androidx.compose.foundation.text.input.internal.TransformedTextFieldState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun BasicTextFieldContent(
    limits: TextFieldLineLimits,
    layoutState: TextLayoutState,
    textStyle: TextStyle,
    enabled: Boolean,
    focused: Boolean,
    isDragHovered: Boolean,
    transformedState: TransformedTextFieldState,
    selectionState: TextFieldSelectionState,
    cursorBrush: Brush,
    scrollable: Boolean,
    readOnly: Boolean,
    scrollState: ScrollState,
    orientation: Orientation,
    singleLine: Boolean,
    onTextLayout: (Density.(getResult: () -> TextLayoutResult?) -> Unit)?
) {
    // Multi-line limits pass through unchanged. Any other limit, such as single-line, is forced to
    // exactly one line (1 to 1), which pins heightInLines to one line of the style.
    val (minHeightInLines, maxHeightInLines) =
        when (limits) {
            is TextFieldLineLimits.MultiLine ->
                limits.minHeightInLines to limits.maxHeightInLines
            else -> 1 to 1
        }
    // Height starts at the single-line minimum from the layout state and is then bounded by the
    // line limits. clipToBounds keeps scrolled text from drawing outside the field. The field
    // counts as focused only while it is enabled, and it is writeable only when it is enabled and
    // not read-only. propagateMinConstraints passes the outer minimum size down to the inner text
    // box.
    Box(
        modifier =
            Modifier.heightIn(min = layoutState.minHeightForSingleLineField)
                .heightInLines(textStyle, minHeightInLines, maxHeightInLines)
                .textFieldMinSize(textStyle)
                .clipToBounds()
                .then(
                    TextFieldCoreModifier(
                        isFocused = enabled && focused,
                        isDragHovered = isDragHovered,
                        textLayoutState = layoutState,
                        textFieldState = transformedState,
                        textFieldSelectionState = selectionState,
                        cursorBrush = cursorBrush,
                        writeable = enabled && !readOnly,
                        scrollState = scrollState,
                        orientation = orientation
                    )
                ),
        propagateMinConstraints = true
    ) {
        // Text content
        Box(
            modifier =
                Modifier.bringIntoViewRequester(layoutState.bringIntoViewRequester).then(
                    TextFieldTextLayoutModifier(
                        textLayoutState = layoutState,
                        textFieldState = transformedState,
                        textStyle = textStyle,
                        singleLine = singleLine,
                        onTextLayout = onTextLayout
                    )
                )
        )

        // Handles are composed only when the field is scrollable, enabled and focused at the same
        // time. Losing any one of these removes them.
        if (scrollable && enabled && focused) {
            if (selectionState.isInTouchMode) {
                // Selection mode
                TextFieldSelectionHandles(selectionState)
                // A read-only field still shows selection handles, but no cursor handle, because
                // its cursor cannot be moved to edit.
                if (!readOnly) {
                    TextFieldCursorHandle(selectionState)
                }
            }
        }
    }
}
