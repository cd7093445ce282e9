@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.lambda

import androidx.compose.foundation.layout.RowKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import app.compose.node.NodeHelpers
import app.compose.theme.UtilityFunctions
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.profile.screens.CustomFieldToggleAction
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponentKt
import com.syrino.android.ui.compose.components.spacer.SpacerKt
import com.syrino.android.ui.compose.components.text.ExpandableTextComponentKt
import com.syrino.android.ui.compose.components.text.TextComponentKt
import com.syrino.android.ui.compose.components.text.TextModel
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.layout.MeasurePolicy

@Suppress("FunctionName")
class CustomFieldAnswerContent(
    val customField: CustomField,
    val onAction: (Any?) -> Any?
) : Function2<Any?, Any?, Any?> {
    /**
     * p2 carries the changed bitmask from Compose. If its low two bits equal 2 and the composer is
     * skipping, the whole body is skipped.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = (p2 as Number).toInt()

        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    1135311346,
                    changed,
                    -1,
                    "com.syrino.android.features.settings.screens.CustomField.<anonymous> (PrivateResponsesScreen.kt:265)"
                )
            }

            // The expanded flag is remembered under its own group, so it is created once, starting
            // at false, and survives recomposition.
            composer.startReplaceGroup(426833338)
            var rememberedState = composer.rememberedValue()
            if (rememberedState === Composer.Empty) {
                rememberedState = mutableStateOf(false)
                composer.updateRememberedValue(rememberedState)
            }
            @Suppress("UNCHECKED_CAST")
            val isExpanded = rememberedState as MutableState<Boolean>
            composer.endReplaceGroup()

            // Any expanded state is reset to false on every composition that reaches this line.
            if (isExpanded.value) {
                isExpanded.value = false
            }

            // The description spacer and text are emitted only when the description is non-blank.
            // Their group keeps slot positions stable whichever way the condition goes.
            composer.startReplaceGroup(426840545)
            if (customField.description.isNotBlank()) {
                SpacerKt.VerticalSpacer050(null, composer, 0, 1)

                TextComponentKt.TextComponent(
                    TextModel(
                        text = customField.description.toMNString(),
                        color = UtilityFunctions.secondaryTextColor(MNTheme, composer, 6),
                    ),
                    MNTheme.getTypography(composer, 6).bodySmall,
                    null, null, null, null, composer, 0, 60
                )
            }
            composer.endReplaceGroup()

            SpacerKt.VerticalSpacer100(null, composer, 0, 1)

            // The expandable answer appears only for a non-blank text answer.
            composer.startReplaceGroup(426857426)
            if (customField.textAnswer.isNotBlank()) {
                ExpandableTextComponentKt.ExpandableTextComponent(
                    customField.textAnswer,
                    MNTheme.getTypography(composer, 6).body.copyWithColor(MNTheme.getColors(composer, 6).textSecondary),
                    6, null, null, null, false, composer, 384, 120
                )
            }
            composer.endReplaceGroup()

            SpacerKt.VerticalSpacer050(null, composer, 0, 1)

            // Row node holding the action buttons
            val horizontalArrangement = UtilityFunctions.defaultArrangement(MNTheme, composer, 6, Arrangement)
            val measurePolicy: MeasurePolicy = RowKt.rowMeasurePolicy(horizontalArrangement, Alignment.Top, composer, 0)
            val compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val localMap = composer.currentCompositionLocalMap
            val modifier = ComposedModifierKt.materializeModifier(composer, Modifier)
            val constructor = ComposeUiNode.Constructor
            // Nodes can only be emitted with an applier present. Without one, invalidApplier is
            // called.
            if (composer.applier == null) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            // A node is created on first insertion and reused on later recompositions.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val updater = Updater.constructor_impl(composer)
            val setCompositeKeyHash =
                NodeHelpers.setMeasurePolicyAndLocals(ComposeUiNode, updater, measurePolicy, updater, localMap)
            // The composite key hash is rewritten only on insert or when the stored hash differs.
            if (updater.inserting || updater.rememberedValue() != compositeKeyHash) {
                NodeHelpers.setCompositeKeyHash(compositeKeyHash, updater, compositeKeyHash, setCompositeKeyHash)
            }
            Updater.set_impl_2(updater, modifier, ComposeUiNode.SetModifier)

            val actionDescription = MNString.fromStringRes(2131886599)
            val size = FilledIconButtonSize.Small

            composer.startReplaceGroup(-1357271250)
            // The click lambda is rebuilt only when onAction or customField changes, so the button
            // is not handed a new instance on every recomposition.
            val actionChanged = composer.changed(onAction) or composer.changedInstance(customField)
            var rememberedAction = composer.rememberedValue()
            if (actionChanged || rememberedAction === Composer.Empty) {
                rememberedAction = { onAction(customField) }
                composer.updateRememberedValue(rememberedAction)
            }
            @Suppress("UNCHECKED_CAST")
            val onActionClick = rememberedAction as () -> Unit
            composer.endReplaceGroup()

            IconButtonComponentKt.FilledIconButtonComponent(
                FilledIconButtonModel(
                    icon = 2131231634,
                    contentDescription = actionDescription,
                    size = size,
                    onClick = onActionClick
                ),
                null, null, composer, 0, 6
            )

            composer.startReplaceGroup(-1357264371)
            // The toggle button needs a non-blank answer. Its action captures isExpanded and is
            // rebuilt only when customField changes.
            if (customField.textAnswer.isNotBlank()) {
                val answerDescription = MNString.fromStringRes(2131886396)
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

                IconButtonComponentKt.FilledIconButtonComponent(
                    FilledIconButtonModel(
                        icon = 2131231751,
                        contentDescription = answerDescription,
                        size = size,
                        onClick = onToggleClick
                    ),
                    null, null, composer, 0, 6
                )
            }

            // The Row node is closed here, and the trace is ended only if it was started.
            if (NodeHelpers.endRowAndCheckTracing(composer)) {
                ComposerKt.traceEventEnd()
            }
        }

        return Unit
    }

}
