/*
 * Hides the controller's password text when hasFocus is false and otherwise does nothing, matching
 * kind 0 of DispatchLambda.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")
package app.securetext

import androidx.compose.foundation.text.SecureTextFieldController

suspend fun passwordHideEffect(hasFocus: Boolean, controller: SecureTextFieldController) {
    if (!hasFocus) controller.passwordInputTransformation.hide()
}
