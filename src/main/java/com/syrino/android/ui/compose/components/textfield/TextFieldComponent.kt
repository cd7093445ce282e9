/*
 * Renders a text input with an optional label and description above it, driven by a TextFieldModel
 * whose TextFieldState holds the text. A LaunchedEffect watches that state through snapshotFlow
 * and forwards each new text to the model's onTextChanged callback. Hover, press and focus states
 * are collected from the interaction source and handed to the decorator, while the length
 * transformation and line limits are remembered and keyed on the model fields they come from. The
 * preview functions build several models and pass a source that is always focused, so the active
 * styling shows without any user input.
 */
package com.syrino.android.ui.compose.components.textfield

import app.compose.bridge.MaxLengthInputTransformation
import app.compose.bridge.BorderedTextFieldDecorator as MNTextFieldDecorator
import app.compose.theme.primaryTextColor
import app.compose.theme.secondaryTextColor

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import kotlinx.coroutines.flow.flowOf

import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.MNPreview
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer050
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer100
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

// Interaction source that always reports a focused state.
private val focusedInteractionSource = object : MutableInteractionSource {
    // A one-element flow holding only a Focus, with no Unfocus after it, so
    // collectIsFocusedAsState reads true and the hover and press collectors stay false.
    override val interactions = flowOf(FocusInteraction.Focus())
    // Emitted interactions are dropped and tryEmit still returns true, so clicking or typing in a
    // preview never changes the reported state.
    override suspend fun emit(interaction: Interaction) {}
    override fun tryEmit(interaction: Interaction) = true
}

/**
 * The opt-in covers testTagsAsResourceId. The default source is remembered per call site, so a
 * caller that passes its own source shares its states with this field.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun TextFieldComponent(
    model: TextFieldModel,
    modifier: Modifier = Modifier,
    source: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    val isHovered by source.collectIsHoveredAsState()
    val isPressed by source.collectIsPressedAsState()
    val isFocused by source.collectIsFocusedAsState()
    val scope = rememberCoroutineScope()
    // Wrapping the callback in rememberUpdatedState lets the long-running collector below call the
    // latest lambda without relaunching when the model supplies a new one.
    val onTextChanged by rememberUpdatedState(model.onTextChanged)

    // Keyed on the TextFieldState instance, so the collector restarts only when a different state
    // object is supplied. snapshotFlow emits the current text first and then only distinct
    // changes, so the callback also fires once with the starting text.
    LaunchedEffect(model.inputText) {
        snapshotFlow { model.inputText.text.toString() }
            .collect { onTextChanged?.invoke(it) }
    }
    // Exposes the testTag values in this subtree as resource ids for UI automation.
    val finalModifier = modifier
        .semantics { testTagsAsResourceId = true }

    // The value is rebuilt only when maxCharacterCount changes. Null gives no transformation, and
    // 80 in the preview gives MaxLengthInputTransformation(80).
    val maxLength = remember(model.maxCharacterCount) {
        mutableStateOf(model.maxCharacterCount?.let { MaxLengthInputTransformation(it) })
    }

    // With isMultiline set, min 3 and max 3 give a field that is three lines tall. SingleLine
    // ignores both bounds.
    val lineLimits = remember(model.isMultiline, model.minVisibleLines, model.maxVisibleLines) {
        mutableStateOf(
            if (model.isMultiline) {
                TextFieldLineLimits.MultiLine(model.minVisibleLines, model.maxVisibleLines)
            } else {
                TextFieldLineLimits.SingleLine
            }
        )
    }
    Column(
        modifier = finalModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Blank labels are skipped entirely, so no empty text row takes space.
        if (model.label.isNotBlank()) {
            TextComponent(
                model = TextModel(
                    text = model.label,
                    color = MNTheme.primaryTextColor
                ),
                style = MNTheme.typography.heading5,
                modifier = Modifier.testTag("Text Field Label")
            )
        }
        // The small spacer appears only when both texts are shown, giving the order label, spacer,
        // description, larger spacer, field.
        if (model.label.isNotBlank() && model.description.isNotBlank()) {
            VerticalSpacer050()
        }
        if (model.description.isNotBlank()) {
            TextComponent(model = TextModel(model.description, color = MNTheme.secondaryTextColor), style = MNTheme.typography.bodySmall, modifier = Modifier.testTag("Text Field Description"))
        }
        // With only one of the two texts present, the field follows it directly with no gap.
        if (model.label.isNotBlank() && model.description.isNotBlank()) {
            VerticalSpacer100()
        }
        // Rebuilt on each recomposition with the current interaction flags and text, so it can
        // style itself by state without holding any state of its own.
        val decorator = MNTextFieldDecorator(
            model,
            isFocused,
            isPressed,
            isHovered,
            source,
            model.inputText.text
        )
        // The transformation and line limits come from the remembered holders above. Text and
        // cursor share one theme color.
        BasicTextField(
            state = model.inputText,
            enabled = model.enabled,
            inputTransformation = maxLength.value,
            textStyle = MNTheme.typography.bodyInput.style.copy(color = MNTheme.colors.textPrimary),
            keyboardOptions = model.keyboardOptions,
            lineLimits = lineLimits.value,
            interactionSource = source,
            cursorBrush = SolidColor(MNTheme.colors.textPrimary),
            decorator = decorator
        )
    }
}

@MNPreview
@Composable
fun TextFieldPreview(){
    // The theme wraps the setup so that the MNTheme lookups inside the components resolve.
    MNTheme {
        TextFieldPreviewSetup(true)
    }
}
/**
 * The enabled flag is passed to every model. Each inputText is remembered separately, so every
 * sample keeps its own text across recompositions.
 */
