/*
 * Shows a searchable list of contacts passed in as arguments, each row carrying an invite badge;
 * tapping a row opens the SMS app with a referral message already filled in. onCreate reads the
 * contacts and builds the message once from the space or network. It also creates the adapter and
 * its row binder. onSetupContainer creates the layout manager, and onSetupComponents hands it to
 * the recycler along with the adapter, so both must have run first. Search terms go to the
 * adapter's filter, and its onFiltered callback refreshes the list.
 */
package com.syrino.android.features.invite.screens

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.component.searchbar.style.DefaultSearchBarStyle
import com.syrino.android.app.component.searchbar.style.LightSearchBarStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.contactToBitmap
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.models.avatar.AvatarBitmapItem
import com.syrino.android.data.models.avatar.AvatarDrawableResItem
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.features.invite.adapters.models.Contacts
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * A popup fragment whose body does not scroll itself; scroll checks are answered by the inner
 * recycler first.
 */
class InviteContactsFragment : FullComponentFragment(), DisableSpaceContext
{
    // Read lazily from the fragment arguments set in show()
    private val spaceIdLazy = lazy { getArgumentSafe("space", 0L) }
    private val referralLinkLazy = lazy { getArgumentSafe("referral_link", "") }
    // Filled in onCreate from the "contacts" argument, or with an empty list if that argument is
    // absent, so it is never read before onCreate.
    lateinit var contactList: ArrayList<ContactBody>

    private val recyclerComponent = RecyclerComponent(RecyclerModel())
    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val searchBarComponent = SearchBarComponent(SearchBarModel.create(
        ifDarkLight(LightSearchBarStyle(), DefaultSearchBarStyle())))
    private val dividerComponent: DividerComponent = DividerComponent
        .separator(ifDarkLight(MNColor.grey_6, MNColor.borderColor))

    // Assigned in onCreate. Both the filter callback and the search listener reach it through this
    // field, so neither may fire before onCreate.
    lateinit var inviteContactsAdapter: LegacyComponentAdapter<ContactBody>
    // Created in onSetupContainer and read in onSetupComponents; reading it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var recyclerLayoutManager: LinearLayoutManager

    // A direction of 1 tests downward scrolling and -1 tests upward; the superclass is only
    // consulted when the recycler cannot move that way.
    override fun canScrollDown() = recyclerComponent.recycler.canScrollVertically(1) || super.canScrollDown()
    override fun canScrollUp() = recyclerComponent.recycler.canScrollVertically(-1) || super.canScrollUp()
    override fun canBodyScroll() = false
    override fun isPopupNavigation() = true

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        contactList = getArgumentSafe("contacts", ArrayList())

        // When Spaces.get finds nothing, the current network is used instead, so isNetwork is true
        // and the network message is chosen.
        val space = Spaces.get(spaceIdLazy.value) ?: Network.current()
        val isNetwork = space is Network

        // Resolved to text once here, then captured by every row's click handler rather than
        // rebuilt for each tap.
        val referralMessage = (when
        {
            isNetwork -> MNString
                .fromStringRes(R.string.invite_contacts_network_message, referralLinkLazy.value)
            else -> MNString
                .fromStringRes(R.string.invite_contacts_space_message, space.siloName, space.name, referralLinkLazy.value)
        }).get(this)

        // The onFiltered lambda refers to inviteContactsAdapter before the assignment finishes,
        // which works only because the lambda runs later, once filtering happens.
        inviteContactsAdapter = LegacyComponentAdapter.create(this, Contacts.create(contactList).also { it.onFiltered = { inviteContactsAdapter.notifyDataSetChanged() } }, requireContext()).apply {
            registerComponentBinder(object : ComponentBinder<ContactBody, NavigationButtonComponent>
            {
                // Accepting every item makes this single binder handle all rows.
                override fun canBind(data: ContactBody): Boolean = true

                override fun createComponent(): NavigationButtonComponent = NavigationButtonComponent.forInvite()

                override fun populateComponent(component: NavigationButtonComponent, data: ContactBody)
                {
                    val model = component.model
                    // The same value is passed as both width and height, so the decoded photo is
                    // square.
                    val avatarSize = MNDimen.fromDimensionRes(2131166754).get(requireContext())
                    val bitmap = Uri.parse(data.photoUri).contactToBitmap(requireContext(), avatarSize, avatarSize)
                    // Fall back to a default drawable when the contact has no usable photo
                    val avatar: AvatarItem = if (bitmap != null) AvatarBitmapItem(bitmap)
                        else AvatarDrawableResItem(2131231264)
                    val badge = BadgeModel.createInviteButtonBadge()

                    // ACTION_SENDTO with an "smsto:" URI targets the phone number. The "sms_body"
                    // extra carries the referral message into the composer.
                    model.onClickHandler = {
                        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + data.phone))
                            .putExtra("sms_body", referralMessage))
                    }
                    model.avatars = arrayListOf(avatar)
                    model.title = MNString.fromString(data.name)
                    model.subtitle = MNString.fromString(data.phone)
                    model.titleMaxLines = 2
                    model.badge = badge
                    model.showChevron = false
                    model.style = NavigationButtonModel.Style.CONTACTS
                    model.markDirty()
                }
            })
        }
    }

    override fun onSetupComponents()
    {
        // ifDarkLight picks between two values according to the current theme, as it does for the
        // title and search bar styles.
        setBackgroundColor(ifDarkLight(MNColor.white, MNColor.surfaceColor))

        titleComponent.apply {
            model.apply {
                colorStyle = ifDarkLight(TitleColorStyle.DEFAULT_LIGHT, TitleColorStyle.DEFAULT)
                setTitle(R.string.title_invite_contacts)
                toggleBottomDivider(false)
            }
            attachToFragment(this@InviteContactsFragment)
        }

        searchBarComponent.apply {
            model.apply {
                setSearchHint(R.string.search_contacts_hint)
                // The bottom padding is recomputed after each new term so the list's padding
                // matches the filtered rows.
                onNewSearchTermListener = {
                    inviteContactsAdapter.filter.filter(it)
                    recyclerComponent.updateBottomPadding()
                }
            }

            addHeaderComponent(this)
        }

        addBodyComponent(dividerComponent)

        recyclerComponent.apply {
            model.apply {
                adapter = inviteContactsAdapter
                // Relies on onSetupContainer having already created the layout manager.
                layoutManager = recyclerLayoutManager
                isSwipeToRefreshEnabled = false
            }
            addBodyComponent(this)
        }
    }

    override fun onSetupContainer()
    {
        super.onSetupContainer()
        // Built from viewContext here, ahead of onSetupComponents, which needs it.
        recyclerLayoutManager = LinearLayoutManager(viewContext)
    }

    companion object
    {
        // Lets Java callers invoke show without going through the companion instance.
        @JvmStatic
        fun show(spaceId: Long, referralLink: String, contacts: java.util.ArrayList<ContactBody>)
        {
            InviteContactsFragment()
                .withArguments {
                    it["space"] = spaceId
                    it["referral_link"] = referralLink
                    it["contacts"] = contacts
                }.show()
        }
    }
}
