package app.securetext

import androidx.compose.ui.text.input.TextFieldValue

/** Value-change callback that ignores every new value. */
object NoOpValueChangeListener : (TextFieldValue) -> Unit {
    /**
     * Drops every new value, so the field's value only changes when the caller passes a new one.
     */
    override fun invoke(value: TextFieldValue) {}
}
