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
        @JvmName("readInputText") get
        @JvmName("assignInputText") set
    var hintText: MNString = MNString.EMPTY
        @JvmName("assignHintText") set
    var inputStyle: EditComponentInputStyle = EditComponentInputStyle.TEXT
        @JvmName("assignInputStyle") set
    var imeOptions: EditComponentImeOptions = EditComponentImeOptions.ACTION_DONE
        @JvmName("assignImeOptions") set
    /** A title shown as the field's label; when blank the hint stands in. */
    var titleText: MNString = MNString.EMPTY
        @JvmName("assignTitleText") set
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
    /** Style once the input has been validated as good (a strong password); null keeps the others. */
    var successComponentStyle: EditComponentStyle? = null
        @JvmName("assignSuccessComponentStyle") set
    /** A tappable message under the field at its end (e.g. "Forgot password?"); blank shows none. */
    var rightMessageText: MNString = MNString.EMPTY
        @JvmName("assignRightMessageText") set
    var rightMessageHandler: (() -> Unit)? = null
        @JvmName("assignRightMessageHandler") set
    var isSuccessfullyValidated: Boolean = false
        @JvmName("assignSuccessfullyValidated") set

    var textChangeHandler: ((String) -> Unit)? = null
        @JvmName("assignTextChangeHandler") set
    var onFocusHandler: MNConsumer<Boolean>? = null
    /** Told of focus changes together with this model. */
    var onFocusChangedHandler: ((EditModel, Boolean) -> Unit)? = null
    var editorActionResponder: MNResponder<Boolean, Int>? = null
    /** Runs on the keyboard's action key (Next, Done); counts as handling the action. */
    var editorActionHandler: (() -> Unit)? = null
        @JvmName("assignEditorActionHandler") set

    /** The style of the current state: error first, then focus, else the default one. */
    val componentStyle: EditComponentStyle
        get() = when
        {
            hasError -> errorComponentStyle
            isSuccessfullyValidated && successComponentStyle != null -> successComponentStyle!!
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

    fun setSuccessComponentStyle(style: EditComponentStyle): EditModel = apply { successComponentStyle = style }

    fun setRightMessageText(text: MNString): EditModel = apply { rightMessageText = text }

    fun setRightMessageHandler(handler: () -> Unit): EditModel = apply { rightMessageHandler = handler }

    fun setLeftMessageText(text: MNString): EditModel = apply { leftMessageText = text }

    fun setLeftMessageText(@StringRes textRes: Int): EditModel = setLeftMessageText(MNString.fromStringRes(textRes))

    fun setTextChangeHandler(handler: MNConsumer<String>?): EditModel =
        apply { textChangeHandler = handler?.let { consumer -> { text: String -> consumer.accept(text) } } }

    /** The text as an MNString (Kotlin callers that use the getter form). */
    fun getInputText(): MNString = inputText

    fun setTitleText(text: MNString): EditModel = apply { titleText = text }

    fun setImeOptions(options: EditComponentImeOptions): EditModel = apply { imeOptions = options }

    fun setEditorActionHandler(handler: () -> Unit): EditModel = apply { editorActionHandler = handler }

    fun editorActionHandler(handler: () -> Unit): EditModel = setEditorActionHandler(handler)

    fun textChangeHandler(handler: (String) -> Unit): EditModel = apply { textChangeHandler = handler }

    fun setSuccessfullyValidated(validated: Boolean): EditModel = apply { isSuccessfullyValidated = validated }

    fun onFocusChangedHandler(handler: (Boolean) -> Unit): EditModel =
        apply { onFocusHandler = MNConsumer { focused -> handler(focused) } }

    /** Moves the keyboard focus to this field. */
    fun setFocused(): EditModel = requestFocus()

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
        textChangeHandler?.invoke(text)
    }

    fun signalFocusChanged(focused: Boolean)
    {
        hasFocus = focused
        MNCallback.safeInvoke(onFocusHandler, focused)
        onFocusChangedHandler?.invoke(this, focused)
    }

    /** Returns whether the action was handled (by the responder). */
    fun signalEditorAction(actionId: Int, event: android.view.KeyEvent? = null): Boolean
    {
        editorActionHandler?.let { handler ->
            handler()
            return true
        }
        return editorActionResponder?.let { MNCallback.safeInvoke(it, actionId, false) } ?: false
    }
}
