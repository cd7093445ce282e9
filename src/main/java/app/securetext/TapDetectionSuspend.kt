/*
 * Runs tap detection on the pointer input scope, passing taps to a PressLambda built from
 * vibrationRange, onTap and code 3.
 */
package app.securetext

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.tapDetectionSuspend(
    vibrationRange: MutableState<TextLayoutResult?>,
    onTap: (Int) -> Unit,
) = detectTapGestures(onTap = PressLambda(vibrationRange, onTap, 3))
