/*
 * Renders one custom field's answer block as a Compose content function that is called directly
 * with a Composer and a changed-flags number. It shows an optional description, an optional
 * expandable text answer, and a Row of small icon buttons. A remembered MutableState holding the
 * expanded flag is created on first composition and shared only with the toggle action built
 * inside the Row. Each conditional section sits in its own replaceable group. Both click callbacks
 * are remembered, so they are rebuilt only when onAction or the customField instance changes.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.lambda

import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import app.compose.theme.secondaryTextColor
import app.compose.theme.spacingArrangement
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.profile.screens.CustomFieldToggleAction
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonComponent
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer050
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer100
import com.syrino.android.ui.compose.components.text.ExpandableTextComponent
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import androidx.compose.foundation.layout.Arrangement

/**
 * customField supplies the description and textAnswer that decide which parts are shown; onAction
 * receives that same customField when the first button is clicked.
 */
@Suppress("FunctionName")
class CustomFieldAnswerContent(
    val customField: CustomField,
    val onAction: (Any?) -> Any?
) : Function2<Any?, Any?, Any?> {
    /**
     * p1 must be the Composer and p2 a Number of changed flags; any other types throw
     * ClassCastException at the casts below.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = (p2 as Number).toInt()

        // The body is skipped only when the low two flag bits equal 2 and the composer allows
        // skipping; for example, changed = 6 gives 6 and 3 = 2 and may skip, while changed = 7
        // gives 3 and always composes.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1135311346,
                    changed,
                    -1,
                    "com.syrino.android.features.settings.screens.CustomField.<anonymous> (PrivateResponsesScreen.kt:265)"
                )
            }

            // The state lives in a slot of this group: on the first pass rememberedValue returns
            // Composer.Empty and a new false state is stored, and later passes read back the same
            // instance, so the flag survives recomposition.
            composer.startReplaceGroup(426833338)
            var rememberedState = composer.rememberedValue()
            if (rememberedState === Composer.Empty) {
                rememberedState = mutableStateOf(false)
                composer.updateRememberedValue(rememberedState)
            }
            @Suppress("UNCHECKED_CAST")
            val isExpanded = rememberedState as MutableState<Boolean>
            composer.endReplaceGroup()

            // Putting the blank check inside its own group keeps the slots of later groups at
            // stable positions whether or not the description is shown.
            composer.startReplaceGroup(426840545)
            if (customField.description.isNotBlank()) {
                compose(composer) { VerticalSpacer050() }

                compose(composer) {
                    TextComponent(
                        TextModel(
                            text = customField.description.toMNString(),
                            color = secondaryTextColor(MNTheme, composer, 6),
                        ),
                        MNTheme.typography.bodySmall,
                    )
                }
            }
            composer.endReplaceGroup()

            compose(composer) { VerticalSpacer100() }

            composer.startReplaceGroup(426857426)
            // A blank answer removes both the expandable text here and the toggle button in the
            // Row, because both check the same condition.
            if (customField.textAnswer.isNotBlank()) {
                compose(composer) {
                    ExpandableTextComponent(
                        customField.textAnswer,
                        MNTheme.typography.body.copyWithColor(MNTheme.colors.textSecondary),
                        6,
                    )
                }
            }
            composer.endReplaceGroup()

            compose(composer) { VerticalSpacer050() }

            // Row holding the action buttons (the lowered Row node, run with this composer)
            val horizontalArrangement = spacingArrangement(MNTheme, composer, 6, Arrangement)
            // The Row content runs as its own composable lambda, so it reads the current composer
            // and shadows the outer one; every group started inside must also end inside.
            compose(composer) { Row(horizontalArrangement = horizontalArrangement, verticalAlignment = Alignment.Top) {
            val composer = currentComposer

            val actionDescription = MNString.fromStringRes(2131886599)
            val size = FilledIconButtonSize.Small

            composer.startReplaceGroup(-1357271250)
            // The non-short-circuit or makes both changed calls run on every pass, so each keeps
            // its own slot. The click lambda is rebuilt if either onAction or the customField
            // instance differs; otherwise the same instance is reused.
            val actionChanged = composer.changed(onAction) or composer.changedInstance(customField)
            var rememberedAction = composer.rememberedValue()
            if (actionChanged || rememberedAction === Composer.Empty) {
                rememberedAction = { onAction(customField) }
                composer.updateRememberedValue(rememberedAction)
            }
            @Suppress("UNCHECKED_CAST")
            val onActionClick = rememberedAction as () -> Unit
            composer.endReplaceGroup()

            FilledIconButtonComponent(
                FilledIconButtonModel(
                    iconRes = 2131231634,
                    contentDescription = actionDescription,
                    size = size,
                    onClick = onActionClick
                ),
            )

            composer.startReplaceGroup(-1357264371)
            if (customField.textAnswer.isNotBlank()) {
                val answerDescription = MNString.fromStringRes(2131886396)
                // This group is nested inside the answer group and remembers a toggle action bound
                // to this customField and the shared isExpanded state. It is rebuilt only when the
                // customField instance changes, not when the state value flips.
                composer.startReplaceGroup(-1357249843)
                val fieldChanged = composer.changedInstance(customField)
                var rememberedToggle = composer.rememberedValue()
                if (fieldChanged || rememberedToggle === Composer.Empty) {
                    rememberedToggle = CustomFieldToggleAction(customField, isExpanded, 1)
                    composer.updateRememberedValue(rememberedToggle)
                }
                @Suppress("UNCHECKED_CAST")
                val onToggleClick = rememberedToggle as () -> Unit
                composer.endReplaceGroup()

                FilledIconButtonComponent(
                    FilledIconButtonModel(
                        iconRes = 2131231751,
                        contentDescription = answerDescription,
                        size = size,
                        onClick = onToggleClick
                    ),
                )
            }

            // Closes the group opened before the answer check, so the groups stay balanced whether
            // or not the toggle button was emitted.
            composer.endReplaceGroup()
            } }
            // The Row node is closed above; the trace is ended only if it was started.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }

        return Unit
    }

}

/** Runs [content], a composable lambda, with the composer this lowered lambda was given. */
@Suppress("UNCHECKED_CAST")
private fun compose(composer: Composer, content: @Composable () -> Unit) {
    (content as Function2<Composer, Int, Unit>)(composer, 0)
}
