/*
 * Shows a discovery screen for the one space passed in through the fragment arguments, with a
 * title bar (unless the space is home), a list of discovery items, an empty-state text and
 * pull-to-refresh. `onSetupComponents` builds the title, adapter and recycler, and `onViewCreated`
 * starts the first fetch. `loadDiscoveryContents` sets the adapter's loading flag, and its
 * callbacks swap in `items` and reset the flag. `discoveryAdapter` is lateinit, so it must be
 * assigned in `onSetupComponents` before the fetch or `onResume` use it. `onResume` redraws the
 * list, and only for the current network records the sticky destination and sets up the floating
 * button.
 */
package com.syrino.android.features.carousel.screens

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.SearchAndDiscoverySupportedTypes
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.eventBus
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isCurrentNetwork
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.carousel.adapters.DiscoveryAdapter
import com.syrino.android.features.drawer.constants.ShowDrawerButton
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.features.globalcreation.GlobalCreationManager
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.presenters.utils.LogSubsystem
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.decorations.SpaceDecoration
import com.syrino.android.ui.fragments.component.FullComponentFragment

@FeedNavigation
@ShowDrawerButton
class DiscoveryFragment : FullComponentFragment(), SpaceContext
{
    //region Variables
    private val emptyStateComponent = TextComponent(TextModel())
    private val recyclerComponent = RecyclerComponent(RecyclerModel())
    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    // False for the home space. This one flag gates the title setup, the go-live icon refresh and
    // the event bus subscription, so all three stay in step.
    private val titleEnabled by lazy { !space.isHome }
    // Read lazily from the arguments on first use. If the fragment was not built through
    // `forSpace` (no `ARGUMENT_SPACE` entry), the cast fails at that first access.
    val space: OwnableSpace by lazy { arguments?.getSerializable(ARGUMENT_SPACE) as OwnableSpace }
    override val primarySpaceContext get() = space

    // Assigned in `onSetupComponents`. Reading it earlier throws, because it is lateinit.
    lateinit var discoveryAdapter: DiscoveryAdapter

    // Holds the last successful fetch result. It is replaced as a whole, never merged, and stays
    // unchanged when a fetch fails.
    var items = listOf<Any>()
    //endregion

    companion object
    {
        const val ARGUMENT_SPACE = "space"

        // Builds the fragment with the space stored under `ARGUMENT_SPACE`, which the lazy `space`
        // property later reads back.
        fun forSpace(space: OwnableSpace): DiscoveryFragment
        {
            val args = Bundle().apply {
                putSerializable(ARGUMENT_SPACE, space)
            }
            return DiscoveryFragment().apply {
                arguments = args
            }
        }
    }

    private fun loadDiscoveryContents()
    {
        // Loading is set before the request. Both the success and the failure callbacks clear it,
        // so a failed fetch does not leave the list stuck loading.
        discoveryAdapter.loading = true
        val networkId: Long = space.id
        val types = buildList {
            add(SearchAndDiscoverySupportedTypes.MEMBERS.value)
            add(SearchAndDiscoverySupportedTypes.POSTS.value)
            add(SearchAndDiscoverySupportedTypes.EVENTS.value)
            add(SearchAndDiscoverySupportedTypes.FLEX_SPACES.value)
        }
        // On success the new items replace the old ones and the whole list is redrawn. On failure
        // only the loading flag changes, so the previous items remain visible.
        NetworkPresenter.fetchDiscoveryContents(this, networkId, 10, types, { contents ->
            items = contents.items
            discoveryAdapter.loading = false
            discoveryAdapter.notifyDataSetChanged()
        }, {
            discoveryAdapter.loading = false
        })
    }

    // Called at setup and again on every event bus emission, so the go-live icon appears or
    // disappears as `canCurrentUserGoLive` changes. `markDirty` makes the title pick up the
    // change.
    fun updateTitleIcons()
    {
        if (!titleEnabled) return
        val model = titleComponent.model
        if (space.canCurrentUserGoLive) {
            // A new debouncer is built on each refresh, so repeated taps on the current icon reach
            // `goLive` debounced.
            model.setTertiaryRightIcon(R.drawable.ic_toolbar_go_live, MNDebouncer().debouncedConsumer { goLive() })
        } else {
            model.removeTertiaryRightItem()
        }
        model.markDirty()
    }

    //region MBFragment Overrides
    override fun canBodyScroll(): Boolean
    {
        return false
    }

