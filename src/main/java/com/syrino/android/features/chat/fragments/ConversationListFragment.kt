package com.syrino.android.features.chat.fragments

import androidx.compose.foundation.layout.padding
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.navigation.NavigationBus
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.component.ConversationsListEmptyComponent
import com.syrino.android.features.chat.component.ConversationsListEmptyModel
import com.syrino.android.data.models.Person
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import app.actions3.UiCallback
import ui.handlers.ActionConsumer
import kotlinx.coroutines.launch

/**
 * The member's conversations: a search bar over the list, filters for muted and space chats,
 * and an empty state inviting to start one.
 */
class ConversationListFragment : FullComponentFragment(), DisableSpaceContext {

    val titleComponent = TitleComponent(TitleModel.createFor(this))
    val searchBar = SearchBarComponent(SearchBarModel())
    val emptyComponent = ConversationsListEmptyComponent(ConversationsListEmptyModel())

    /** True while the search bar is open. */
    var searchMode: Boolean = false
        private set

    val mutedFilter = MutableLiveData(User.current().isShowMutedConversationsEnabled)
    val spaceFilter = MutableLiveData(!User.current().isShowOnlyPrivateConversationsEnabled)
    val showArchived = MutableLiveData(false)
    val showScheduled = MutableLiveData(false)

    val navigationBus: NavigationBus get() = MBApplication.navigationBus

    /** The conversations are a lazy list, which measures its own height. */
    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents() {
        // The filter menu on the right, and search beside it (opening search hides both).
        titleComponent.model.apply {
            setTitle(R.string.chat)
            setPrimaryRightIcon(R.drawable.ic_filter_round_24dp, UiCallback(this@ConversationListFragment, false, 4))
            setSecondaryRightIcon(R.drawable.ic_search_24, ActionConsumer(this@ConversationListFragment, this, 25))
        }
        titleComponent.attachToFragment(this)
        searchBar.model.apply {
            showWithFocus = true
            setOnNewSearchTermListener { term -> Conversations.setSearchTerm(term) }
            toggleGone(!searchMode)
        }
        addHeaderComponent(searchBar)
        addBodyComponent(emptyComponent)
        addBodyComponent { ConversationListContent(this@ConversationListFragment) }
        refresh()
    }

    fun showSearch(show: Boolean) = setSearchVisible(show)

    fun setSearchVisible(visible: Boolean) {
        searchMode = visible
        searchBar.model.toggleGone(!visible).markDirty()
        if (!visible) Conversations.setSearchTerm("")
    }

    /** While a search term is typed: a row that looks for members matching it ([onShowMembers]; by default showMemberList(term)). */
    @androidx.compose.runtime.Composable
    fun SearchResultsContent(onShowMembers: () -> Unit = { showMemberList(searchBar.model.searchTerm) }) {
        com.syrino.android.ui.compose.components.text.TextComponent(
            model = com.syrino.android.ui.compose.components.text.TextModel(
                text = com.syrino.android.app.models.strings.MNString.fromStringRes(R.string.search_members_hint)
            ),
            modifier = androidx.compose.ui.Modifier.padding(com.syrino.android.app.theme.MNTheme.spaces.spacing200),
            onClick = onShowMembers,
        )
    }

    /** The same row under the name its recompose lambda (ComponentRenderLambda kind 14) replays it by. */
    @androidx.compose.runtime.Composable
    fun ScreenContent(onShowMembers: () -> Unit = { showMemberList(searchBar.model.searchTerm) }) =
        SearchResultsContent(onShowMembers)

    /** Lists the members to start a conversation with, filtered by the search term. */
    fun showMemberList(term: String) {
        ConversationMemberFragment.create(term).show()
    }

    /**
     * The menu of one conversation of the list (mute, archive ...), as its detail screen offers it;
     * the pick goes to ActionConsumer kind 26.
     */
    fun showConversationOptionsDialog(conversation: Conversation) {
        val listener = ActionConsumer(conversation, this, 26)
        when {
            conversation.isSingleUser -> conversation.pairedMember?.let {
                DialogUtil.showPairConversationMoreMenu(Person.create(it), conversation.id, conversation.isMuted(), listener)
            }
            conversation.isGroupChat() -> DialogUtil.showGroupConversationMoreMenu(conversation.id, conversation.isMuted(), listener)
            conversation.isAllMemberChat() -> DialogUtil.showAllMemberChatConversationMoreMenu(conversation.id, conversation.isMuted(), listener)
            conversation.isThread() -> DialogUtil.showThreadConversationMoreMenu(conversation.id, conversation.isMuted(), listener)
        }
    }

    fun loadMore() {
        lifecycleScope.launch { Conversations.fetchNext() }
    }

    fun refresh() {
        reload { }
    }

    companion object {
        /** Loads the conversation list again from its first page. */
        @JvmStatic
        fun reload(onComplete: () -> Unit) {
            Conversations.refresh { onComplete() }
        }
    }
}
