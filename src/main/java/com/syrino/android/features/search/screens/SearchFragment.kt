/*
 * Builds the search screen and ties it to one shared view model. Each time the view is set up, the
 * component slots are cleared and refilled. The fill puts a title, a search bar, a filter-and-sort
 * badge list and a divider in the header, and a phased container of three binders in the body, all
 * backed by the view model's models. Only the first setup copies the launch arguments into the
 * view model and installs its sort and space-filter handlers. The companion create method writes
 * those same argument keys, which setup reads back with defaults.
 */
package com.syrino.android.features.search.screens

import androidx.lifecycle.ViewModelProvider
import app.dispatch4.SwitchAction
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.viewModels
import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.style.DarkWithWhiteTextSearchBarStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.profile.screens.ProfileScreenProvider
import com.syrino.android.features.search.components.SearchInitialStateHeaderComponent
import com.syrino.android.features.search.constants.SearchSortOrderType
import com.syrino.android.features.search.constants.SearchSortType
import com.syrino.android.features.search.models.SearchInitialStateHeaderModel
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.ui.components.BadgeListComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.containers.phasedcontainer.PhasedComponentBinder
import com.syrino.android.ui.components.containers.phasedcontainer.PhasedContainerComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import dispatch.SwitchingConsumer
import dialog.overlay.OverlayDismissAction
import searchactions.CustomItemCheckboxContent
import searchactions.RegularItemCheckboxContent
import searchactions.SmallDialogContent
import kotlin.jvm.JvmStatic

@FeedNavigation
@StabilityInferred(parameters = 0)
class SearchFragment : FullComponentFragment(), DisableSpaceContext {
    private val recyclerComponent = RecyclerComponent(RecyclerModel())
    val initialStateHeaderComponent = SearchInitialStateHeaderComponent(SearchInitialStateHeaderModel())
    private val titleComponent = TitleComponent(TitleModel.createFor(this))

    /**
     * The getter's JVM name is changed because a Kotlin getter for viewModel would otherwise have
     * the same JVM signature as the explicit getViewModel function below.
     */
    @get:JvmName("viewModelValue")
    val viewModel: SearchFragmentModel by viewModels(factoryProducer = { ProfileScreenProvider(22)() as ViewModelProvider.Factory })

    /** Call form of [viewModel] (first-commit ui.dialogs.CallbackDispatcher 10 calls it). */
    fun getViewModel(): SearchFragmentModel = viewModel

    /**
     * This flag lives on the fragment instance, not the view, so returning to a rebuilt view does
     * not reset the view model's term, space, filters or handlers back to the launch arguments.
     */
    private var componentsSetUp = false

    /**
     * A view model space that is null or not an OwnableSpace fails the safe cast, so the current
     * network is used instead.
     */
    override val primarySpaceContext: OwnableSpace get() = viewModel.space as? OwnableSpace ?: Network.current()

    override fun onSetupComponents() {
        // The slots keep their components past the view (Back makes it again): rebuilt below, they start empty.
        clearAllComponents()
        if (!componentsSetUp) {
            // The flag is set before any of the one-time work, so that work runs at most once per
            // fragment instance.
            componentsSetUp = true
            // The fallbacks -1, empty string and an empty array are what an unset argument yields,
            // so the search starts unscoped with no term and no tag filters. The term goes first: the
            // space id's setter hands both to the results before their first load.
            viewModel.searchTerm = getArgumentSafe("search_term", String.empty())
            viewModel.spaceId = getArgumentSafe("space_id", -1L)
            viewModel.filterTagIds = getArgumentSafe("space_filter_ids", LongArray(0))

            // Available sort options: relevance, newest first, oldest first
            val relevanceSort = SearchFragmentModel.SearchSort(SearchSortType.RELEVANCE, SearchSortOrderType.DESCENDING)
            val newestSort = SearchFragmentModel.SearchSort(SearchSortType.CREATED_AT, SearchSortOrderType.DESCENDING)
            val oldestSort = SearchFragmentModel.SearchSort(SearchSortType.CREATED_AT, SearchSortOrderType.ASCENDING)

            // The same three SearchSort instances go into the menu items and into the trailing
            // arguments, so the handler receives the very objects its items hold.
            viewModel.onSortClickedHandler = RegularItemCheckboxContent(
                arrayListOf(
                    ActionWithTitle(
                        MNString.fromStringRes(R.string.sort_by_relevance),
                        CustomItemCheckboxContent(
                            viewModel,
                            relevanceSort,
                            1
                        )
                    ),
                    ActionWithTitle(
                        MNString.fromStringRes(R.string.sort_by_latest),
                        CustomItemCheckboxContent(
                            viewModel,
                            newestSort,
                            2
                        )
                    ),
                    ActionWithTitle(
                        MNString.fromStringRes(R.string.sort_by_oldest),
                        CustomItemCheckboxContent(
                            viewModel,
                            oldestSort,
                            0
                        )
                    ),
                ),
                this,
                viewModel,
                relevanceSort,
                newestSort,
                oldestSort
            )

            // This reads the raw argument with the same -1 fallback as the view model's space id,
            // so it holds the launch value rather than any later change.
            val currentSpaceId = getArgumentSafe("space_id", -1L)
            // The menu always has the all-spaces entry and at most one more.
            val spaceDisplay = arrayListOf(
                ActionWithTitle(
                    R.string.specific_space_filter_all_spaces,
                    SwitchAction(viewModel, 18)
                )
            )
            // A specific space can only be offered when the search is not network-wide
            if (currentSpaceId != Network.current().id) {
                // The title looks the space up through the view model's id and falls back to an
                // empty string when no space is found. The action carries the argument id, and
                // both ids start from the same argument.
                spaceDisplay.add(
                    ActionWithTitle(
                        Spaces.get(viewModel.spaceId)?.name ?: String.empty(),
                        OverlayDismissAction(viewModel, currentSpaceId, 2)
                    )
                )
            }
            viewModel.onSpaceFilterClickedHandler = SwitchingConsumer(spaceDisplay, 18)
        }

        // This runs outside the one-time block, so every setup refreshes the header with the view
        // model's current space name.
        initialStateHeaderComponent.model.apply {
            text = resolveString(2131886889)
            space = viewModel.space.name
        }

        val search = ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder)
        // The background takes the MNColor itself, while the header colour is resolved against
        // this fragment with get first.
        setBackgroundColor(search)
        withHeaderBackgroundColor(ifDarkLight(MNColor.grey_2, MNColor.semantic_placeholder).get(this))

