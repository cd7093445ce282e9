/*
 * Shows an EditModel as a bordered field whose fill, border, text and hint colors come from the
 * model's componentStyle for its current state. onInitializeLayout wires the watcher, the focus
 * and editor-action handlers and the end-icon click once. onRenderLayout repaints the frame,
 * rebuilds the mask and sets the end icon. onPopulateView copies the hint, runs the updater only
 * when the shown text differs from the model, and fills both messages.
 */
package com.syrino.android.app.component.edit

import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import app.compose.ui.EditorActionHandler
import app.compose.ui.FocusChangeHandler
import app.ui.bindings.EditComponentUpdater
import app.ui.bindings.EditFieldDecorator
import com.redmadrobot.inputmask.helper.Mask
import com.syrino.android.R
import com.syrino.android.databinding.ComponentEditBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A text field with a hint that turns into a floating label once there is text, an optional
 * length counter, an end icon (clear or show password) and a message under it. Typing goes
 * through EditComponentUpdater, which applies the trim, the pattern and the mask and stores the
 * text in the model.
 */
class EditComponent(model: EditModel) : BaseComponent<EditComponent, EditModel>(model)
{
    val binding: ComponentEditBinding by viewBinding(ComponentEditBinding::bind)

    /** Set while the updater writes masked text back, so the watcher ignores that change. */
    var isUpdatingText: Boolean = false
    /** Whether the floating label is shown (the field has text). */
    var isFloatVisible: Boolean = false
    /**
     * Rebuilt in onRenderLayout from inputMaskFormat and null when the format is empty; only this
     * class assigns it.
     */
    var inputMask: Mask? = null
        private set

    /**
     * Flipped by the end icon in HIDE_PASSWORD mode; it starts false, so the first tap switches to
     * HideReturnsTransformationMethod.
     */
    private var passwordShown = false

    private val textWatcher = object : TextWatcher
    {
        // Created once with the argument 3 and reused for every edit, unlike the fresh updaters
        // built with 1 and 2 elsewhere in this class.
        private val updater = EditComponentUpdater(this@EditComponent, 3)

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(s: Editable) = updater.accept(s)
    }

    override fun getLayoutResource(): Int = R.layout.component_edit

    override fun onInitializeLayout(view: View)
    {
        binding.fieldInput.addTextChangedListener(textWatcher)
        binding.fieldInput.onFocusChangeListener = FocusChangeHandler(this, 2)
        binding.fieldInput.setOnEditorActionListener(EditorActionHandler(this, 2))
        binding.fieldIconRight.setOnClickListener { onRightIconClicked() }
        view.setOnClickListener { binding.fieldInput.requestFocus() }
    }

    private fun onRightIconClicked()
    {
        when (model.rightIconBehavior)
        {
            // Setting empty text fires afterTextChanged, so the cleared value passes through the
            // updater like typed text.
            EditComponentRightIconBehavior.CLEAR_INPUT -> binding.fieldInput.setText("")
            EditComponentRightIconBehavior.HIDE_PASSWORD ->
            {
                passwordShown = !passwordShown
                binding.fieldInput.transformationMethod =
                    if (passwordShown) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
                binding.fieldInput.setSelection(binding.fieldInput.length())
            }
            EditComponentRightIconBehavior.NONE -> Unit
        }
    }

    override fun onRenderLayout()
    {
        val style = model.componentStyle
        val theme = themeContext
        // A new GradientDrawable is made on each render, colored from componentStyle, which the
        // model picks as error, then success, then focus, then default.
        binding.root.background = GradientDrawable().apply {
            cornerRadius = resolveDimen(R.dimen.card_radius).toFloat()
            setColor(style.computeBackgroundColor(theme).get(viewContext))
            setStroke(resolveDimen(R.dimen.common_border_width), style.computeBorderColor(theme).get(viewContext))
        }
        binding.fieldInput.setTextColor(style.computeTextColor(theme).get(viewContext))
        binding.fieldHint.setTextColor(style.computeHintColor(theme).get(viewContext))

        EditComponentUpdater(this, 2).accept(model)
        // A new Mask is built on every render when a format is set.
        inputMask = if (model.hasInputMask) Mask(model.inputMaskFormat) else null

        // Hidden for NONE and shown for the other two behaviors; EditFieldDecorator then acts on
        // the icon view.
        binding.fieldIconRight.visibility = if (model.rightIconBehavior == EditComponentRightIconBehavior.NONE) View.GONE else View.VISIBLE
        EditFieldDecorator(this, 1).invoke(binding.fieldIconRight)
    }

    override fun onPopulateView()
    {
        binding.fieldHint.text = model.hintText.get(viewContext)
        val text = model.inputText.get(viewContext)
        // Compared as strings: if the field shows "abc" and the model holds "abc", the updater is
        // not run.
        if (binding.fieldInput.text?.toString() != text)
        {
            EditComponentUpdater(this, 1).accept(model)
        }
        populateLeftMessage()
    }

    private fun populateLeftMessage()
    {
        // Hidden when leftMessageText is blank, but the text is assigned anyway.
        binding.fieldLeftMessage.visibility = if (model.hasLeftMessage()) View.VISIBLE else View.GONE
        binding.fieldLeftMessage.text = model.leftMessageText.get(viewContext)
        // In the error state the error style's warning color is used; otherwise the current
        // style's input-limit color.
        binding.fieldLeftMessage.setTextColor(
            (if (model.hasError) model.errorComponentStyle.computeInputLimitWarningTextColor(themeContext)
            else model.componentStyle.computeInputLimitTextColor(themeContext)).get(viewContext)
        )
        binding.fieldInputLimit.visibility = if (model.rightMessageText.isNotBlank) View.VISIBLE else View.GONE
        binding.fieldInputLimit.text = model.rightMessageText.get(viewContext)
        // The listener is reset on every populate and does nothing while rightMessageHandler is
        // null.
        binding.fieldInputLimit.setOnClickListener { model.rightMessageHandler?.invoke() }
    }

    override fun onPropertyChanged(property: String)
    {
        // Only the left-message property is handled, and only once a root view exists;
        // onRenderLayout then repaints the border and fill in the style that hasError now selects.
        if (property == EditModel.PROPERTY_LEFT_MESSAGE && hasRootView())
        {
            populateLeftMessage()
            onRenderLayout()
        }
    }

    override fun onEnableChanged(enabled: Boolean)
    {
        // Reruns the same updater call as onRenderLayout, without redrawing the colors.
        if (hasRootView()) EditComponentUpdater(this, 2).accept(model)
    }

    override fun onFocusRequested()
    {
        if (hasRootView()) binding.fieldInput.requestFocus()
    }
}
