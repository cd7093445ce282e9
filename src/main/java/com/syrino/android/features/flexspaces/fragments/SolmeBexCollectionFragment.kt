/*
 * Shows one collection as a screen: a title header above a recycler body whose items go to
 * whichever registered binder accepts them, such as gallery carousels or space cards. The
 * collection id travels in the fragment arguments set by createForCollection and is read lazily,
 * so the arguments must exist before collection is first touched. onSetupComponents builds the
 * header and the body, registers the binders and starts the first load, and pull-to-refresh
 * repeats that load. On each resume the collection is reported to the drawer and saved as the
 * sticky destination.
 */
package com.syrino.android.features.flexspaces.fragments

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.models.User
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.carousel.components.DiscoveryCardCarouselComposite
import com.syrino.android.features.carousel.components.DiscoveryCardCarouselModel
import com.syrino.android.features.content.shared.LegacyPromoCardComponent
import com.syrino.android.features.content.shared.LegacyPromoCardModel
import com.syrino.android.features.drawer.constants.ShowDrawerButton
import com.syrino.android.features.flexspaces.api.SolmeBexCollection
import com.syrino.android.features.flexspaces.decorations.SolmeBexCollectionDecoration
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import solmebex.SolmeBexCollectionPageModel
import java.io.Serializable
import kotlinx.coroutines.launch

