/*
 * Builds a pill-shaped, single-line search row in code and turns typing into debounced search
 * requests. Each text change cancels pendingSearch and posts it again on the main-thread handler,
 * so it fires only after a pause of SEARCH_DELAY_MS. The keyboard's search key cancels that post
 * and calls runAction at once, which stores the trimmed term through the model. onPopulateView
 * writes the model's term back into the field. toggleSearch and clearIfFocused focus, clear or
 * hide the bar. createView must run before the other callbacks, which use the lateinit views.
 */
package com.syrino.android.app.component.searchbar

import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import app.actions4.DispatchAction
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.CustomEditText

/**
 * A search field with a search icon and a clear button. A new term is sent to the model when
 * typing pauses (SEARCH_DELAY_MS) or on the keyboard's search key.
 */
class SearchBarComponent(model: SearchBarModel) : BaseComponent<SearchBarComponent, SearchBarModel>(model)
{
    companion object
    {
        const val SEARCH_DELAY_MS = 400L
    }

    /** When set, the next pending search is dropped once (the text was set from code). */
    var suppressNextAction: Boolean = false

    private lateinit var field: CustomEditText
    private lateinit var searchIcon: ImageView
    private lateinit var clearIcon: ImageView
    private lateinit var backArrow: ImageView
    /**
     * Bound to the main looper, so the delayed search runs on the UI thread, where the field may
     * be touched.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance, so removeCallbacks can cancel exactly the post made earlier.
     */
    private val pendingSearch = Runnable { DispatchAction(this, 24).run() }

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    {
        val context = inflater.context
        val density = context.resources.displayMetrics.density
        // Icons are 20 dp; at density 3.0 this is 60 px.
        val iconSize = (20 * density).toInt()
        searchIcon = ImageView(context).apply { setImageResource(R.drawable.ic_search_24) }
        clearIcon = ImageView(context).apply { setImageResource(R.drawable.ic_dismiss_circle_24) }
        backArrow = ImageView(context).apply { setImageResource(R.drawable.ic_arrow_back_24) }
        field = CustomEditText(context).apply {
            background = null
            maxLines = 1
            isSingleLine = true
            // Puts a search key on the keyboard; the editor listener checks for its action id.
            imeOptions = EditorInfo.IME_ACTION_SEARCH
        }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            val padding = (12 * density).toInt()
            setPadding(padding, 0, padding, 0)
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (40 * density).toInt())
            addView(backArrow, LinearLayout.LayoutParams(iconSize, iconSize))
            addView(searchIcon, LinearLayout.LayoutParams(iconSize, iconSize))
            // A width of 0 with weight 1 gives the field all the space left between the icons.
            addView(field, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(clearIcon, LinearLayout.LayoutParams(iconSize, iconSize))
        }
        attachRootView(root, inflater)
        return root
    }

    override fun onInitializeLayout(view: View)
    {
        field.addTextChangedListener(object : TextWatcher
        {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?)
            {
                // The clear icon follows the raw text on every edit, including setText calls made
                // from code.
                clearIcon.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                handler.removeCallbacks(pendingSearch)
                // Typing three letters 100 ms apart leaves only the last post, which fires 400 ms
                // after the third letter.
                handler.postDelayed(pendingSearch, SEARCH_DELAY_MS)
            }
        })
        field.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH)
            {
                // Dropping the pending post stops the same term from also being sent after the
                // delay.
                handler.removeCallbacks(pendingSearch)
                runAction()
                AppUtil.hideKeyboard()
                // Returning true consumes the search action; other action ids go on to the default
                // handling.
                true
            }
            else false
        }
        backArrow.setOnClickListener { model.onBackArrowClickListener?.invoke() }
        clearIcon.setOnClickListener {
            // setText triggers afterTextChanged, which hides the clear icon and schedules a search
            // for the empty text.
            field.setText("")
            model.signalClearFieldClick()
        }
    }

    /** Sends the field's current term to the model. */
    fun runAction()
    {
        // The field is lateinit; before createView has run there is nothing to read.
        if (!hasRootView()) return
        model.signalNewSearchTerm(field.trimmedText)
    }

    /** Shows the bar and focuses it, or clears and hides it. */
    fun toggleSearch(active: Boolean)
    {
        if (active)
        {
            model.show()
            // The model is shown even without a view; focus and the keyboard need the field to
            // exist.
            if (hasRootView())
            {
                field.requestFocus()
                AppUtil.showKeyboard(field)
            }
        }
        else
        {
            if (hasRootView())
            {
                field.setText("")
                AppUtil.hideKeyboard()
            }
            model.gone()
        }
    }

    /** Clears the field if it has focus (leaving a screen with the search open). */
    fun clearIfFocused()
    {
        if (hasRootView() && field.hasFocus())
        {
            field.setText("")
            field.clearFocus()
        }
    }

    override fun onRenderLayout()
    {
        val style = model.style
        rootView.background = GradientDrawable().apply {
            // A radius far larger than half the 40 dp height gives fully rounded ends.
            cornerRadius = 1000f
            setColor(style.backgroundColor.get(viewContext))
        }
        field.setTextColor(style.textColor)
        field.setHintTextColor(style.hintColor)
        searchIcon.setColorFilter(style.iconColor.get(viewContext))
        clearIcon.setColorFilter(style.iconColor.get(viewContext))
        backArrow.setColorFilter(style.iconColor.get(viewContext))
    }

    override fun onPopulateView()
    {
        field.hint = model.searchHint.get(viewContext)
        // Writing only on a mismatch keeps the cursor in place when the field already matches; if
        // the user typed "cat " the model stores the trimmed "cat", so the field is rewritten to
        // "cat".
        if (field.text?.toString() != model.searchTerm)
        {
            suppressNextAction = true
            field.setText(model.searchTerm)
            field.setCursorToEnd()
        }
        // This uses the model's term, where blank counts as empty, unlike the text watcher, which
        // uses the raw text.
        clearIcon.visibility = if (model.hasSearchTerm()) View.VISIBLE else View.GONE
        backArrow.visibility = if (model.isBackArrowVisible()) View.VISIBLE else View.GONE
        // The search icon shows exactly when the back arrow does not, so the arrow takes its
        // place.
        searchIcon.visibility = if (model.isBackArrowVisible()) View.GONE else View.VISIBLE
        if (model.showWithFocus && !field.hasFocus()) field.requestFocus()
    }
}
