@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.securetext

import androidx.compose.foundation.text.SecureTextFieldController

suspend fun passwordHideEffect(hasFocus: Boolean, controller: SecureTextFieldController) {
    // With focus held, nothing is hidden.
    if (!hasFocus) controller.passwordInputTransformation.hide()
}
