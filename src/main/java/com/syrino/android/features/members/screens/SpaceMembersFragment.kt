/*
 * Shows a space's members as a swipeable set of tabs under a title bar, with an invite button and
 * a filter badge that doubles as a tab picker. The companion factories put the owning space, an
 * optional secondary space, a popup flag and a start tab into the argument Bundle, and lazy
 * properties read them back with fallbacks. onCreateView picks the start tab, builds the title bar
 * and button only for a Network owning space, and refills the shared tabs list. It then hands the
 * tabs to TabsAdapter and calls switchToTab, in that order. onViewCreated subscribes to the event
 * bus so the live-video icon follows later changes.
 */
package com.syrino.android.features.members.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Lifecycle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonComponent
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.Elevation
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.databinding.SpaceMembersFragmentBinding
import com.syrino.android.extensions.autoCleared
import com.syrino.android.extensions.eventBus
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isCurrentNetwork
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.setElevation
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.customfields.constants.ResponseType
import com.syrino.android.features.drawer.constants.ShowDrawerButton
import com.syrino.android.features.peopleexplorer.views.fragments.PeopleExplorerListFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable
import timber.log.Timber

@FeedNavigation
@ShowDrawerButton
class SpaceMembersFragment : MBFragment(), SpaceContext
{
    // The tab order in the pager comes from the addTab calls in onCreateView, not from this
    // declaration order; each value is also passed to the list fragment of its tab.
    enum class MemberListType
    {
        EXPLORE,
        TOP,
        NEAR_YOU,
        NEWEST,
        ALL
    }
    // Assigned in onCreateView; switchToTab and the filter badge read it, so they need a view to
    // have been created first.
    private var binding: SpaceMembersFragmentBinding by autoCleared()

    // Lazy, so the argument is read once on first use; Network.current() is used when the key is
    // absent.
    val owningSpace: OwnableSpace by lazy { getArgumentSafe<OwnableSpace>("owning_space", Network.current()) }
    // Fragments made by the second create overload never store this key and so get the
    // Segment.empty() fallback.
    private val secondarySpace: NonOwnableSpace by lazy { getArgumentSafe<NonOwnableSpace>("secondary_space", Segment.empty()) }
    // The position in this list is both the pager page index and the item id in the filter badge's
    // popup menu.
    val tabs = mutableListOf<MemberListItem>()
    /** The tabs, as the tab picker reads them. */
    val memberTabs: List<MemberListItem> get() = tabs
    // Created once per fragment instance, so settings made on one view carry over if onCreateView
    // runs again.
    private val titleModel = TitleModel.createFor(this)
    private val titleComponent = TitleComponent(titleModel)
    private val floatingActionButtonComponent = FloatingActionButtonComponent(FloatingActionButtonModel())

