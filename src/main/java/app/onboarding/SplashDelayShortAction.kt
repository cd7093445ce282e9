/*
 * Sets the splash-loader flag after only 800 ms; if cancelled first, the flag is left unchanged.
 */
package app.onboarding

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

suspend fun splashDelayShortAction(showSplashLoader: MutableState<Boolean>) {
    delay(800)
    showSplashLoader.value = true
}
