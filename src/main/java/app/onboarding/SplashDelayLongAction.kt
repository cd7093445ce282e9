/*
 * Sets the splash-loader flag after a 3000 ms delay; if cancelled first, the flag is left
 * unchanged.
 */
package app.onboarding

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

suspend fun splashDelayLongAction(showSplashLoader: MutableState<Boolean>) {
    delay(3000)
    showSplashLoader.value = true
}