    companion object
    {
        // Each option is cast to Serializable before it is stored, so a space that isn't
        // Serializable throws ClassCastException here instead of failing later.
        fun create(owningSpace: OwnableSpace, secondarySpace: NonOwnableSpace, displayInPopup: Boolean = false): SpaceMembersFragment
        {
            val fragment = SpaceMembersFragment()
            val arguments = fragment.arguments ?: Bundle()
            val options = LinkedHashMap<String, Any>()
            options["owning_space"] = owningSpace
            options["secondary_space"] = secondarySpace
            options["display_in_popup"] = displayInPopup
            for ((key, value) in options)
            {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }

        // Stores only the owning space and, if given, the start tab; with no type, onCreateView
        // computes a default.
        fun create(
            space: OwnableSpace,
            type: MemberListType? = null,
        ): SpaceMembersFragment
        {
            val fragment = SpaceMembersFragment()
            val bundle = Bundle()
            bundle.putSerializable("owning_space", space)
            if (type != null)
            {
                bundle.putSerializable("type", type)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    // Gives the owning space only when it is a SolmeBex the user belongs to; in every other case
    // it gives the current network.
    override val primarySpaceContext: OwnableSpace get() = if (owningSpace is SolmeBex && owningSpace.isMember) owningSpace else Network.current()

    // Popup mode applies when the secondary space is a valid badge segment, or when the
    // display_in_popup argument is true; that argument defaults to false when missing.
    override fun isPopupNavigation() = secondarySpace.isValid && isBadgeSegment
        || getArgumentSafe("display_in_popup", false)

    private val isBadgeSegment get() = secondarySpace.let { space ->
        space is Segment && space.responseType == ResponseType.BADGE
    }

    // Badge segments never get the pencil. A Network checks the user's host/moderator role, and
    // other spaces check it for owningSpace.id. Without permission no icon is set, but the model
    // is still marked dirty.
    private fun updatePrimaryRightIcon()
    {
        val hasPermission = when
        {
            isBadgeSegment -> false
            owningSpace is Network -> User.current().isHostOrModerator()
            else -> User.current().isSolmeBexHostOrModerator(owningSpace.id)
        }

        if (hasPermission)
        {
            titleModel.setPrimaryRightIcon(
                R.drawable.ic_pencil,
                MNDebouncer().debouncedConsumer { gutterAction() }
            )
        }

        titleModel.markDirty()
    }

    // Both adds and removes the live icon because the event bus calls it again whenever it emits.
    // Only a Network owning space is handled, and a valid badge segment always hides the icon.
    fun updateSecondaryRightIcon()
    {
        if (owningSpace !is Network) return

        if (secondarySpace.isValid && isBadgeSegment)
        {
            titleModel.removeSecondaryRightItem()
            titleModel.markDirty()
            return
        }

        if (owningSpace.canCurrentUserGoLive)
        {
            titleModel.setSecondaryRightIcon(
                R.drawable.ic_live_video,
                MNDebouncer().debouncedConsumer { goLive() }
            )
        }
        else
        {
            titleModel.removeSecondaryRightItem()
        }

        titleModel.markDirty()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        // Example: the current network with no valid secondary space gives EXPLORE. A SolmeBex
        // without shouldShowExploreTabFirst, with top members enabled, gives TOP. Otherwise ALL is
        // used.
        val defaultTab = when
        {
            owningSpace.isCurrentNetwork && secondarySpace.isNotValid -> MemberListType.EXPLORE

            owningSpace is SolmeBex -> if ((owningSpace as SolmeBex).shouldShowExploreTabFirst) MemberListType.EXPLORE else
                if (Network.current().isTopMembersFeatureEnabled()) MemberListType.TOP else MemberListType.ALL

            else -> if (Network.current().isTopMembersFeatureEnabled()) MemberListType.TOP else MemberListType.ALL
        }

        // A "type" argument overrides the computed default.
        var startTab = getArgumentSafe("type", defaultTab)

        // Without the LOCATION flag no NEAR_YOU tab is built, so switchToTab would find no match;
        // the user is told and ALL is used instead.
        if (!Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION) && startTab == MemberListType.NEAR_YOU)
        {
            ToastUtil.showError(R.string.toast_location_access_needed)
            startTab = MemberListType.ALL
        }

        binding = SpaceMembersFragmentBinding.inflate(inflater, container, false)

        binding.root.setBackgroundColor(ifDarkLight<MNColor>(MNColor.grey_0, MNColor.backgroundColor))

        binding.topBarLayout.root.setElevation(Elevation.VERY_HIGH_ELEVATION)

        // The title bar is configured only for a Network owning space; for other spaces it is
        // hidden.
        if (owningSpace !is Network)
        {
            binding.topBarLayout.root.gone()
        }
        else
        {
            titleModel.configureFor(this).setColorStyle(TitleColorStyle.DEFAULT_DARK).markDirty()

            if (secondarySpace.isValid)
            {
                // Badge segments and popups show the secondary space's name; otherwise both spaces
                // appear side by side as badges.
                if (isBadgeSegment || isPopupNavigation())
                {
                    titleModel.setTitle(secondarySpace.name)
                }
                else
                {
                    val leftBadge = BadgeModel.createFromSpace(owningSpace, BadgeSize.MEDIUM, false, true)
                    val rightBadge = BadgeModel.createFromSpace(secondarySpace, BadgeSize.MEDIUM, false, true)
                    titleModel.setBadgeTitle(HackUtil.createList(leftBadge, rightBadge))
                }
            }
            else
            {
                titleModel.setTitle(if (owningSpace is Network) owningSpace.memberListFeature
                    .name
                    .get(this) else resolveString(R.string.network_members_title, owningSpace.name))
            }

            // Popup and badge-segment screens, and SolmeBex spaces the user isn't a member of, get
            // a back/dismiss button; all others open the drawer.
            if (secondarySpace.isValid && isBadgeSegment || isPopupNavigation())
            {
                titleModel.setPrimaryLeftAsBackOrDismiss(this)
            }
            else if (owningSpace is SolmeBex && !owningSpace.isMember)
            {
                titleModel.setPrimaryLeftAsBackOrDismiss(this)
            }
            else
            {
                titleModel.setPrimaryLeftAsDrawer()
            }

            updatePrimaryRightIcon()
            updateSecondaryRightIcon()

            titleComponent.attachToFragment(this, binding.topBarLayout.root)
        }

        // The add button appears only for a Network where the user can invite, and a tap opens the
        // invite flow.
        if (owningSpace is Network && owningSpace.canInvite())
        {
            floatingActionButtonComponent.attachRootView(binding.floatingActionButton)
            floatingActionButtonComponent
                .withBottomMarginRes(R.dimen.fab_margin)
                .withRightMarginRes(R.dimen.fab_margin)
            floatingActionButtonComponent.model
                .setThemeContext(owningSpace)
                .setColorTheme(FloatingActionButtonModel.ColorTheme.THEME)
            floatingActionButtonComponent.model.setIconId(R.drawable.ic_white_add)
            floatingActionButtonComponent.model.setOnClickHandler { addMember() }
            floatingActionButtonComponent.model
                .markDirty()
                .show()
        }
        // Cleared first because the list is a field and would otherwise gain duplicates when the
        // view is recreated. Example: top members on and location off gives EXPLORE, ALL, TOP,
        // NEWEST. Top members on and location on gives EXPLORE, TOP, NEAR_YOU, NEWEST.
        tabs.clear()
        addTab(MemberListType.EXPLORE)
        if (Network.current().isTopMembersFeatureEnabled())
        {
            if (!Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION))
            {
                addTab(MemberListType.ALL)
            }
            addTab(MemberListType.TOP)
        }
        else
        {
            addTab(MemberListType.ALL)
        }
        if (Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION))
        {
            addTab(MemberListType.NEAR_YOU)
        }
        addTab(MemberListType.NEWEST)

        val adapter = TabsAdapter(childFragmentManager)
        binding.viewpager.adapter = adapter
        // Must follow the adapter assignment, or setting currentItem has no pages to select.
        switchToTab(startTab)

        binding.basicFilterBadge.apply {
            // Labels the badge with the page switchToTab just selected.
            badgeModel = BadgeModel.createBasicUnifiedFilter(MNString.fromString(tabs[binding.viewpager.currentItem].title))
            setOnClickListener { filterView ->
                // Lets the user pick a tab from a menu anchored on the filter badge
                PopupMenu(requireContext(), filterView).apply {
                    // Uses each tab's index as the menu item id, which the click listener maps
                    // back through tabs[itemId].
                    tabs.forEachIndexed { index, item -> menu.add(0, index, index, item.title) }
                    setOnMenuItemClickListener { menuItem ->
                        val selected = tabs[menuItem.itemId]
                        switchToTab(selected.type)
                        badgeModel = BadgeModel.createBasicUnifiedFilter(MNString.fromString(selected.title))
                        true
                    }
                }.show()
            }
        }

        // Runs for every owning space, including those whose title bar was hidden above.
        updatePrimaryRightIcon()

        return binding.root
    }

    // Target of the pencil icon; opens the owning space's settings.
    private fun gutterAction()
    {
        owningSpace.goSettings()
    }

    private fun goLive()
    {
        owningSpace.goLive()
    }

    private fun addMember()
    {
        owningSpace.goInvite()
    }

    // Only a Network shows the live icon, so only then does each bus emission re-run
    // updateSecondaryRightIcon while the lifecycle is at least CREATED.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        if (owningSpace is Network)
        {
            eventBus
                .subscribe()
                .collectOnLifecycle(Lifecycle.State.CREATED) { updateSecondaryRightIcon() }
        }
    }

