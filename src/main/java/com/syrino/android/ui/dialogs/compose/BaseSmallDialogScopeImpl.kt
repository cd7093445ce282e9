/*
 * Builds the pieces a small dialog's content is made of: a centred title and subtitle, full-width
 * stacked actions, and rows of one or two gutter buttons, all inset by the scope's default
 * spacing. The shorter Action and GutterActions overloads fill in defaults and forward to a fuller
 * overload, so each kind of element is laid out in one place. The defaults are to dismiss after a
 * tap and to start with no loading state. Every button wraps its callback so the caller's handler
 * runs first and the scope's dismiss() follows when that button's dismiss flag is true. The only
 * mutable state, spacerShown, puts a single vertical gap above the first Action drawn by an
 * instance.
 */
package com.syrino.android.ui.dialogs.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import com.syrino.android.app.constants.TestTags
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleTertiaryButtonStyle
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * Declares no dismiss() of its own; every button here calls the scope's dismiss() after its
 * handler when its dismiss flag is set.
 */
internal abstract class BaseSmallDialogScopeImpl : SmallDialogScope {

    // Set once the spacing above the first action has been added
    private var spacerShown = false

    @Composable
    override fun Action(text: MNString, onClick: () -> Unit) {
        // Delegates with dismissOnClick = true, so a plain action closes the dialog once its
        // handler has run.
        Action(text, onClick, dismissOnClick = true)
    }

