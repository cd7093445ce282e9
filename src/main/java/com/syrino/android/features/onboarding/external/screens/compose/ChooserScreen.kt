/*
 * Drives the splash-to-chooser animation from one screen state. A remembered state starts at
 * Splash or Chooser, and an effect moves it. A transition on that state animates the artwork's
 * width fraction and a bias value, which ChooserLayoutContent uses to place the artwork and the
 * options panel. ChooserButton draws the tap cards; its second overload only renames parameters.
 */
package com.syrino.android.features.onboarding.external.screens.compose

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import app.onboarding.ChooserButtonContent
import app.onboarding.ChooserLayoutContent
import app.onboarding.ChooserStateCallbackEffect
import app.onboarding.OnboardingScreen
import app.onboarding.SetChooserStateEffect
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * The first-run chooser: the splash artwork moves aside and the options panel slides in. With
 * [showChooser] the panel is shown from the start; [onChooserReached] runs once it is on screen.
 */
@Composable
fun ChooserScreen(
    onPrimaryAction: () -> Unit,
    onSecondaryAction: () -> Unit,
    onSkipAction: () -> Unit,
    showChooser: Boolean = false,
    onChooserReached: (() -> Unit)? = null,
) {
    // remember has no key, so showChooser is read only on first composition. Changing it later
    // does not move the screen state.
    val screenState = remember { mutableStateOf(if (showChooser) OnboardingScreen.Chooser else OnboardingScreen.Splash) }
    // With the Unit key, this hands the state holder to SetChooserStateEffect once; recompositions
    // do not restart it.
    LaunchedEffect(Unit) { SetChooserStateEffect(screenState) }

    // currentState lags the target until the animation settles. Example: when the state becomes
    // Chooser, currentState stays Splash while the artwork moves.
    val transition = updateTransition(screenState.value, label = "chooser")
    // Keyed on currentState, this effect restarts each time the transition settles on a new state.
    // With no onChooserReached, nothing runs. With showChooser true, the transition starts settled
    // on Chooser.
    LaunchedEffect(transition.currentState) {
        onChooserReached?.let { ChooserStateCallbackEffect(transition, it) }
    }
    // The artwork's width fraction is 1 at Splash and 0.6 at Chooser, passing through values in
    // between while animating.
    val widthState = transition.animateFloat(label = "artWidth") { if (it == OnboardingScreen.Chooser) 0.6f else 1f }
    // The bias goes from 0 at Splash to -1 at Chooser, animating in step with the width.
    val biasState = transition.animateFloat(label = "artBias") { if (it == OnboardingScreen.Chooser) -1f else 0f }

    OnboardingLayout {
        // ChooserLayoutContent gets the transition and both animated values, plus the three
        // actions wired to the panel's options.
        ChooserLayoutContent(
            transition = transition,
            widthState = widthState,
            biasState = biasState,
            onPrimaryAction = onPrimaryAction,
            onSecondaryAction = onSecondaryAction,
            onSkipAction = onSkipAction,
            spacing = MNTheme.spaces.spacing400,
        )
    }
}

/**
 * A chooser card: picture, description and a labelled arrow button; the whole card is the tap
 * target.
 */
@Composable
fun ChooserButton(
    text: MNString,
    @DrawableRes imageRes: Int,
    descriptionText: MNString,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // One interaction source is shared by the card's clickable and ChooserButtonContent. Presses
    // on the card thus reach the content's press state, while the card itself draws no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // clip comes before background, so the surface colour takes the small shape. The clickable
    // comes after both, so the tap area is the clipped card.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(MNTheme.shapes.small)
            .background(MNTheme.colors.surface)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
    ) {
        Column(modifier = Modifier.padding(MNTheme.spaces.spacing200)) {
            // contentDescription is null, so accessibility services skip the picture; the button
            // text carries the label.
            Image(painter = painterResource(imageRes), contentDescription = null)
            TextComponent(
                model = TextModel(text = descriptionText, color = MNTheme.colors.textSecondary),
                style = MNTheme.typography.bodyMedium,
            )
            // This leaves blank space at the column's end. ChooserButtonContent is the Box's
            // second child, so it draws over the card rather than below the column.
            Box(modifier = Modifier.height(MNTheme.spaces.spacing500))
        }
        // The card and this content both call the same onClick.
        ChooserButtonContent(text = text, onClick = onClick, interactionSource = interactionSource)
    }
}

/** The chooser panel's form of [ChooserButton]: label, icon and title. */
@Composable
fun ChooserButton(
    buttonText: MNString,
    @DrawableRes iconResId: Int,
    title: MNString,
    onClickAction: () -> Unit,
) = ChooserButton(
    text = buttonText,
    imageRes = iconResId,
    descriptionText = title,
    onClick = onClickAction,
)
