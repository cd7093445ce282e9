package com.syrino.android.features.chat.data

import androidx.compose.runtime.mutableStateListOf
import androidx.databinding.BaseObservable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.chat.ChatUnreadCountData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
import com.syrino.android.features.content.shared.data.DraftChat
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.notifications.api.NotificationUpdateEvent
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.jvm.JvmName
import kotlin.jvm.JvmStatic

object Conversations : BaseObservable(), IndexablePageableModel<Conversation> {

  override val previousPageLoadStrategy: PageLoadStrategy? = null
  override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy { fetchNext() }

  private var searchTerm = ""
  private var page = 1
  private var onConversationUpdatedHandler: MNAction? = null

  public val conversations = mutableStateListOf<Conversation>()

  override val count: Int
    get() = conversations.size

  /** Writes the loaded conversations (id, title, unread count) to the log, e.g. for a bug report. */
  fun export() {
    conversations.forEach { Timber.d("Conversation ${it.id}: ${it.title} (${it.unreadCount} unread)") }
  }

  /** True while no conversation is loaded (the list shows its empty state). */
  override val isSourceEmpty: Boolean get() = conversations.isEmpty()

  override fun clear() {
    Timber.d("Resetting Conversation List...")

    resetConversations()
  }

  suspend fun fetchNext(): PageLoadResult {
    Timber.d("Fetching Page $page of Conversations...")

    val deferred = CompletableDeferred<PageLoadResult>()

    NetworkPresenter.getConversations(
      MBApplication.getMainActivity(),
      page++,
      AppConfig.conversationPageSize,
      searchTerm,
      conversationsFilters,
      { conversationList ->
        addConversations(*conversationList.items.toTypedArray())
        deferred.complete(PageLoadResult.Success(conversationList.size(), conversationList.hasMoreItems()))
      },
      { error ->
        Timber.e("Could not perform conversation fetch: ${error.message}")
        // Step back so the failed page is requested again on the next fetch
        page--
        deferred.complete(PageLoadResult.Error(error))
      }
    )

    return deferred.await()
  }

  /** A page fetch failed (as in fetchNext): the page is asked again next time, [deferred] gets the error. */
  fun onFetchError(deferred: CompletableDeferred<in PageLoadResult>, error: CommandError) {
    Timber.e("Could not perform conversation fetch: ${error.message}")
    page--
    deferred.complete(PageLoadResult.Error(error))
  }

  override fun iterator(): Iterator<Conversation> {
    return object : Iterator<Conversation> {
      private var index = 0

      override fun hasNext() = index < count

      override fun next() = getItem(index++)
    }
  }

  override fun getItem(index: Int) = conversations[index]

  override fun getItemPosition(item: Conversation) = conversations.indexOf(item)

  @JvmStatic
  val conversationsFilters: Array<String>
    get() = buildList {
      add(ConversationFilter.THREADS.value)

      if (User.current().isShowMutedConversationsEnabled.not()) {
        add(ConversationFilter.EXCLUDE_MUTED.value)
      }

      if (User.current().isShowOnlyPrivateConversationsEnabled) {
        add(ConversationFilter.SHOW_ONLY_PRIVATE_CONVERSATIONS.value)
      }
    }.toTypedArray()

  @JvmStatic
  val unreadMessageCount: Int
    get() = User.current().unreadChatCount

  @JvmStatic
  val hasUnreadMessages: Boolean
    @JvmName("hasUnreadMessages")
    get() = unreadMessageCount > 0

  fun findLoadedConversation(conversationId: Long): Conversation? {
    return conversations.firstOrNull { it.id == conversationId }
  }

  fun addConversations(vararg conversationData: ConversationData) {
    conversationData.forEach { data ->
      registerConversation(Conversation.create(data,
        GetMessagesUseCaseImpl(ChatMessagesServiceImpl()),
        GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl())
      ))
    }

    resortConversations()