    // Builds each child fragment as soon as its tab is added. EXPLORE gets a people-explorer list
    // keyed only by the space id. Every other type gets a member list that also receives the type
    // and the secondary space.
    private fun addTab(type: MemberListType)
    {
        val resId = when (type)
        {
            MemberListType.EXPLORE -> R.string.single_page_explorer_title
            MemberListType.TOP -> R.string.member_list_tab_top
            MemberListType.NEAR_YOU -> R.string.member_list_tab_local
            MemberListType.NEWEST -> R.string.member_list_tab_newest
            MemberListType.ALL -> R.string.member_list_tab_all
            else ->
            {
                Timber.w("Can't add tab type %s", type)
                return
            }
        }
        if (type == MemberListType.EXPLORE)
        {
            tabs += MemberListItem(
                type,
                PeopleExplorerListFragment.newInstance(owningSpace.id),
                resolveString(resId)
            )
        }
        else
        {
            tabs += MemberListItem(
                type,
                SpaceMembersListFragment.newInstance(
                    type,
                    owningSpace.id,
                    secondarySpace
                ),
                resolveString(resId)
            )
        }
    }

    // getItem returns the prebuilt fragment from tabs rather than a new one.
    // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT leaves off-screen pages no further than STARTED.
    inner class TabsAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
    {
        override fun getCount(): Int = tabs.size

        override fun getItem(position: Int): Fragment = tabs[position].fragment

        override fun getPageTitle(position: Int): String = tabs[position].title
    }

    // Scans tabs for the type; onCreateView adds each type at most once, so at most one page
    // matches. With no match the current page stays as it is.
    fun switchToTab(tabType: MemberListType)
    {
        for ((i, item) in tabs.withIndex())
        {
            if (item.type == tabType)
            {
                binding.viewpager.currentItem = i
            }
        }
    }
}
