package com.syrino.android.app.component.edit

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The text field of an EditComponent: its text, hint, input kind and keyboard action, a length
 * limit, a validation pattern and an input mask, the message under it (plain or error) and the
 * styles of its default, focused and error states.
 */
class EditModel : BaseComponentModel<EditModel>()
{
    companion object
    {
        const val PROPERTY_LEFT_MESSAGE = "LEFT_MESSAGE"
    }

    var inputText: MNString = MNString.EMPTY
        @JvmName("assignInputText") set
    var hintText: MNString = MNString.EMPTY
        @JvmName("assignHintText") set
    var inputStyle: EditComponentInputStyle = EditComponentInputStyle.TEXT
        @JvmName("assignInputStyle") set
    var imeOptions: EditComponentImeOptions = EditComponentImeOptions.ACTION_DONE
    var rightIconBehavior: EditComponentRightIconBehavior = EditComponentRightIconBehavior.NONE
    @DrawableRes
    var leftIconResId: Int = 0
    @DrawableRes
    var rightIconResId: Int = 0

    /** Maximum length; 0 means no limit. */
    var inputLimit: Int = 0
    var showInputLimit: Boolean = false
    var autoTrim: Boolean = false

    /** A regular expression the text must match; empty means none. */
    var pattern: String = ""
    var isPatternMatched: Boolean = true
        private set
    /** An input mask format (see Mask); empty means none. */
    var inputMaskFormat: String = ""
    var keepMaskFormat: Boolean = false

    var hasError: Boolean = false
        @JvmName("assignHasError") set
    var leftMessageText: MNString = MNString.EMPTY
        @JvmName("assignLeftMessageText") set
    var hasFocus: Boolean = false
        private set

    var defaultComponentStyle: EditComponentStyle = EditComponentStyle.DEFAULT
        @JvmName("assignDefaultComponentStyle") set
    var focusedComponentStyle: EditComponentStyle = EditComponentStyle.DEFAULT
        @JvmName("assignFocusedComponentStyle") set
    var errorComponentStyle: EditComponentStyle = EditComponentStyle.DEFAULT
        @JvmName("assignErrorComponentStyle") set

    var textChangeHandler: MNConsumer<String>? = null
    var onFocusHandler: MNConsumer<Boolean>? = null
    var editorActionResponder: MNResponder<Boolean, Int>? = null

    /** The style of the current state: error first, then focus, else the default one. */
    val componentStyle: EditComponentStyle
        get() = when
        {
            hasError -> errorComponentStyle
            hasFocus -> focusedComponentStyle
            else -> defaultComponentStyle
        }

    val hasInputLimit: Boolean
        get() = inputLimit > 0

    val hasPattern: Boolean
        get() = pattern.isNotEmpty()

    val hasInputMask: Boolean
        get() = inputMaskFormat.isNotEmpty()

    fun hasLeftMessage(): Boolean = leftMessageText.isNotBlank

    fun setInputText(text: MNString): EditModel = apply { inputText = text }

    fun setInputText(text: String): EditModel = setInputText(MNString.fromString(text))

    fun setHintText(text: MNString): EditModel = apply { hintText = text }

    fun setHintText(text: String): EditModel = setHintText(MNString.fromString(text))

    fun setHintText(@StringRes textRes: Int): EditModel = setHintText(MNString.fromStringRes(textRes))

    fun setInputStyle(style: EditComponentInputStyle): EditModel = apply { inputStyle = style }

    fun setDefaultComponentStyle(style: EditComponentStyle): EditModel = apply { defaultComponentStyle = style }

    fun setFocusedComponentStyle(style: EditComponentStyle): EditModel = apply { focusedComponentStyle = style }

    fun setErrorComponentStyle(style: EditComponentStyle): EditModel = apply { errorComponentStyle = style }

    fun setHasError(hasError: Boolean): EditModel = apply { this.hasError = hasError }

    fun setLeftMessageText(text: MNString): EditModel = apply { leftMessageText = text }

    fun setLeftMessageText(@StringRes textRes: Int): EditModel = setLeftMessageText(MNString.fromStringRes(textRes))

    fun setTextChangeHandler(handler: MNConsumer<String>?): EditModel = apply { textChangeHandler = handler }

    /** Shows the message as an error and tells the component. */
    fun setLeftMessageErrorAndSignal(text: MNString): EditModel = apply {
        leftMessageText = text
        hasError = true
        markPropertyChanged(PROPERTY_LEFT_MESSAGE)
    }

    fun setLeftMessageErrorAndSignal(@StringRes textRes: Int): EditModel = setLeftMessageErrorAndSignal(MNString.fromStringRes(textRes))

    /** Clears the message and the error state and tells the component. */
    fun clearLeftMessageErrorAndSignal(): EditModel = apply {
        leftMessageText = MNString.EMPTY
        hasError = false
        markPropertyChanged(PROPERTY_LEFT_MESSAGE)
    }

    fun isPatternMatchTest(text: String): Boolean = !hasPattern || Regex(pattern).matches(text)

    fun markInputPatternValidationChanged(matched: Boolean): EditModel = apply { isPatternMatched = matched }

    fun signalTextChanged(text: String)
    {
        MNCallback.safeInvoke(textChangeHandler, text)
    }

    fun signalFocusChanged(focused: Boolean)
    {
        hasFocus = focused
        MNCallback.safeInvoke(onFocusHandler, focused)
    }

    /** Returns whether the action was handled (by the responder). */
    fun signalEditorAction(actionId: Int, event: android.view.KeyEvent? = null): Boolean =
        editorActionResponder?.let { MNCallback.safeInvoke(it, actionId, false) } ?: false
}