@Composable
internal fun TextFieldPreviewSetup(enabled: Boolean, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        /*_______________________________________________________ Empty */
        val rest_Empty_NoLabelNoDescription = TextFieldModel(
            placeholderText = "No label, no description".toMNString(),
            inputText = remember { TextFieldState("") },
            enabled = enabled,
            minVisibleLines = 3,
            maxVisibleLines = 3
        )
        // No label or description is set, so only the field itself renders.
        TextFieldComponent(model = rest_Empty_NoLabelNoDescription)

        val rest_Empty_WithDescription = TextFieldModel(
            label = "Rest - Empty W/ Placeholder".toMNString(),
            description = "A Description".toMNString(),
            placeholderText = "Placeholder".toMNString(),
            inputText = remember { TextFieldState("") },
            enabled = enabled,
            minVisibleLines = 3,
            maxVisibleLines = 3
        )
        TextFieldComponent(model = rest_Empty_WithDescription)
        /*_______________________________________________________ Filled */
        val rest_Filled = TextFieldModel(
            label = "Rest - Filled".toMNString(),
            placeholderText = "Placeholder".toMNString(),
            inputText = remember { TextFieldState("Response Text") },
            enabled = enabled,
            minVisibleLines = 3,
            maxVisibleLines = 3
        )
        TextFieldComponent(model = rest_Filled)
        /*_______________________________________________________ Filled W/ Char Count*/
        val rest_CharCount = TextFieldModel(
            label = "Rest - empty W/ Character Count".toMNString(),
            placeholderText = "Placeholder".toMNString(),
            inputText = remember { TextFieldState("Response Text") },
            enabled = enabled,
            minVisibleLines = 3,
            maxVisibleLines = 3,
            maxCharacterCount = 80
        )
        // The starting text is already present, so the field opens filled while under the
        // 80-character limit.
        TextFieldComponent(model = rest_CharCount)
        /*_______________________________________________________ Active Empty*/


        val active_Empty = TextFieldModel(
            label = "Active - Empty".toMNString(),
            placeholderText = "Placeholder".toMNString(),
            inputText = remember { TextFieldState("") },
            enabled = enabled,
            minVisibleLines = 3,
            maxVisibleLines = 3,
        )
        // The shared focusedInteractionSource makes this sample and the next two render as
        // focused. Because they share one source, they all report the same state.
        TextFieldComponent(model = active_Empty, source = focusedInteractionSource)
        /*_______________________________________________________ Active Filled*/
        val active_Filled = TextFieldModel(
            label = "Active - Filled".toMNString(),
            placeholderText = "Placeholder".toMNString(),
            inputText = remember { TextFieldState("Response Text") },
            enabled = enabled,
            minVisibleLines = 3,
            maxVisibleLines = 3,
        )
        TextFieldComponent(model = active_Filled, source = focusedInteractionSource)
        /*_______________________________________________________ Error*/
        val error = TextFieldModel(
            label = "Error".toMNString(),
            placeholderText = "Placeholder".toMNString(),
            inputText = remember { TextFieldState("Response Text") },
            enabled = enabled,
            minVisibleLines = 3,
            maxVisibleLines = 3,
            maxCharacterCount = 60,
            hasError = true,
            errorMessage = "Error Message Very Long OMG ".toMNString()
        )
        // Combines a focused source, hasError, an errorMessage and a 60-character limit, so the
        // decorator receives an error model while focused.
        TextFieldComponent(model = error, source = focusedInteractionSource)
    }
}
