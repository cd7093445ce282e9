/*
 * Waits 1500 milliseconds and then hides the controller's password text, so cancelling the
 * coroutine during the wait skips the hide.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")
package app.securetext

import androidx.compose.foundation.text.SecureTextFieldController
import kotlinx.coroutines.delay

suspend fun passwordHideDelay(controller: SecureTextFieldController) {
    delay(1500L)
    controller.passwordInputTransformation.hide()
}
