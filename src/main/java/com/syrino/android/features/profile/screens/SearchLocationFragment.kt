/*
 * Shows a full-screen location picker with a title, a search bar whose terms feed a paged location
 * loader, and a result list drawn through an adapter. Tapping a result stores it on the current
 * user. Depending on the flag given to create, it then either commits the change to the server
 * behind a loading dialog or just navigates back. Build the fragment through create so that the
 * flag is in its arguments.
 */
package com.syrino.android.features.profile.screens

import android.os.Bundle

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.features.profile.models.LocationLoader
import com.syrino.android.features.profile.service.LocationServiceImpl
import com.syrino.android.features.profile.usecases.GetLocationsUseCaseImpl

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment

import java.io.Serializable
import java.util.LinkedHashMap

class SearchLocationFragment : FullComponentFragment(), DisableSpaceContext {
    /**
     * Read lazily so the arguments set by create are present. A missing bundle or key means false,
     * so a pick is then only stored locally before navigating back.
     */
    private val saveOnServer: Boolean by lazy {
        arguments?.getBoolean(PARAM_SHOULD_SAVE_ON_SERVER) ?: false
    }
    /**
     * Built on first use, in onSetupComponents or a search, so lifecycleScope and viewContext are
     * read then and not at construction.
     */
    val adapter by lazy { createLocationComponentAdapter() }
    private val titleComponent = TitleComponent(TitleModel.createFor(this))

    private val searchBarComponent = SearchBarComponent(SearchBarModel())

    private val recyclerComponent = RecyclerComponent(RecyclerModel())

    /**
     * Set when a commit starts and cleared only in the second callback passed to commitChanges;
     * the first callback navigates back instead.
     */
    private var saving = false

    // Place suggestions for the search bar's term, 100 a time.
    val locationLoader = LocationLoader(100, GetLocationsUseCaseImpl(LocationServiceImpl()))

    /**
     * Registers the location binder, which holds this fragment so that a tapped row can call
     * setLocation.
     */
    private fun createLocationComponentAdapter() = ComponentAdapter.create(lifecycleScope, locationLoader, viewContext)
        .apply { registerComponentBinder(LocationComponentBinder(this@SearchLocationFragment)) }

    // Stores the picked location; either commits it to the server once or just navigates back
    internal fun setLocation(data: LocationData) {
        // Stored before either branch, so the user model holds the pick even when nothing is sent
        // to the server.
        User.current().setLocationData(data)
        if (this.saveOnServer) {
            // A second tap while saving is ignored: the new location is still stored locally, but
            // no further commit or dialog starts.
            if (!this.saving) {
                this.saving = true
                LoadingDialog.showDark()
                User.current().commitChanges(
                    this,
                    { FragmentNavigator.handleBackPressed() },
                    { this.saving = false }
                )
            }
        } else {
            FragmentNavigator.handleBackPressed()
        }
    }

    override fun onSetupComponents() {
        titleComponent.model.also {
            it.setColorStyle(ifDarkLight(TitleColorStyle.DEFAULT_DARK, TitleColorStyle.DEFAULT))
            // The lambda given with the title finishes the host activity rather than popping this
            // screen.
            it.setTitle(R.string.fragment_title_select_your_location) {
                activity?.finish()
            }
        }
        titleComponent.attachToFragment(this)

        searchBarComponent.model.also {
            it.setShowWithFocus(true)
            it.setSearchHint(R.string.search_locations)
            it.setOnNewSearchTermListener { searchTerm ->
                locationLoader.search(searchTerm)
                // The loader is searched first, then the whole adapter is refreshed so the list
                // reflects the new term.
                this.adapter.notifyDataSetChanged()
            }
        }
        addBodyComponent(searchBarComponent)

        recyclerComponent.model.also {
            it.setAdapter(adapter)
            it.setLayoutManager(LinearLayoutManager(viewContext))
            it.setEmptyStateText(R.string.search_location_text_empty_state)
            it.setSwipeToRefreshEnabled(false)
        }
        addBodyComponent(recyclerComponent)

        this.withBodyBackgroundColorRes(ifDarkLight(R.color.grey_ex_light, R.color.grey_lightest))
        LegacyAnalytics.sendGAScreen("Location Picker")
    }

    override fun canScrollUp() = !this.recyclerComponent.isScrolledToTop
    override fun canScrollDown() = !this.recyclerComponent.isScrolledToBottom
    /**
     * The body itself never scrolls; scrolling is reported only from the recycler's position
     * through the two methods above.
     */
    override fun canBodyScroll() = false
    override fun isPopupNavigation() = true

    override fun onStop() {
        super.onStop()
        // Hides the keyboard once the screen stops, since the search bar is shown with focus.
        AppUtil.hideKeyboard()
    }

    companion object {
        fun create(saveOnServer: Boolean): SearchLocationFragment {
            val fragment = SearchLocationFragment()
            // Reuses any existing bundle. Each params value is cast to Serializable; the Boolean
            // flag is stored that way and is later read back with getBoolean.
            val arguments = fragment.arguments ?: Bundle()
            val params: MutableMap<String, Any> = LinkedHashMap()
            params[PARAM_SHOULD_SAVE_ON_SERVER] = saveOnServer
            for ((key, value) in params) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }

        private const val PARAM_SHOULD_SAVE_ON_SERVER = "save_on_server"
    }
}
