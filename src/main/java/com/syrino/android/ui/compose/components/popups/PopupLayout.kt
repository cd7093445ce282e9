/*
 * Builds a bottom-anchored popup with a full-screen backdrop that fades between a themed color and
 * transparent, a sheet that slides up from the bottom edge with spring motion, system back
 * handling, and an optional confetti burst. The overload that takes a PopupLayoutState turns its
 * hide-then-dismiss flow and confetti flag into plain callbacks. It then delegates to the overload
 * driven by a MutableTransitionState, which animates the sheet from that state and the backdrop
 * from its target value. rememberPopupLayoutState creates the state object and replaces it
 * whenever any of its arguments changes.
 */
package com.syrino.android.ui.compose.components.popups

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.spring
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.createDefaultParty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import nl.dionsegijn.konfetti.compose.KonfettiView
import nl.dionsegijn.konfetti.compose.OnParticleSystemUpdateListener
import nl.dionsegijn.konfetti.core.PartySystem

@Composable
fun PopupLayout(
    modifier: Modifier = Modifier,
    state: PopupLayoutState = rememberPopupLayoutState(),
    onDismiss: () -> Unit = {},
    scope: CoroutineScope = rememberCoroutineScope(),
    contentSlot: @Composable BoxScope.() -> Unit,
) {
    // The dismiss lambdas below are remembered across compositions, so they read the callback
    // through this State to always invoke the latest onDismiss instead of the one from first
    // composition.
    val currentOnDismiss = rememberUpdatedState(onDismiss)
    val visibilityTransition = state.visibilityTransition
    val enableOnBackDismissal = state.enableOnBackDismissal
    val enableBackdropDismissal = state.enableBackdropDismissal
    val shouldShowConfetti = state.shouldShowConfetti

    // Within the launched coroutine, hide runs first and onDismiss only after it returns; if the
    // scope is cancelled before that, the caller is never notified.
    val onBackdropDismiss: () -> Unit = remember(scope, state, currentOnDismiss) {
        {
            scope.launch {
                state.hide()
                currentOnDismiss.value()
            }
        }
    }
    // Same hide-then-notify sequence as the backdrop path, wired to system back presses instead of
    // taps outside the sheet.
    val onBackDismiss: () -> Unit = remember(scope, state, currentOnDismiss) {
        {
            scope.launch {
                state.hide()
                currentOnDismiss.value()
            }
        }
    }
    // Clearing the flag means the next composition that reads the state passes showConfetti as
    // false, so KonfettiView leaves composition.
    val onConfettiFinished: () -> Unit = remember(state) {
        { state.shouldShowConfetti = false }
    }

    PopupLayout(
        modifier = modifier,
        onDismiss = onBackdropDismiss,
        onBack = onBackDismiss,
        onConfirm = onConfettiFinished,
        state = visibilityTransition,
        showConfetti = shouldShowConfetti,
        enableOnBackDismissal = enableOnBackDismissal,
        enableBackdropDismissal = enableBackdropDismissal,
        contentSlot = contentSlot,
    )
}

@Composable
fun PopupLayout(
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit = {},
    onBack: () -> Unit = {},
    onConfirm: () -> Unit = {},
    state: MutableTransitionState<Boolean>? = null,
    showConfetti: Boolean = false,
    enableOnBackDismissal: Boolean = true,
    enableBackdropDismissal: Boolean = true,
    contentSlot: @Composable BoxScope.() -> Unit,
) {
    val currentOnDismiss by rememberUpdatedState(onDismiss)
    val currentOnBack by rememberUpdatedState(onBack)
    // Without an external state, a locally remembered one starts hidden and has its target re-set
    // to true on every composition, so the sheet animates in once and cannot be hidden from
    // outside.
    val visibilityState = state ?: remember { MutableTransitionState(false) }.apply { this.targetState = true }

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // Uses the target rather than the current value, so the backdrop starts fading as soon as
        // hiding is requested, while the sheet is still sliding out.
        BackDrop(visibilityState.targetState, enableBackdropDismissal, currentOnDismiss)

        val backgroundShape = RoundedCornerShape(topStart = MNTheme.radii.medium, topEnd = MNTheme.radii.medium)
        // The offset lambdas return the full sheet height, so a 600 px tall sheet slides from
        // offset 600 to 0 on enter and back to 600 on exit.
        AnimatedVisibility(
            visibleState = visibilityState,
            enter = slideInVertically(spring()) { it },
            exit = slideOutVertically(spring()) { it },
            label = "PopupContentVisibility",
            content = {
                Box(
                    Modifier.fillMaxWidth()
                        .clip(backgroundShape)
                        .background(MNTheme.colors.surface)
                        .clickable(enabled = false) {},
                    contentAlignment = Alignment.BottomCenter,
                    content = contentSlot,
                )
            }
        )

        // When enabled, system back presses go to the latest onBack instead of the default back
        // behavior.
        BackHandler(enabled = enableOnBackDismissal, onBack = currentOnBack)
    }

    // Confetti
    if (showConfetti) {
        // Remembered without keys, so the parties and listener are built once each time the
        // confetti block enters composition, and the listener keeps the onConfirm from that
        // composition.
        val (parties, listener) = remember {
            Pair(
                createDefaultParty(),
                object : OnParticleSystemUpdateListener {
                    override fun onParticleSystemEnded(system: PartySystem, activeSystems: Int) {
                        // Notify once the last running particle system has finished
                        if (activeSystems == 0) {
                            onConfirm()
                        }
                    }
                }
            )
        }
        // Emitted after the popup Box rather than inside it, so where it draws depends on the
        // caller's parent layout.
        KonfettiView(
            parties = parties,
            updateListener = listener
        )
    }
}

/**
 * Scrim behind the sheet: taps call onDismiss only when enabled, and the null indication
 * suppresses any ripple or press feedback.
 */
@Composable
internal fun BackDrop(isVisible: Boolean, enableBackdropDismissal: Boolean, onDismiss: () -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    val targetColor = if (isVisible) MNTheme.colors.backdropMobilePopup else Color.Transparent
    // Animates toward the new color whenever isVisible flips, so showing fades in from transparent
    // and hiding fades back out.
    val backdropColor = animateColorAsState(targetColor, label = "BackdropColorAnimation")
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backdropColor.value)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enableBackdropDismissal,
                onClick = onDismiss,
            )
    )
}

/**
 * Any key change, for example isVisible going from false to true, replaces the state object and
 * discards changes made to the previous one, such as a hide or a cleared confetti flag.
 */
@Composable
fun rememberPopupLayoutState(
    isVisible: Boolean = false,
    enableOnBackDismissal: Boolean = true,
    enableBackdropDismissal: Boolean = true,
    shouldShowConfetti: Boolean = false,
    scope: CoroutineScope = rememberCoroutineScope()
): PopupLayoutState =
    remember(scope, isVisible, enableOnBackDismissal, enableBackdropDismissal, shouldShowConfetti) { PopupLayoutState(isVisible, shouldShowConfetti, enableOnBackDismissal, enableBackdropDismissal) }
