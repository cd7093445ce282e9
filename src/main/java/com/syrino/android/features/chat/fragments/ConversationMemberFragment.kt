/*
 * Shows a list of people to pick for a chat, in one of three modes read from the fragment
 * arguments: viewing profiles, picking one person, or picking several. onSetupComponents builds
 * the member source from a passed list of people or from a space id. It wires that source to an
 * adapter whose binder styles each row and routes taps to handleSelectAction or deselectMember. It
 * then lays out the title, search bar, avatar bar and recycler. In multi-select, selectedPresence
 * holds the chosen avatars and drives the avatar bar, the title text and the Done button, while
 * chatStartMembers tracks the same choice per row.
 */
package com.syrino.android.features.chat.fragments

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.people.ChatSelectedMemberPresence
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.chat.component.start.ChatSelectableMemberModel
import com.syrino.android.features.chat.data.start.ChatSelectableMembers
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.SelectableMemberListItemComponent
import com.syrino.android.ui.components.SelectableMemberModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable
import timber.log.Timber

class ConversationMemberFragment : FullComponentFragment(), DisableSpaceContext {
    // Components
    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val searchBarComponent = SearchBarComponent(SearchBarModel())
    private val recyclerComponent = RecyclerComponent(RecyclerModel())
    val avatarBarComponent = AvatarBarComponent(AvatarBarModel())

    /**
     * Remembers whether the title's right button was last enabled, so updateConfirmButton skips
     * repeating the enable call while the selection stays non-empty.
     */
    private var primaryRightEnabled = false

    /**
     * Assigned in onSetupComponents; reading it before that throws, as with any lateinit property.
     */
    lateinit var chatStartMembers: ChatSelectableMembers
    /**
     * Starts empty and serves as the avatar bar's data source. Only the MULTI_SELECT branch of
     * handleSelectAction adds to it, so in the other modes the bar stays empty.
     */
    private val selectedPresence = ChatSelectedMemberPresence(ArrayList())
    /**
     * onResume reads this, so it relies on onSetupComponents having run first.
     */
    private lateinit var adapter : LegacyComponentAdapter<*>

    override fun canBodyScroll() = false
    /**
     * The recycler answers first, with -1 testing upward and 1 downward. The base fragment is
     * asked only when the recycler cannot scroll that way.
     */
    override fun canScrollUp() = recyclerComponent.recycler.canScrollVertically(-1) || super.canScrollUp()
    override fun canScrollDown() = recyclerComponent.recycler.canScrollVertically(1) || super.canScrollDown()
    override fun isPopupNavigation() = true

    /**
     * Read from the arguments on every access. A missing key gives 0, which is PROFILE_VIEWER.
     */
    private val mode: Int
        get() = getArgumentSafe(MODE, 0)

    override fun onResume() {
        super.onResume()
        // Redraws every row and reattaches the adapter each time the screen resumes, so rows
        // reflect the current member data.
        adapter.notifyDataSetChanged()
        recyclerComponent.model.setAdapter(adapter)
    }

