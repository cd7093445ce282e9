package com.syrino.android.ui.dialogs.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.syrino.android.app.models.strings.MNString

/**
 * What the body of a small dialog can use: a title, a subtitle, a list of actions, and one or two
 * gutter buttons at the bottom. Actions and gutter buttons dismiss the dialog unless told not to.
 */
interface SmallDialogScope : ColumnScope
{
    val dialog: BaseSmallDialog<*>

    fun dismiss()

    @Composable
    fun Title(text: MNString)

    @Composable
    fun Subtitle(text: MNString)

    @Composable
    fun Action(text: MNString, onClick: () -> Unit)

    @Composable
    fun Action(text: MNString, onClick: () -> Unit, dismissOnClick: Boolean)

    @Composable
    fun GutterActions(firstGutterText: MNString, firstGutterOnClick: () -> Unit)

    @Composable
    fun GutterActions(firstGutterText: MNString, firstGutterOnClick: () -> Unit, dismissOnClick: Boolean)

    @Composable
    fun GutterActions(
        firstGutterText: MNString,
        firstGutterOnClick: () -> Unit,
        secondGutterText: MNString,
        secondGutterOnClick: () -> Unit,
        secondGutterStyle: SecondGutterStyle,
    )

    @Composable
    fun GutterActions(
        firstGutterText: MNString,
        firstGutterOnClick: () -> Unit,
        firstDismissOnClick: Boolean,
        secondGutterText: MNString,
        secondGutterOnClick: () -> Unit,
        secondGutterStyle: SecondGutterStyle,
        secondDismissOnClick: Boolean,
    )

    @Composable
    fun GutterActions(
        firstGutterText: MNString,
        firstGutterOnClick: () -> Unit,
        firstDismissOnClick: Boolean,
        firstEnabled: Boolean,
        secondGutterText: MNString,
        secondGutterOnClick: () -> Unit,
        secondGutterStyle: SecondGutterStyle,
        secondDismissOnClick: Boolean,
        secondEnabled: Boolean,
    )

    @Composable
    fun DefaultVerticalSpacing(): Dp

    @Composable
    fun DefaultHorizontalPadding(): Dp
}

/** Two gutter buttons, the second one styled as the main action. */
@Composable
fun SmallDialogScope.GutterActions(
    firstGutterText: MNString,
    firstGutterOnClick: () -> Unit,
    secondGutterText: MNString,
    secondGutterOnClick: () -> Unit,
) = GutterActions(firstGutterText, firstGutterOnClick, secondGutterText, secondGutterOnClick, SecondGutterStyle.Primary)

/**
 * An action under its own names (title, onActionInvoked), as Action(text, onClick). A dangerous
 * action is drawn like the others (the tertiary button style has no danger variant).
 */
@Composable
fun SmallDialogScope.Action(title: MNString, onActionInvoked: () -> Unit, isDangerous: Boolean) = Action(title, onActionInvoked)

/** One gutter button under its own names (title, onInvoke), as GutterActions(firstGutterText, firstGutterOnClick). */
@Composable
fun SmallDialogScope.GutterActions(title: MNString, onInvoke: () -> Unit) = GutterActions(title, onInvoke)