    AppUtil.runOnUiThread { notifyConversationUpdated() }
  }

  fun resortConversations() {
    Timber.d("Resorting Conversations by Last Updated Age...")

    // Remove any conversation duplicates
    val seen = mutableSetOf<Long>()
    val uniqueConversations = mutableListOf<Conversation>()

    conversations.forEach {
      if (seen.add(it.id)) {
        uniqueConversations.add(it)
      }
    }

    // Remove any stale draft chats and unregister removed conversations
    conversations.minus(uniqueConversations).forEach {
      DraftRepository.remove(it.draftRepositoryKey)
      it.unregisterReceiver()
    }

    // Set the new unique conversations
    conversations.apply {
      clear()
      addAll(uniqueConversations)
    }

    // Sort unique conversations
    if (conversations.size > 1) {
      conversations.sortBy { it.updatedAtAgeInSeconds }
    }
  }

  @JvmStatic
  fun registerConversation(conversation: Conversation, rebuild: Boolean = false) {
    if (conversations.any { it.id == conversation.id }) {
      return
    }

    conversations.add(conversation)

    DraftRepository[conversation.draftRepositoryKey] = DraftChat()
    conversation.registerReceiver()
    conversation.setDataUpdatedEventListener {
      notifyConversationUpdatedResult()
    }

    if (rebuild) {
      resortConversations()
      AppUtil.runOnUiThread { notifyConversationUpdated() }
    }
  }

  @JvmStatic
  fun removeConversationById(conversationId: Long) {
    conversations.find { it.id == conversationId }?.apply {
      DraftRepository.remove(draftRepositoryKey)
      unregisterReceiver()
      conversations.remove(this)
    }
  }

  @JvmStatic
  fun removeConversationWithMember(memberId: Long) {
    conversations.find { it.pairedMember?.id == memberId }?.apply {
      DraftRepository.remove(draftRepositoryKey)
      unregisterReceiver()
      conversations.remove(this)
    }
  }

  @JvmStatic
  fun findCachedConversation(conversationId: Long) = conversations
    .find { it.id == conversationId }
    ?: Conversation.empty()

  @JvmStatic
  fun findCachedPairConversation(member: PersonThinData?) = conversations
    .firstOrNull {
      it.isSingleUser && it.pairedMember?.id == member?.id
    }

  fun findCachedGroupConversation(users: List<PersonThinData>) = conversations
    .firstOrNull {
      it.pairedMembers.containsAll(users) && users.containsAll(it.pairedMembers)
    }

  @JvmStatic
  fun findConversationById(conversationId: Long) = conversations.find { it.id == conversationId }

  /**
   * Attempt to find the existing conversation. Otherwise fetch the conversation.
   *
   * @param handler handle addition or removal of request to queue
   * @param conversationId existing conversation id, if applicable
   * @param onSuccess execute when successful (either find or fetch)
   * @param onError execute when an error occurs
   */
  @JvmStatic
  suspend fun getOrFetch(
    handler: SubscriptionHandler,
    conversationId: Long,
    goToMessageData: Conversation.GoToMessageData = Conversation.GoToMessageData.EMPTY,
    onSuccess: MNConsumer<Conversation>,
    onError: MNConsumer<CommandError>
  ) {
    val conversation = findCachedConversation(conversationId)

    if (conversation.isEmpty) {
      fetchConversation(
        handler, conversationId, goToMessageData, onSuccess, onError
      )
    } else if (goToMessageData.isNotEmpty) {
      conversation.goToMessageData = goToMessageData

      refresh { result ->
        if (result is PageLoadResult.Error) {
          onError.accept(result.error)
        } else {
          onSuccess.accept(conversation)
        }
      }
    } else {
      onSuccess.accept(conversation)
    }
  }

  /**
   * Attempt to refresh the existing conversation. Otherwise fetch the conversation.
   *
   * @param handler handle addition or removal of request to queue
   * @param conversationId existing conversation id, if applicable
   * @param onSuccess execute when successful (either find or fetch)
   * @param onError execute when an error occurs
   */
  @JvmStatic
  suspend fun refresh(
    handler: SubscriptionHandler,
    conversationId: Long,
    onSuccess: MNConsumer<Conversation>,
    onError: MNConsumer<CommandError>
  ) {
    val cachedConversation = findCachedConversation(conversationId)

    if (cachedConversation.isEmpty) {
      fetchConversation(
        handler, conversationId, Conversation.GoToMessageData.EMPTY, onSuccess, onError
      )
    } else {
      refresh { result ->
        if (result is PageLoadResult.Error) {
          onError.accept(result.error)
        } else {
          onSuccess.accept(cachedConversation)
        }
      }
    }
  }

  private fun fetchConversation(
    handler: SubscriptionHandler,
    conversationId: Long,
    goToMessageData: Conversation.GoToMessageData,
    onSuccess: MNConsumer<Conversation>,
    onError: MNConsumer<CommandError>
  ) {
    NetworkPresenter.getConversation(
      handler,
      conversationId,
      { data -> val conversation = Conversation.create(data, GetMessagesUseCaseImpl(ChatMessagesServiceImpl()), GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl()))
        conversation.goToMessageData = goToMessageData
        onSuccess.accept(conversation)
      },
      onError
    )
  }

  fun refresh(onComplete: (PageLoadResult) -> Unit) {
    if (nextPageLoadStrategy.isFetching) {
      onComplete(PageLoadResult.NoOp)
      return
    }

    clear()

    MBApplication.getScope().launch {
      onComplete(fetchNext())
    }
  }

  @JvmStatic
  fun setConversationUpdatedListener(handler: MNAction) {
    onConversationUpdatedHandler = handler
  }

  @JvmStatic
  fun setSearchTerm(term: String) {
    searchTerm = term

    resetConversations()
  }

  @JvmStatic
  fun updateFromRealtime(payload: ChatUnreadCountData) {
    Timber.d("Updating Conversations...")

    User.current().updateNetworkUnreadMessageCount(payload.networkUnreadMessageCount)

    if (conversations.any { it.id == payload.conversationId }) {
      findLoadedConversation(payload.conversationId)?.apply {
        updateFromRealtime(payload)
      }
    } else {
      NetworkPresenter.getConversation(
        FragmentNavigator.currentFragment,
        payload.conversationId,
        { Timber.d("Added missing conversation from realtime event.") },
        { commandError -> Timber.w("Failed to add missing conversation from realtime event with error: ${commandError.message}") }
      )
    }

    MBApplication.getEventBus().send(
      NotificationUpdateEvent(shouldValidate = false),
      MBApplication.getScope()
    )
  }

  @JvmStatic
  fun updateRepliesFromRealtime(payload: ChatMessageReplyData) {
    Timber.d("Updating Conversation Replies...")

    val conversationId = payload.conversationThreadId

    if (conversations.any { it.id == conversationId }) {
      findLoadedConversation(conversationId)?.apply {
        updateRepliesFromRealtime(payload)
      }
    } else {
      NetworkPresenter.getConversation(
        FragmentNavigator.currentFragment,
        payload.conversationThreadId,
        { Timber.d("Added missing conversation from realtime event.") },
        { commandError -> Timber.w("Failed to add missing conversation from realtime event with error: ${commandError.message}") }
      )
    }
  }

  fun resetConversations() {
    page = 1

    nextPageLoadStrategy.clear()
    conversations.forEach {
      DraftRepository.remove(it.draftRepositoryKey)
      it.unregisterReceiver()
    }
    conversations.clear()

    notifyChange()
  }

  fun notifyConversationUpdatedResult() {
    MNCallback.safeInvoke(onConversationUpdatedHandler)
  }

  fun notifyConversationUpdated() {
    resortConversations()

    notifyConversationUpdatedResult()
  }

  fun forceUpdate() {
    MNCallback.safeInvoke(onConversationUpdatedHandler)
  }
}