    override fun onSetupComponents() {
        setBackgroundColorRes(ifDarkLight(R.color.background_dark, R.color.background_light))
        /*
         * Member List is created from different sources and should display
         * differently.
         *
         * 1. Standard - create members from their spaceId so they can be loaded
         * from a paged endpoint
         * 2. Partial - create members from a list of people so all possible
         * members are loaded right off the bat
         */
        chatStartMembers =
            if (hasArgumentSafe(CHAT_MEMBERS_DATA)) {
                // A passed list takes priority over the space id. create stores this key only when
                // the list is non-empty.
                val partialConversationMembers: List<PersonThinData> =
                    getArgumentSafe(CHAT_MEMBERS_DATA, ArrayList())

                ChatSelectableMembers.createFromList(partialConversationMembers)
            } else {
                // Falls back to the current network's id if no space id was stored. create always
                // stores one, using the same default.
                val spaceId: Long = getArgumentSafe(SPACE_ID, Network.current().id)
                ChatSelectableMembers.create(spaceId)
            }

        // Exclude current user from conversation as they don't need to be in there
        chatStartMembers.excludeCurrentUser(true)

        val context = requireContext()
        val itemAdapter = LegacyComponentAdapter.create(this, chatStartMembers, context)
        addObservable(chatStartMembers, itemAdapter)

        val binder = object : ComponentBinder<ChatSelectableMemberModel, SelectableMemberListItemComponent> {
            // Accepts every row, so this one binder draws all members.
            override fun canBind(data: ChatSelectableMemberModel) = true

            override fun toString() = "Members List Item"

            override fun createComponent() = SelectableMemberListItemComponent(ChatSelectableMemberModel())

            override fun populateComponent(
                component: SelectableMemberListItemComponent,
                data: ChatSelectableMemberModel
            ) {
                // Model of the data
                val model = component.model
                // Copies the row's data into the reused component's model before the presentation
                // steps below adjust it.
                model.copy(data)

                // Presentation of data
                val ogModel: SelectableMemberModel = component.model
                val isPrivateAllowed = User.current().isPrivateChatEnabled(component.model.memberData)
                if (!isPrivateAllowed) {
                    ogModel.markDisabled()
                }

                // Checkboxes appear only in MULTI_SELECT. An unknown mode, such as 5, is logged
                // and drawn without multi-select.
                ogModel.setMultiSelectEnabled(
                    when (mode) {
                        ConversationMemberListMode.PROFILE_VIEWER,
                        ConversationMemberListMode.SINGLE_SELECT -> false
                        ConversationMemberListMode.MULTI_SELECT -> true
                        else -> {
                            Timber.e("Unknown mode: $mode")
                            false
                        }
                    }
                )

                // Action of the data
                ogModel.setOnClickHandler {
                    // A tap on a selected row deselects it, and any other tap goes through
                    // handleSelectAction, whose effect depends on mode. The whole adapter is
                    // refreshed afterwards because filling or freeing the selection disables or
                    // re-enables other rows too.
                    if (ogModel.isSelected) {
                        deselectMember(ogModel.memberData)
                    } else {
                        handleSelectAction(ogModel.memberData)
                    }
                    itemAdapter.notifyDataSetChanged()
                }
                // Flags the model so the component redraws with the values set above.
                ogModel.markDirty()
            }
        }

        itemAdapter.registerComponentBinder(binder)
        // Both post-fetch handlers mark the recycler model dirty, so it redraws after the member
        // source finishes loading.
        itemAdapter.setPostFetchEventHandlers(
            { recyclerComponent.model.markDirty() },
            { recyclerComponent.model.markDirty() }
        )
        adapter = itemAdapter

        // Title
        when (mode) {
            ConversationMemberListMode.PROFILE_VIEWER -> {
                // Defaults to 0 when create was given no count, which is why 0 is logged below. A
                // count of 12 becomes a title built by the ellipses format from "12" and the
                // members string.
                val memberCount: Int = getArgumentSafe(COUNT_OF_SPACE_MEMBERS, 0)

                titleComponent.model.also {
                    it.setTitle(
                        resolveString(R.string.ellipses, "$memberCount", resolveString(R.string.members))
                    )

                    if (memberCount == 0) {
                        Timber.e("Member count should not be 0")
                    }

                    it.toggleBottomDivider(false)
                    it.setColorStyle(TitleColorStyle.DEFAULT_DARK)
                    it.setCornerStyle(0)
                    it.setPrimaryLeftAsBack()
                }
            }
            else -> setUpAsSelectList()
        }
        // Applied after both branches, so the color style holds whichever mode was set up.
        titleComponent.model.setColorStyle(TitleColorStyle.DEFAULT_DARK)
        titleComponent.attachToFragment(this)
        // Leaves the Done button disabled at start, since selectedPresence is still empty here.
        updateConfirmButton()

        searchBarComponent.model.also { searchModel ->
            searchModel.showBackArrow = true
            searchModel.searchTerm = getArgumentSafe(SEARCH_TERM, String.empty())
            searchModel.setSearchHint(R.string.conversation_list_search_hint)
            searchModel.onBackArrowClickListener = { requireActivity().onBackPressedDispatcher.onBackPressed() }
            // Each new term typed into the bar narrows the member source.
            searchModel.setOnNewSearchTermListener { chatStartMembers.setSearchTerm(searchModel.searchTerm) }
            // The term the screen opens with filters the members too (the profile viewer shows no search bar to pass it on).
            chatStartMembers.setSearchTerm(searchModel.searchTerm)
        }

        // Adding headers
        if (mode != ConversationMemberListMode.PROFILE_VIEWER) {
            addHeaderComponent(searchBarComponent)
        }

        // Avatar Bar
        avatarBarComponent.model.also {
            it.showFullName = true
            it.dataSource = selectedPresence
            // Any change to a selected member will update this avatar bar
            it.avatarIndicatorMode = Avatar.UpdateTrackingMode.ALL_STATUS
            it.backgroundColorRes = ifDarkLight(R.color.background_dark_secondary, R.color.background_light)
            // Tapping an avatar in the bar removes that person, just as tapping their selected row
            // does.
            it.onAvatarClickListener = MNBiConsumer { _, avatar -> deselectMember(avatar.person) }
        }
        // Added in every mode, although only multi-select ever fills it.
        addHeaderComponent(avatarBarComponent)

        // Separator
        addHeaderComponent(DividerComponent.separator(ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder), true))