    override fun shouldNotifyChildScrollNotifierParent(): Boolean
    {
        return true
    }

    override fun onResume()
    {
        super.onResume()

        // Redraws with the items already held, without fetching again.
        discoveryAdapter.notifyDataSetChanged()

        // Only the current network records itself as the sticky navigation destination (serialized
        // to JSON in shared prefs) and sets up the global creation button.
        if (space.isCurrentNetwork)
        {
            navigationDrawerViewModel?.onGlobalFeatureResumed(OwnableSpaceFeature.DISCOVERY)
            SharedPrefUtil.putString(
                SharedPrefsConfig.getStickyNavigationDestinationKey(),
                JsonConverter.serializeStickyNavigationDestination(
                    StickyNavigationDestination.createForGlobalFeature(Network.current().discoveryFeature)))
            GlobalCreationManager.initializeFloatingActionButton(this, floatingActionButtonModel)
        }
    }

    override fun onSetupComponents()
    {
        withBodyCenterGravity()

        if (!titleEnabled) {
            titleComponent.model.gone()
        } else {
            val model = titleComponent.model
            model.colorStyle = TitleColorStyle.DEFAULT_DARK
            // Settings appears only for hosts and moderators and Add only when inviting is
            // allowed. The go-live icon is handled by `updateTitleIcons`.
            if (primarySpaceContext.isHostOrModerator) {
                model.setPrimaryRightIcon(R.drawable.ic_toolbar_settings) { navigateToSettings() }
            }
            if (space.canInvite()) {
                model.setSecondaryRightIcon(R.drawable.ic_toolbar_add) { navigateToAddLocations() }
            }
            updateTitleIcons()
            model.setTitle(
                space.let {
                    // A `Network` uses its discovery feature's own name. Any other space gets the
                    // generic discovery string filled with its `siloName`.
                    if (it is Network) it.discoveryFeature.name.get(this)
                    else resolveString(R.string.discovery, it.siloName)
                })
            titleComponent.attachToFragment(this)
        }

        discoveryAdapter = DiscoveryAdapter(this, space)
        // Starts out not loading. `loadDiscoveryContents` sets the flag when it runs.
        discoveryAdapter.loading = false
        discoveryAdapter.setOnTouchChangeListener(::hideKeyboard)

        recyclerComponent.model.apply {
            layoutManager = LinearLayoutManager(context)
            itemDecorator = SpaceDecoration(R.dimen.stroke_between_chat_message, false)
            adapter = discoveryAdapter
            enableNestedScrolling = true
            setMatchParentHeight()
            // Pull-to-refresh runs the same fetch as the first load.
            setOnRefreshListener { loadDiscoveryContents() }
            // The qualified name is needed to pass the fragment's field and not the model's own
            // property of the same name.
            emptyStateComponent = this@DiscoveryFragment.emptyStateComponent
        }

        addBodyComponent(recyclerComponent)

        emptyStateComponent.model.apply {
            text = MNString.fromStringRes(R.string.no_discovery_items_available, space.discoveryFeature.name)
            setStyleResourceId(R.style.MNTextAppearance_Device)
            setHorizontalAnchor(HorizontalAlignment.CENTER)
            color = MNColor.white.ifDarkLight(MNColor.textPrimaryColor)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        LogSubsystem.MAIN_SCREEN_SCROLL.log(
            "DiscoveryFragment: onViewCreated - view.isClickable: ${view.isClickable}, view.isFocusable: ${view.isFocusable}, view.hasOnClickListeners: ${view.hasOnClickListeners()}"
        )
        // One fetch per view creation. Later fetches only come from pull-to-refresh.
        loadDiscoveryContents()

        if (titleEnabled) {
            // Collected while the lifecycle is at least CREATED. Any event triggers an icon
            // refresh, whatever its content.
            collectOnLifecycle(eventBus.subscribe(), Lifecycle.State.CREATED) {
                updateTitleIcons()
            }
        }
    }

    //endregion


    /** Go-live icon: starts a live broadcast in the space. */
    fun goLive() = space.goLive()

    /** Settings icon (hosts and moderators): the space's settings. */
    fun navigateToSettings() = space.navigateToSpaceSettings()

    /** Add icon (shown when the user may invite): the space's invite screen. */
    fun navigateToAddLocations() = space.navigateToInviteMembers(true)
}
