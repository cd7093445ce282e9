/*
 * Builds the field in code as a vertical stack: a badge, then a row of left icon, edit text, clear
 * button and right icon, then the counter. Text flows one way through a TextWatcher into
 * model.inputText and the change handler, and the other way in onPopulateView, which writes the
 * model's text into the field only when it differs. updateDecorations recomputes what is visible
 * after every edit and every populate. The lateinit views exist only after createView, so the text
 * getter reads the model before then.
 */
package com.syrino.android.ui.components

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import app.compose.ui.EditorActionHandler
import app.compose.ui.FocusChangeHandler
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.CustomEditText
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.CustomTextView

/**
 * The older text field: an edit text with an optional clear button and a remaining-characters
 * counter. Every change is stored in the model and sent to the text change handler. The style
 * number is kept for callers; style 23 makes a multi-line field.
 */
class LegacyEditComponent(model: LegacyEditModel) : BaseComponent<LegacyEditComponent, LegacyEditModel>(model)
{
    /**
     * Applied on the next render; only 23 changes anything, by ORing TYPE_TEXT_FLAG_MULTI_LINE
     * into the input type.
     */
    var style: Int = 0
        private set
    /**
     * Default is text with sentence capitalisation; setInputStyle replaces the whole value, flags
     * included.
     */
    private var inputType: Int = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
    private var textChangeHandler: MNConsumer<String>? = null
    var editorActionResponder: MNTriResponder<Boolean, LegacyEditComponent, Int, KeyEvent?>? = null

    lateinit var inputEditText: CustomEditText
        private set
    private lateinit var clearButton: ImageView
    private lateinit var limitText: CustomTextView

    /** The remaining-characters counter under the field. */
    val inputLimit: CustomTextView
        get() = limitText

    /** Icons before and after the field (shown when the model names one), and the badge above it. */
    lateinit var leftIcon: ImageView
        private set
    lateinit var rightIcon: ImageView
        private set
    lateinit var badgeFloat: BadgeView
        private set

    /** The text in the field. */
    val text: String
        get() = if (hasRootView()) inputEditText.text?.toString() ?: "" else model.inputText

    val inputText: String
        get() = text

    fun setStyle(style: Int): LegacyEditComponent = apply { this.style = style }

    /**
     * Takes effect on the next onRenderLayout, which still adds the multi-line flag for style 23.
     */
    fun setInputStyle(inputType: Int): LegacyEditComponent = apply { this.inputType = inputType }

    fun setTextChangeHandler(handler: MNConsumer<String>?): LegacyEditComponent = apply { textChangeHandler = handler }

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    {
        val context = inflater.context
        val density = context.resources.displayMetrics.density
        inputEditText = CustomEditText(context)
        clearButton = ImageView(context).apply { setImageResource(R.drawable.ic_dismiss_circle_24) }
        limitText = CustomTextView(context).apply { gravity = Gravity.END }
        leftIcon = ImageView(context)
        rightIcon = ImageView(context)
        badgeFloat = BadgeView(context)
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            // Icons and the clear button are 24dp squares; the edit text takes the remaining width
            // through weight 1.
            val size = (24 * density).toInt()
            addView(leftIcon, LinearLayout.LayoutParams(size, size))
            addView(inputEditText, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(clearButton, LinearLayout.LayoutParams(size, size))
            addView(rightIcon, LinearLayout.LayoutParams(size, size))
        }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(badgeFloat, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(row)
            addView(limitText, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        attachRootView(root, inflater)
        return root
    }

    override fun onInitializeLayout(view: View)
    {
        inputEditText.onFocusChangeListener = FocusChangeHandler(this, 1)
        inputEditText.setOnEditorActionListener(EditorActionHandler(this, 1))
        inputEditText.addTextChangedListener(object : TextWatcher
        {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?)
            {
                val value = s?.toString() ?: ""
                // Storing first keeps model.inputText equal to the field, which lets
                // onPopulateView's comparison skip setText.
                model.inputText = value
                updateDecorations()
                // While events are suspended the model and decorations still update; only the
                // handler is skipped.
                if (!model.areEventsSuspended()) textChangeHandler?.accept(value)
            }
        })
        // Setting empty text fires afterTextChanged, so the model, the decorations and the handler
        // all see the cleared value.
        clearButton.setOnClickListener { inputEditText.setText("") }
        // A tap on the row focuses the field and counts as a click on it.
        view.setOnClickListener { app.actions4.DispatchAction(this, 11).run() }
    }

    /** Runs the model's click handler; [showKeyboard] also opens the keyboard on the field. */
    override fun invokeClickListener(showKeyboard: Boolean)
    {
        if (showKeyboard) com.syrino.android.app.managers.AppUtil.showKeyboard(inputEditText)
        model.signalClick()
    }

    private fun updateDecorations()
    {
        // The clear button shows only when the option is on and the field holds at least one
        // character.
        clearButton.visibility = if (model.hasClearButton && inputEditText.length() > 0) View.VISIBLE else View.GONE
        limitText.visibility = if (model.isShowInputLimit && model.inputLimit > 0) View.VISIBLE else View.GONE
        // Remaining count; for example, a limit of 140 with 25 characters shows 115. It is set
        // even while the counter is hidden.
        limitText.text = (model.inputLimit - inputEditText.length()).toString()
        leftIcon.visibility = if (model.leftIconResId != 0) View.VISIBLE else View.GONE
        if (model.leftIconResId != 0) leftIcon.setImageResource(model.leftIconResId)
        rightIcon.visibility = if (model.rightIconResId != 0) View.VISIBLE else View.GONE
        if (model.rightIconResId != 0) rightIcon.setImageResource(model.rightIconResId)
        badgeFloat.visibility = if (model.badge != null) View.VISIBLE else View.GONE
        badgeFloat.setBadgeModel(model.badge)
    }

    override fun onRenderLayout()
    {
        // Style 23 gives, for example, TYPE_CLASS_TEXT | CAP_SENTENCES | MULTI_LINE with the
        // default type.
        inputEditText.inputType = if (style == 23) inputType or InputType.TYPE_TEXT_FLAG_MULTI_LINE else inputType
        // LengthFilter caps both typing and pasting at inputLimit. A limit of 0 or less replaces
        // the filters with an empty array, which removes any set elsewhere.
        inputEditText.filters = if (model.inputLimit > 0) arrayOf(InputFilter.LengthFilter(model.inputLimit)) else arrayOf()
        inputEditText.setTextColor(MNColor.textPrimaryColor)
        inputEditText.isEnabled = model.isEnabled()
    }

    override fun onPopulateView()
    {
        inputEditText.hint = model.hintText
        // Skipping setText when the text already matches avoids firing the watcher again and
        // resetting the cursor.
        if (inputEditText.text?.toString() != model.inputText) inputEditText.setText(model.inputText)
        updateDecorations()
    }
}