        // The model is configured before attachToFragment, so the title is attached in its final
        // state.
        titleComponent.model.apply {
            setTitle(R.string.search_toolbar)
            toggleBottomDivider(false)
            colorStyle = TitleColorStyle.DEFAULT_DARK
            cornerStyle = 0
            setPrimaryLeftAsDrawer()
        }
        titleComponent.attachToFragment(this)

        // The bar wraps the view model's own model, so typed text outlives the view. Copying
        // searchTerm back on every setup makes a rebuilt bar show the current term.
        val searchBarComponent = SearchBarComponent(viewModel.searchBarModel)
        viewModel.searchBarModel.apply {
            showWithFocus = false
            searchHint = MNString.fromStringRes(R.string.search_within_x_hint, viewModel.space.name)
            searchTerm = viewModel.searchTerm
            style = DarkWithWhiteTextSearchBarStyle()
        }

        val filterAndSortBadgeListComponent = BadgeListComponent(viewModel.filterAndSortBadgeListModel).also {
            // The same nudge spacing is used for the first three padding values, and paragraph
            // spacing for the last.
            val margin = resolveDimen(R.dimen.spacing_nudge)
            it.model.onBadgeClickHandler = SwitchingConsumer(this, 17)
            it.withPadding(
                margin,
                margin,
                margin,
                resolveDimen(R.dimen.spacing_paragraph)
            )
        }

        // Header components are added in this order: search bar, badge list, then divider.
        addHeaderComponent(searchBarComponent)
        addHeaderComponent(filterAndSortBadgeListComponent)
        addHeaderComponent(DividerComponent.separator(ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder), true))

        // The view model builds the container's model from three binders. Each binder wraps
        // SmallDialogContent for this fragment, with the indexes 0, 1 and 2.
        addBodyComponent(
            PhasedContainerComponent(
                viewModel.initPhasedContainerModel(
                    listOf(
                        PhasedComponentBinder.createFrom(SmallDialogContent(this, 0)),
                        PhasedComponentBinder.createFrom(SmallDialogContent(this, 1)),
                        PhasedComponentBinder.createFrom(SmallDialogContent(this, 2))
                    )
                )
            )
        )
    }

    /**
     * Returning false keeps the fragment from making its body scrollable.
     */
    override fun canBodyScroll(): Boolean = false

    companion object {
        /**
         * For example, create(5L, "cats", 1L, 2L) stores space 5, term "cats" and filters [1, 2].
         * With no filter ids, the vararg stores an empty array, the same as the fallback used when
         * the argument is read.
         */
        @JvmStatic
        fun create(
            spaceId: Long,
            searchTerm: String? = String.empty(),
            vararg filterTagIds: Long
        ) = SearchFragment().apply {
            arguments = Bundle().apply {
                putLong("space_id", spaceId)
                putString("search_term", searchTerm)
                putLongArray("space_filter_ids", filterTagIds)
            }
        }
    }
}