        // Adding body components
        recyclerComponent.model.also {
            val layoutManager = LinearLayoutManager(context)
            it.setLayoutManager(layoutManager)
            it.setAdapter(itemAdapter)
            it.setMatchParentHeight()
            it.setSwipeToRefreshEnabled(false)
            // Keeps the empty-results text pinned near the top instead of centered in the tall
            // recycler.
            it.alignEmptyStateComponentToParentTop()

            val text = TextModel().also(
                ConversationMemberFragment::configureEmptyText
            )
            val emptyTextComponent = TextComponent(text)
            emptyTextComponent.withTopMarginRes(R.dimen.margin_large)

            it.setEmptyStateComponent(emptyTextComponent)
        }

        addBodyComponent(recyclerComponent)
    }

    /**
     * Updates the title for the current selection: a prompt when nobody is selected,
     * a notice when the selection is full, and the selected count otherwise.
     */
    private fun updateTitle() {
        titleComponent.model.setTitle(
            when {
                selectedPresence.isEmpty() -> resolveString(R.string.title_Select_Recipients)

                selectedPresence.isFull() -> resolveString(R.string.conversation_member_fragment_title_full)

                else -> resolveString(
                    R.string.ellipses,
                    selectedPresence.count.toString(),
                    resolveString(R.string.space)
                )
            }
        )

        titleComponent.model.markDirty()
    }

    /*
        Configurations
     */
    private fun setUpAsSelectList() {
        // Used for both single and multi select. Done opens a conversation detail for whoever is
        // in selectedPresence, and updateConfirmButton keeps Done disabled while that set is
        // empty.
        titleComponent.model.also {
            it.setTitle(R.string.title_Select_Recipients)
            it.toggleBottomDivider(false)
            it.setColorStyle(TitleColorStyle.DEFAULT_DARK)
            it.setCornerStyle(0)
            it.setPrimaryRightButton(R.string.done) {
                ConversationDetailFragment.launchForMembers(selectedPresence)
            }
        }
    }

    fun handleSelectAction(data: PersonThinData) {
        // PROFILE_VIEWER opens the tapped member's profile by id, and SINGLE_SELECT opens a
        // one-to-one detail at once without recording a selection. Any other mode value does
        // nothing in this when, but the button state is still refreshed afterwards.
        when (mode) {
            ConversationMemberListMode.PROFILE_VIEWER -> sendNavigationCommand(NavigateToProfile(data.id))
            ConversationMemberListMode.SINGLE_SELECT -> PairConversationDetailFragment.launchForMember(data)
            ConversationMemberListMode.MULTI_SELECT -> {
                // Called without an explicit state, so the row's selection flips. deselectMember
                // passes false instead.
                chatStartMembers.toggleMemberSelection(data.id)
                val avatar = Avatar.createForPerson(data, Avatar.UpdateTrackingMode.ALL_STATUS, true)
                selectedPresence.add(avatar)
                avatarBarComponent.model.markDirty()

                // No more members can be picked once the selection is full
                if (selectedPresence.isFull()) {
                    chatStartMembers.disableAllUnselected()
                }
                updateTitle()
                // Clears the search term only when the bar has focus.
                searchBarComponent.clearIfFocused()
            }
        }
        updateConfirmButton()
    }

    /**
     * Undoes a selection coming from either a row or the avatar bar. The person is removed by id,
     * the row is set unselected explicitly, and every row is re-enabled, lifting any lock set when
     * the selection was full.
     */
    fun deselectMember(data: PersonThinData) {
        // Data
        val id = data.id
        selectedPresence.remove(id)
        avatarBarComponent.model.markDirty()

        chatStartMembers.toggleMemberSelection(data.id, false)
        chatStartMembers.enableAll()
        updateTitle()
        updateConfirmButton()
    }

    private fun updateConfirmButton() {
        // Empty always disables and resets the flag. The first non-empty call enables the button
        // and sets the flag, and later non-empty calls return early.
        val empty = selectedPresence.isEmpty()

        when {
            empty -> {
                titleComponent.model.togglePrimaryRightEnabled(false)
                primaryRightEnabled = false
            }
            primaryRightEnabled -> return
            else -> {
                titleComponent.model.togglePrimaryRightEnabled(true)
                primaryRightEnabled = true
            }
        }
    }

    /** Opens the conversation the chosen members already have (loaded, or fetched by its id). */
    suspend fun openConversation(data: com.syrino.android.data.json.chat.ConversationData) {
        // Looks up by the conversation's id. On success it shows the detail screen, and on failure
        // it shows an error dialog.
        com.syrino.android.features.chat.data.Conversations.getOrFetch(
            this,
            data.id,
            onSuccess = { ConversationDetailFragment.show(it) },
            onError = { com.syrino.android.ui.utils.DialogUtil.showError(it) },
        )
    }

    /**
     * Kept only in source, and mode stays a plain Int. Values outside 0 to 2 can therefore still
     * arrive and reach the else branches above.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ConversationMemberListMode {
        companion object {
            const val PROFILE_VIEWER = 0
            const val SINGLE_SELECT = 1
            const val MULTI_SELECT = 2
        }
    }

    companion object {
        /**
         * Argument keys shared by create, which writes them, and the getters in this class, which
         * read them.
         */
        private const val SEARCH_TERM = "search_term"
        private const val MODE = "mode"
        private const val SPACE_ID = "space_id"
        private const val CHAT_MEMBERS_DATA = "partial_conversation_members"
        private const val COUNT_OF_SPACE_MEMBERS = "member_count"

        /**
         * JvmOverloads gives Java callers overloads for the defaulted parameters. Every value is
         * stored as a Serializable, and onSetupComponents later reads them back with defaults.
         */
        @JvmStatic
        @JvmOverloads
        fun create(
            searchTerm: String = String.empty(),
            spaceId: Long = Network.current().id,
            mode: Int = ConversationMemberListMode.PROFILE_VIEWER,
            partialConversationMembers: List<PersonThinData> = ArrayList(),
            memberCount: Int = 0
        ) = ConversationMemberFragment().also {
            it.isSkipOnBack = true
            val bundle = it.arguments ?: Bundle()

            val args = mutableMapOf<String, Serializable?>(
                SEARCH_TERM to searchTerm,
                MODE to mode,
                SPACE_ID to spaceId,
                COUNT_OF_SPACE_MEMBERS to memberCount
            )

            if (partialConversationMembers.isNotEmpty()) {
                // Copied into an ArrayList because the map only takes Serializable values. This
                // key is present only for a non-empty list, which is what makes onSetupComponents
                // prefer it over the space id.
                args[CHAT_MEMBERS_DATA] = ArrayList(partialConversationMembers)
            }

            for ((key, value) in args) {
                bundle.putSerializable(key, value)
            }
            it.arguments = bundle
        }

        /**
         * Styles the text the recycler shows when it has no rows: the empty-results message,
         * centered, in a color chosen for the dark or light theme.
         */
        private fun configureEmptyText(emptyTextModel : TextModel)
        {
            emptyTextModel.also {
                it.setText(MNString.fromStringRes(R.string.empty_results))
                it.setColor(ifDarkLight(MNColor.white, MNColor.textPrimaryColor))
                it.setStyleResourceId(R.style.TypeHeaderMedium)
                it.setHorizontalAnchor(HorizontalAlignment.CENTER)
            }
        }
    }
}