    @Composable
    override fun Action(text: MNString, onClick: () -> Unit, dismissOnClick: Boolean) {
        // Only the first Action on this instance adds the DefaultVerticalSpacing gap, so a stack
        // of actions has one gap above it and none between its buttons.
        if (spacerShown == false) {
            spacerShown = true
            Spacer(Modifier.height(DefaultVerticalSpacing()))
        }

        // Keyed on the callback, the flag and this scope, so the wrapper lambda is rebuilt only
        // when one of them changes; the handler is invoked before dismiss() is requested.
        val actionOnClick = remember(onClick, dismissOnClick, this) {
            {
                onClick()
                if (dismissOnClick) this@BaseSmallDialogScopeImpl.dismiss()
            }
        }
        // Tertiary, full width and padded only at the sides, so consecutive actions stack directly
        // under each other.
        SimpleButtonComponent(
            content = { BasicText(text.get()) },
            onClick = actionOnClick,
            style = SimpleTertiaryButtonStyle(SimpleButtonSize.Medium),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DefaultHorizontalPadding())
                .testTag(TestTags.SMALL_DIALOG_ACTION)
        )
    }

    @Composable
    override fun GutterActions(
        firstGutterText: MNString,
        firstGutterOnClick: () -> Unit,
    ) {
        GutterActions(firstGutterText, firstGutterOnClick, dismissOnClick = true)
    }

    @Composable
    override fun GutterActions(
        firstGutterText: MNString,
        firstGutterOnClick: () -> Unit,
        dismissOnClick: Boolean,
    ) {
        // A blank label draws nothing at all rather than an empty button.
        if (firstGutterText.isBlank) return

        // padding(start, top, end) leaves the bottom at zero, so the button gets
        // DefaultVerticalSpacing above it and none below.
        SimpleButtonComponent(
            model = SimpleButtonModel(
                text = firstGutterText.get(),
                onClick = remember(firstGutterOnClick, dismissOnClick, this) {
                    {
                        firstGutterOnClick()
                        if (dismissOnClick) this@BaseSmallDialogScopeImpl.dismiss()
                    }
                }
            ),
            style = SimpleSecondaryButtonStyle(SimpleButtonSize.Medium),
            modifier = Modifier
                .fillMaxWidth()
                .padding(DefaultHorizontalPadding(), DefaultVerticalSpacing(), DefaultHorizontalPadding())
                .testTag(TestTags.SMALL_DIALOG_SINGLE_GUTTER)
        )
    }

    /**
     * Both buttons dismiss the dialog after their handlers run.
     */
    @Composable
    override fun GutterActions(
        firstGutterText: MNString,
        firstGutterOnClick: () -> Unit,
        secondGutterText: MNString,
        secondGutterOnClick: () -> Unit,
        secondGutterStyle: SecondGutterStyle,
    ) = GutterActions(
        firstGutterText, firstGutterOnClick, firstDismissOnClick = true,
        secondGutterText, secondGutterOnClick, secondGutterStyle, secondDismissOnClick = true
    )

    /**
     * Passes false for both enabled flags, which the fullest overload feeds into isLoading, so
     * neither button starts in its loading state.
     */
    @Composable
    override fun GutterActions(
        firstGutterText: MNString,
        firstGutterOnClick: () -> Unit,
        firstDismissOnClick: Boolean,
        secondGutterText: MNString,
        secondGutterOnClick: () -> Unit,
        secondGutterStyle: SecondGutterStyle,
        secondDismissOnClick: Boolean,
    ) = GutterActions(
        firstGutterText, firstGutterOnClick, firstDismissOnClick, firstEnabled = false,
        secondGutterText, secondGutterOnClick, secondGutterStyle, secondDismissOnClick, secondEnabled = false,
    )

    /**
     * Each enabled flag is its button's loading state (its callers pass their loading flags): the
     * button shows a spinner and takes no tap while it is true.
     */
    @Composable
    override fun GutterActions(
        firstGutterText: MNString,
        firstGutterOnClick: () -> Unit,
        firstDismissOnClick: Boolean,
        firstEnabled: Boolean,
        secondGutterText: MNString,
        secondGutterOnClick: () -> Unit,
        secondGutterStyle: SecondGutterStyle,
        secondDismissOnClick: Boolean,
        secondEnabled: Boolean,
    ) {
        // When both labels are blank nothing is emitted, not even the padded Row.
        if (firstGutterText.isBlank && secondGutterText.isBlank) return

        Row(
            modifier = Modifier.padding(
                DefaultHorizontalPadding(),
                DefaultVerticalSpacing(),
                DefaultHorizontalPadding()
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Each button present takes weight 1f, so a single button fills the row and two split
            // it evenly. For example, a blank first label and a non-blank second give only the
            // second button, at full width and tagged SMALL_DIALOG_SINGLE_GUTTER.
            if (firstGutterText.isNotBlank) {
                SimpleButtonComponent(
                    model = SimpleButtonModel(
                        text = firstGutterText.get(),
                        isLoading = firstEnabled,
                        onClick = remember(
                            firstGutterOnClick,
                            firstDismissOnClick,
                            this@BaseSmallDialogScopeImpl
                        ) {
                            {
                                firstGutterOnClick()
                                if (firstDismissOnClick) this@BaseSmallDialogScopeImpl.dismiss()
                            }
                        }
                    ),
                    style = SimpleSecondaryButtonStyle(SimpleButtonSize.Medium),
                    modifier = Modifier
                        .weight(1f)
                        .testTag(
                            if (secondGutterText.isNotBlank) TestTags.SMALL_DIALOG_LEFT_GUTTER
                            else TestTags.SMALL_DIALOG_SINGLE_GUTTER
                        )
                )
            }

            // The spacing100 gap is drawn only when both buttons are present, so a lone button has
            // no stray offset.
            if (firstGutterText.isNotBlank && secondGutterText.isNotBlank) {
                Spacer(Modifier.width(MNTheme.spaces.spacing100))
            }

            if (secondGutterText.isNotBlank) {
                // Unlike the first button, which is always secondary, this one takes its style
                // from secondGutterStyle; it is tagged as the right gutter only when a first
                // button sits beside it.
                SimpleButtonComponent(
                    model = SimpleButtonModel(
                        text = secondGutterText.get(),
                        isLoading = secondEnabled,
                        onClick = remember(
                            secondGutterOnClick, secondDismissOnClick, this@BaseSmallDialogScopeImpl
                        ) {
                            {
                                secondGutterOnClick()
                                if (secondDismissOnClick) this@BaseSmallDialogScopeImpl.dismiss()
                            }
                        }
                    ),
                    style = secondGutterStyle.style,
                    modifier = Modifier
                        .weight(1f)
                        .testTag(
                            if (firstGutterText.isNotBlank) TestTags.SMALL_DIALOG_RIGHT_GUTTER
                            else TestTags.SMALL_DIALOG_SINGLE_GUTTER
                        )
                )
            }
        }
    }

    @Composable
    override fun Title(text: MNString) {
        // Centred both as a block and in its text alignment, with side padding only, so nothing
        // separates it from whatever is drawn above it.
        TextComponent(
            model = TextModel(
                text = text,
                color = MNTheme.colors.textPrimary
            ),
            textStyle = MNTheme.typography.heading4.copyWithAlignment(TextAlign.Center),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(horizontal = DefaultHorizontalPadding())
                .testTag(TestTags.SMALL_DIALOG_TITLE)
        )
    }

    @Composable
    override fun Subtitle(text: MNString) {
        // Same layout as Title but in bodySmall, with DefaultVerticalSpacing above it to set it
        // apart from the title.
        TextComponent(
            model = TextModel(
                text = text,
                color = MNTheme.colors.textPrimary
            ),
            textStyle = MNTheme.typography.bodySmall.copyWithAlignment(TextAlign.Center),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(DefaultHorizontalPadding(), DefaultVerticalSpacing(), DefaultHorizontalPadding())
                .testTag(TestTags.SMALL_DIALOG_SUBTITLE)
        )
    }

    /**
     * The vertical gap used above the first action, above each gutter row and above the subtitle.
     */
    @Composable
    override fun DefaultVerticalSpacing() = MNTheme.spaces.spacing200

    /**
     * The side inset applied to titles, subtitles, actions and gutter rows alike.
     */
    @Composable
    override fun DefaultHorizontalPadding() = MNTheme.spaces.spacing300
}
