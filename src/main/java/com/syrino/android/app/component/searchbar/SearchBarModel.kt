package com.syrino.android.app.component.searchbar

import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.style.DefaultSearchBarStyle
import com.syrino.android.app.component.searchbar.style.SearchBarStyle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The search field: its term and hint, its colors, and the listeners told about a new term (after
 * typing pauses or on the keyboard's search key) and about the clear button.
 */
class SearchBarModel : BaseComponentModel<SearchBarModel>()
{
    companion object
    {
        @JvmStatic
        fun create(style: SearchBarStyle): SearchBarModel = SearchBarModel().apply { this.style = style }
    }

    var searchTerm: String = ""
    var searchHint: MNString = MNString.fromStringRes(R.string.search_placeholder)
    var style: SearchBarStyle = DefaultSearchBarStyle()
    /** Whether the keyboard opens on the field as soon as the bar is shown. */
    var showWithFocus: Boolean = true

    private var newSearchTermListener: MNConsumer<String>? = null

    /** Lambda form of the new-term listener; it receives the term. */
    var onNewSearchTermListener: ((String) -> Unit)? = null

    /** A back arrow in place of the search icon, shown while there is a term (or always, with showBackArrowWhileEmpty). */
    var showBackArrow: Boolean = false
    var showBackArrowWhileEmpty: Boolean = false
    var onBackArrowClickListener: (() -> Unit)? = null

    fun isBackArrowVisible(): Boolean = showBackArrow && (showBackArrowWhileEmpty || hasSearchTerm())
    private var clearFieldClickListener: MNAction? = null

    fun hasSearchTerm(): Boolean = searchTerm.isNotBlank()

    fun setSearchTerm(term: String): SearchBarModel = apply { searchTerm = term }

    fun setShowWithFocus(show: Boolean): SearchBarModel = apply { showWithFocus = show }

    fun setSearchHint(@StringRes hintRes: Int): SearchBarModel = apply { searchHint = MNString.fromStringRes(hintRes) }

    fun setSearchHint(hint: MNString): SearchBarModel = apply { searchHint = hint }

    fun setOnNewSearchTermListener(listener: MNConsumer<String>?): SearchBarModel = apply { newSearchTermListener = listener }

    fun setOnClearFieldClickListener(listener: MNAction?): SearchBarModel = apply { clearFieldClickListener = listener }

    /** Stores the term and tells the listener. */
    fun signalNewSearchTerm(term: String)
    {
        searchTerm = term
        MNCallback.safeInvoke(newSearchTermListener, term)
        onNewSearchTermListener?.invoke(term)
    }

    fun signalClearFieldClick()
    {
        MNCallback.safeInvoke(clearFieldClickListener)
    }
}