@FeedNavigation
@ShowDrawerButton
class SolmeBexCollectionFragment : FullComponentFragment(), CurrentNetworkContext {
    companion object {
        /**
         * Builds the fragment with its id stored under "collection_id", the key that collection
         * reads back. A new fragment has no arguments, so a fresh Bundle is made and then
         * assigned.
         */
        fun createForCollection(solmeBexCollectionId: Long): SolmeBexCollectionFragment {
            val fragment = SolmeBexCollectionFragment()
            val arguments = fragment.arguments ?: Bundle()
            val argumentMap = mutableMapOf<String, Serializable>()
            argumentMap["collection_id"] = solmeBexCollectionId
            for ((key, value) in argumentMap) {
                arguments.putSerializable(key, value)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Lazy because requireArguments throws until arguments are set; the lookup runs on first use
     * and is then cached for the fragment's life.
     */
    val collection by lazy {
        SolmeBexCollection.get(requireArguments().getLong("collection_id"))
    }

    /**
     * One instance is shared by the adapter and the item decoration, so both work from the same
     * helper.
     */
    val itemDecorationHelper = SolmeBexCollectionPageModel(this)

    /**
     * Lazy because requireContext only works once the fragment is attached, which is not yet true
     * at construction.
     */
    val componentAdapter by lazy {
        ComponentAdapter.create(lifecycleScope, itemDecorationHelper, requireContext())
    }

    private val headerComponent = TitleComponent(TitleModel())
    val bodyComponent = RecyclerComponent(RecyclerModel())

    /**
     * A getter rather than a stored value, so each read re-checks the current user's role; the
     * refresh listener reads it again for that reason.
     */
    private val emptyStateText: MNString
        get() = if (User.current().isHostOrModerator) {
            MNString.fromStringRes(R.string.space_empty_state_no_spaces)
        } else {
            MNString.fromStringRes(R.string.empty_state_no_spaces)
        }

    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents() {
        val headerModel = headerComponent.model
        headerModel.setTitle(collection.name)
        headerModel.setPrimaryLeftDefault(this@SolmeBexCollectionFragment)

        // Only hosts and moderators get the edit icon. The debouncer's lock is passed to
        // SolmeBexCollectionOptions.show together with the header.
        if (User.current().isHostOrModerator) {
            headerModel.setPrimaryRightIcon(
                R.drawable.ic_edit_24,
                MNDebouncer().lockableConsumer<IconGutterModel> { _, lock ->
                    SolmeBexCollectionOptions.show(this, headerComponent, lock)
                }
            )
        }

        headerComponent.attachToFragment(this)
        addHeaderComponent(headerComponent)

        // Each item goes to the binder whose canBind matches. The solmebex binders split by
        // membership and by the privacy breakdown flag.
        componentAdapter.registerComponentBinder(object : ComponentBinder<SearchResultData, DiscoveryCardCarouselComposite> {
            override fun createComponent(): DiscoveryCardCarouselComposite {
                return DiscoveryCardCarouselComposite(
                    DiscoveryCardCarouselModel()
                )
            }

            // Claims only gallery results; the space binders below check isSolmeBex instead.
            override fun canBind(data: SearchResultData): Boolean {
                return data.isGallery
            }

            override fun populateComponent(component: DiscoveryCardCarouselComposite, data: SearchResultData) {
                val model = component.model
                // Keep the parent list from stealing touches while the carousel is being swiped
                model.onInterceptTouchHandler = { disallow ->
                    view?.parent?.requestDisallowInterceptTouchEvent(disallow)
                }
                model.searchResultData = data.gallery
                // markDirty comes after both fields are set, so the component is flagged only once
                // the model is complete.
                model.markDirty()
            }
        })

        // The collection and member binders are registered before the legacy promo card and
        // non-member binders.
        componentAdapter.registerComponentBinder(SolmeBexCollectionBinder())
        componentAdapter.registerComponentBinder(SolmeBexMemberComposeBinder())
        componentAdapter.registerComponentBinder(object : ComponentBinder<SearchResultData, LegacyPromoCardComponent> {
            override fun createComponent(): LegacyPromoCardComponent {
                val model = LegacyPromoCardModel()
                model.style = LegacyPromoCardModel.Style.COLOR_SPACE
                return LegacyPromoCardComponent(model)
                    .withBottomMarginRes(R.dimen.s16)
                    .withTopMargin(0)
            }

            // This card shows only while the privacy breakdown flag is off. When it is on,
            // SolmeBexNonMemberComposeBinder takes non-members instead.
            override fun canBind(data: SearchResultData): Boolean {
                // isSolmeBex is checked first, so data.solmeBex is read only for space results.
                // With the flag off, a non-member space lands here; with it on, this card never
                // matches.
                return data.isSolmeBex &&
                        !User.current().isSolmeBexMember(data.solmeBex.id) &&
                        TransitionalFeatureFlag.PRIVACY_BREAKDOWN.isNotEnabled() // solmebex privacy breakdown adds its own non-member cards
            }

            override fun populateComponent(component: LegacyPromoCardComponent, data: SearchResultData) {
                val model = component.model
                // onClickHandler captures the component and the raw data, which are passed on to
                // SpaceNavigator when the card is tapped.
                model.solmeBex = data.toSolmeBex(false)
                model.onClickHandler = {
                    SpaceNavigator.showSpace(this@SolmeBexCollectionFragment, component, data)
                }
                model.markDirty()
            }
        })
        componentAdapter.registerComponentBinder(SolmeBexNonMemberComposeBinder())

        val recyclerModel = bodyComponent.model
        // Set once here and again on every refresh, so the text tracks role changes.
        recyclerModel.emptyStateText = emptyStateText
        recyclerModel.layoutManager = LinearLayoutManager(requireContext())
        recyclerModel.adapter = componentAdapter
        // Shares the adapter and itemDecorationHelper, the same helper object the adapter was
        // created with.
        recyclerModel.itemDecorator = SolmeBexCollectionDecoration(componentAdapter, itemDecorationHelper)
        recyclerModel.enableNestedScrolling = true
        // Resets the empty-state text, then reloads inside lifecycleScope so the reload is
        // cancelled if the fragment's lifecycle ends.
        recyclerModel.onRefreshListener = {
            bodyComponent.model.emptyStateText = emptyStateText
            lifecycleScope.launch {
                // The no-op action and consumer mean this screen does nothing with the refresh's
                // completion or result.
                componentAdapter.forceRefresh(MNAction {}, MNConsumer {})
            }
        }

        addBodyComponent(bodyComponent)
        // The first load starts right after the body is added and uses the same forceRefresh call
        // as pull-to-refresh.
        lifecycleScope.launch {
            componentAdapter.forceRefresh(MNAction {}, MNConsumer {})
        }
    }

    /**
     * Runs on every resume, so coming back to this screen reports this collection to the drawer
     * again and overwrites the saved sticky destination with it.
     */
    override fun onResume() {
        super.onResume()

        // The safe call skips the drawer update when there is no drawer view model.
        navigationDrawerViewModel?.onCollectionResumed(collection.id)

        // Updating the sticky navigation destination
        SharedPrefUtil.putString(
            SharedPrefsConfig.getStickyNavigationDestinationKey(),
            JsonConverter.serializeStickyNavigationDestination(
                StickyNavigationDestination.createForCollection(collection)
            )
        )
    }
}
