/*
 * Keeps one post's comment thread as a flat-indexed tree of detail items for the screen, starting
 * with a content item. Per-parent paging windows live in threadPagination, keyed by parent comment
 * id, with -1 for the root thread. The fetch and paginate methods call NetworkPresenter and pass
 * the results to setRootComments, setChildComments, addRootComments or addChildComments. Those
 * methods insert items and pagers, then refresh the window through updateCursors and the pager
 * counts through updatePagerCount. fetchComments must run first, because it clears the tree and
 * the root window; later pages are placed by the cursor ids stored in the windows.
 */
package com.syrino.android.features.content.shared.data

import app.actions2.CommentDeleteAction
import app.actions2.CommentSaveConsumer
import app.actions2.CommentWindow
import app.actions5.PostDetailAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.PaginationDirection
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.detail.data.BaseDetailItem
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.detail.data.CommentPagerItem
import com.syrino.android.features.detail.data.CommentReplyItem
import com.syrino.android.features.detail.data.ContentItem
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.models.utils.ListTree
import com.syrino.android.models.utils.MentionUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlin.math.max
import timber.log.Timber

/**
 * A targetCommentId of -1 or less means no target; otherwise fetchComments loads that single
 * comment and its replies instead of the default thread.
 */
class PostDetail(
    val card: PostCard,
    private var targetCommentId: Long
) {
    /**
     * Key -1 is the root thread; any other key is the comment whose replies the window describes.
     * A missing entry reads as cursor -1 and count 0 through the getters below.
     */
    val threadPagination: LinkedHashMap<Long, CommentWindow> = LinkedHashMap()
    /**
     * Items are addressed both by flat index across all levels and by child index under a parent;
     * findCommentIndex gives the first, findCommentChildIndex the second.
     */
    val threadItems: ListTree<BaseDetailItem> = ListTree()

    init {
        // Flat index 0 holds the post body, and fetchComments re-adds it after clearing, so
        // comment items start at flat index 1.
        threadItems.add(ContentItem())
    }

    val spaceId: Long
        get() = card.owningSpaceId

    val postId: Long
        get() = card.postId

    val commentsEnabled: Boolean
        get() = card.commentsEnabled

    /**
     * -1 means no window exists; the paginate methods then send -1 as the cursor.
     */
    fun getFirstCursorId(parentId: Long): Long =
        threadPagination[parentId]?.firstCommentId ?: -1L

    fun getLastCursorId(parentId: Long): Long =
        threadPagination[parentId]?.lastCommentId ?: -1L

    /**
     * Count of comments not yet loaded above or below the window, or 0 when there is no window.
     */
    fun getRemainingBeforeCount(parentId: Long): Int =
        threadPagination[parentId]?.commentsAbove ?: 0

    fun getRemainingAfterCount(parentId: Long): Int =
        threadPagination[parentId]?.commentsBelow ?: 0

    /**
     * Creates the window on first use. PREVIOUS moves only the first cursor and NEXT only the
     * last, so each page widens the window; NONE resets both cursors to the ends of the batch.
     * Both counts are always replaced by the batch totals, and a negative total reads as 0.
     */
    fun updateCursors(parentId: Long, direction: PaginationDirection, data: ListData<CommentData>) {
        val cursor = threadPagination[parentId] ?: CommentWindow(
            firstCommentId = -1L,
            lastCommentId = -1L,
            commentsAbove = 0,
            commentsBelow = 0
        ).also { threadPagination[parentId] = it }
        when (direction) {
            PaginationDirection.PREVIOUS -> cursor.firstCommentId = data.firstOrDefault(CommentData()).id
            PaginationDirection.NONE -> {
                cursor.firstCommentId = data.firstOrDefault(CommentData()).id
                cursor.lastCommentId = data.lastOrDefault(CommentData()).id
            }
            PaginationDirection.NEXT -> cursor.lastCommentId = data.lastOrDefault(CommentData()).id
        }
        cursor.commentsAbove = max(0, data.totalCountBefore)
        cursor.commentsBelow = max(0, data.totalCountAfter)
    }

    /**
     * Places a page of replies under parentId. PREVIOUS inserts at the child position of the
     * current first cursor comment, which pushes that comment down and keeps a leading PREVIOUS
     * pager in front. NEXT and NONE insert right after the last cursor comment, so the batch lands
     * before a trailing NEXT pager and reply item; with no children the batch starts at 0.
     * Example: children [pager, c1, c2, reply] with last cursor c2 at child 2 give a start of 3.
     */
    fun addChildComments(parentId: Long, direction: PaginationDirection, data: ListData<CommentData>) {
        val parentIndex: Int = findCommentIndex(parentId)
        var insertChildIndex: Int = when (direction) {
            PaginationDirection.PREVIOUS -> findCommentChildIndex(getFirstCursorId(parentId))
            PaginationDirection.NONE, PaginationDirection.NEXT -> {
                when {
                    threadItems.getChildrenCount(parentIndex) > 0 -> findCommentChildIndex(getLastCursorId(parentId)) + 1
                    else -> 0
                }
            }
        }

        // insertChildIndex grows by one for each item, so the batch keeps the order in which it
        // arrived.
        data.items.forEach { commentData ->
            val comment = Comment.create(card, commentData)
            threadItems.insertChild(parentIndex, insertChildIndex, CommentItem(comment))
            insertChildIndex++
        }

        // Cursors must be updated before the pager count, because getPagerIndex reads the count
        // from the refreshed window.
        updateCursors(parentId, direction, data)
        updatePagerCount(
            getPagerIndex(direction, parentId),
            direction,
            parentId
        )
    }

    /**
     * Returns the remaining count on the side being paged, not an index; callers pass it to
     * updatePagerCount as the new pager count.
     */
    fun getPagerIndex(direction: PaginationDirection, parentId: Long) : Int {
        return when (direction) {
            PaginationDirection.PREVIOUS -> getRemainingBeforeCount(parentId)
            PaginationDirection.NONE, PaginationDirection.NEXT -> getRemainingAfterCount(parentId)
        }
    }

    /**
     * Root-thread counterpart of addChildComments, working in flat indexes. PREVIOUS inserts at
     * the flat index of the first root cursor comment. NEXT and NONE insert after the last root
     * cursor comment and all its children: a cursor at flat index 4 with 3 children gives 8. When
     * there is no comment item and no cursor, the batch is appended at the end.
     */
    fun addRootComments(data: ListData<CommentData>, direction: PaginationDirection) {
        var insertImmediateIndex: Int = when (direction) {
            PaginationDirection.PREVIOUS -> findCommentIndex(getFirstCursorId(-1L))
            PaginationDirection.NONE, PaginationDirection.NEXT -> {
                when {
                    threadItems.count { it is CommentItem } > 0 || getLastCursorId(-1L) > -1 -> findCommentIndex(getLastCursorId(-1L)).let {
                        if (it > -1) it + 1 + threadItems.getChildrenCount(it) else it + 1
                    }
                    else -> threadItems.size
                }
            }
        }

        // Each root comment is followed by its own children, so the insertion point advances by
        // one for the comment, one for a pager and one for each latest reply.
        data.items.forEach { commentData ->
            val comment = Comment.create(card, commentData)
            // Flat index right after this comment and all of its children
            var childIndex = insertImmediateIndex + 1

            // insert returns the node that the addChild calls below use as the parent.
            val parentNode = threadItems.insert(insertImmediateIndex, CommentItem(comment))

            // The pager counts the replies missing from latestReplies: replyCount 7 with 2 latest
            // replies gives a pager count of 5, placed before those replies.
            if (comment.hasMoreReplies) {
                val pager = CommentPagerItem(
                    comment.id,
                    1,
                    PaginationDirection.PREVIOUS,
                    comment.replyCount - comment.latestRepliesCount
                )
                threadItems.addChild(parentNode, pager)
                // +2 skips the comment and its pager, and each reply adds one more. Example:
                // inserting at 5 with a pager and 2 replies gives 9 as the next insertion point.
                childIndex = insertImmediateIndex + 2
            }

            comment.latestReplies.forEach { reply ->
                threadItems.addChild(parentNode, CommentItem(reply))
                childIndex++
            }

            // Seeds the reply window so that PREVIOUS paging for this comment starts before its
            // first shown reply; commentsAbove matches the pager count.
            if (comment.latestRepliesCount > 0) {
                threadPagination[comment.id] = CommentWindow(
                    firstCommentId = comment.latestReplies.first().id,
                    lastCommentId = comment.latestReplies.last().id,
                    commentsAbove = comment.replyCount - comment.latestRepliesCount,
                    commentsBelow = 0
                )
            }

            insertImmediateIndex = childIndex
        }

        // The root key -1 is also the parentId of the root pagers, so updatePagerCount finds them.
        updateCursors(-1, direction, data)
        updatePagerCount(getPagerIndex(direction, -1), direction, -1)
    }

    /**
     * Builds the root thread from a first page. It only appends, so the caller must clear the tree
     * first, as fetchComments does. The layout is an optional PREVIOUS pager, then each comment
     * with an optional pager and its latest replies as children, then an optional NEXT pager.
     */
    fun setRootComments(data: ListData<CommentData>) {
        updateCursors(-1, PaginationDirection.NONE, data)

        // An empty thread gets only a reply item; addReply later removes the first reply item that
        // has no target comment.
        if (data.isEmpty()) {
            threadItems.add(CommentReplyItem())
            return
        }

        if (getRemainingBeforeCount(-1L) > 0) {
            threadItems.add(CommentPagerItem(
                -1L,
                0,
                PaginationDirection.PREVIOUS,
                getRemainingBeforeCount(-1L)
            ))
        }

        data.items.forEach { commentData ->
            val comment = Comment.create(card, commentData)
            // add returns the flat index of the new item, which addChild takes as the parent
            // position.
            val commentIndex = threadItems.add(CommentItem(comment))

            if (comment.hasMoreReplies) {
                val pager = CommentPagerItem(
                    comment.id,
                    1,
                    PaginationDirection.PREVIOUS,
                    comment.replyCount - comment.latestRepliesCount
                )
                threadItems.addChild(commentIndex, pager)
            }

            comment.latestReplies.forEach { reply ->
                threadItems.addChild(commentIndex, CommentItem(reply))
            }

            // Same reply-window seeding as in addRootComments.
            if (comment.latestRepliesCount > 0) {
                threadPagination[comment.id] = CommentWindow(
                    firstCommentId = comment.latestReplies.first().id,
                    lastCommentId = comment.latestReplies.last().id,
                    commentsAbove = comment.replyCount - comment.latestRepliesCount,
                    commentsBelow = 0
                )
            }
        }

        // updatePagerCount later shrinks or removes this pager as pages arrive, but it never
        // creates one.
        if (getRemainingAfterCount(-1L) > 0) {
            threadItems.add(CommentPagerItem(
                -1L,
                0,
                PaginationDirection.NEXT,
                getRemainingAfterCount(-1L)
            ))
        }
    }

    /**
     * Updates the first pager that matches both direction and parent; a count of 0 or less removes
     * it, since nothing is left to load on that side. If no pager matches, nothing happens, so
     * pagers exist only where setRootComments, setChildComments or addRootComments put them.
     */
    fun updatePagerCount(count: Int, direction: PaginationDirection, parentId: Long) {
        val index = threadItems.indexOfFirst {
            it is CommentPagerItem && it.direction === direction && it.parentId == parentId
        }

        if (index >= 0) {
            if (count > 0) {
                (threadItems.get(index) as CommentPagerItem).count = count
            } else {
                threadItems.removeAt(index)
            }
        }
    }

    /**
     * The root (-1) is never collapsed. Dropping the window makes the cursor getters fall back to
     * -1 and 0, so the replies load again from scratch.
     */
    fun collapseThread(parentId: Long) {
        if (parentId > -1) {
            val parentIndex: Int = findCommentIndex(parentId)
            if (parentIndex > -1) {
                threadItems.clearChildren(parentIndex)
            }
            threadPagination.remove(parentId)
        }
    }

    /**
     * Flat index over the whole tree of the first CommentItem with that id, or -1 if there is
     * none.
     */
    fun findCommentIndex(commentId: Long): Int {
        return threadItems.indexOfFirst {
            it is CommentItem && it.id == commentId
        }
    }

    /**
     * Converts the flat index into the comment's position among its siblings, which is the index
     * insertChild expects.
     */
    fun findCommentChildIndex(commentId: Long): Int {
        return threadItems.convertToChildIndex(findCommentIndex(commentId))
    }

    @JvmOverloads
    fun findLastCommentIndex(parentId: Long = -1L): Int {
        return findCommentIndex(threadPagination[parentId]?.lastCommentId ?: -1L)
    }

    /**
     * Inserts a newly saved comment as if it were a one-item NEXT page.
     */
    fun addReply(data: CommentData) {
        val fakeDiscussions = ListData<CommentData>()
        fakeDiscussions.items = listOf(data)
        // updateCursors overwrites commentsAbove with this value, so the current count is carried
        // over to keep it unchanged; the after count is 0.
        fakeDiscussions.totalCountBefore = getRemainingBeforeCount(data.replyToId)
        fakeDiscussions.totalCountAfter = 0

        // A comment with a parent goes under replyToId; any other comment joins the root thread.
        if (data.hasParent()) {
            addChildComments(
                data.replyToId,
                PaginationDirection.NEXT,
                fakeDiscussions
            )
        } else {
            addRootComments(fakeDiscussions, PaginationDirection.NEXT)
        }

        card.notifyCommentAdded(data)

        // Runs after the insert and adds one to the parent's replyCount; it is skipped when no
        // comment with replyToId is in the tree.
        val parentIndex: Int = findCommentIndex(data.replyToId)
        if (parentIndex > -1) {
            val parentItem = threadItems.get(parentIndex) as CommentItem
            parentItem.comment.replyCount += 1
        }

        // Removes the first reply item without a target comment, now that the thread holds a
        // comment.
        val emptyStatePlaceholderIndex: Int = threadItems.indexOfFirst {
            it is CommentReplyItem && !it.hasTargetComment
        }
        if (emptyStatePlaceholderIndex >= 0) {
            threadItems.removeAt(emptyStatePlaceholderIndex)
        }
    }

    val hasTargetComment: Boolean
        get() = targetCommentId > -1L

    /**
     * Flat access, in the same index space as findCommentIndex.
     */
    operator fun get(index: Int): BaseDetailItem {
        return threadItems.get(index)
    }

    val detailItemsCount: Int
        get() = threadItems.size

    /**
     * For a comment id, returns getChildrenCount of that comment, with pagers and reply items
     * included; otherwise returns the full flat size, including the content item.
     */
    @JvmOverloads
    fun getVisibleThreadItems(parentId: Long = -1L): Int {
        return when {
            parentId > -1L -> {
                val parentIndex: Int = findCommentIndex(parentId)
                threadItems.getChildrenCount(parentIndex)
            }
            else -> threadItems.size
        }
    }

    /**
     * Reports exactly one outcome: onSuccess when no check applies or every mentioned member is
     * valid, onValidate with the invalid members, or onError on a network failure.
     */
    fun validateDraftMentions(
        handler: SubscriptionHandler,
        draft: DraftComment,
        onSuccess: MNAction,
        onValidate: MNConsumer<ArrayList<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        Timber.d("Validating Draft At-Mentions...")

        // Mentions are checked only in SolmeBex-tagged spaces. Every other path reports success
        // straight away.
        if (card.owningSpaceTag.isAnyType("SolmeBex")) {
            // Member ids are read from the finalized draft content, so mentions are checked as
            // they will be sent.
            val memberIds = MentionUtil.findMemberIdsFromMentionAnchors(draft.finalizeContent())

            if (memberIds.isNotEmpty()) {
                NetworkPresenter.validateMemberIdsForMention(
                    handler,
                    spaceId,
                    memberIds,
                    { invalidMembers ->
                        if (invalidMembers.isEmpty()) {
                            MNCallback.safeInvoke(onSuccess)
                        } else {
                            onValidate.invoke(invalidMembers)
                        }
                    },
                    { onError.invoke(it) }
                )
            } else {
                Timber.d("No at-mentions found. Skipping...")
                MNCallback.safeInvoke(onSuccess)
            }
        } else {
            Timber.d("Network context; no validation required. Skipping...")
            MNCallback.safeInvoke(onSuccess)
        }
    }

    fun commitDraft(
        handler: SubscriptionHandler,
        draft: DraftComment,
        onSuccess: MNConsumer<Long>,
        onError: MNConsumer<CommandError>
    ) {
        // isNew is read before commit, and postId is set so the save targets this post.
        // CommentSaveConsumer gets this PostDetail and both callbacks and serves as commit's
        // success handler.
        val isNew = !draft.isEditing
        draft.postId = postId
        draft.commit(
            handler,
            CommentSaveConsumer(
                this,
                isNew,
                handler,
                onError,
                onSuccess
            ),
            onError
        )
    }

    /** Commits the draft as the comment at [index] was when the draft was taken (app.actions5.PostDetailAction mode 1). */
    fun commitDraft(fragment: PostDetailFragment, draft: DraftComment, index: Int, onDraftCommitted: MNAction) =
        PostDetailAction(fragment, draft, index, onDraftCommitted, 1).run()

    /**
     * Reloads the thread from scratch. With a target comment, it adds a reply item whose child is
     * that comment and pins the root window to the comment, with its reply counts above and below.
     * In that case onSuccess waits for fetchChildComments. Otherwise the first root page goes
     * through setRootComments.
     */
    fun fetchComments(
        handler: SubscriptionHandler,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // With comments disabled it still reports success and leaves the tree untouched.
        if (!commentsEnabled) {
            Timber.w("Comment fetch attempted with comments disabled.")
            MNCallback.safeInvoke(onSuccess)

            return
        }

        threadItems.clear()
        threadItems.add(ContentItem())
        // Only the root window is dropped; reply windows stay until setChildComments overwrites
        // them or collapseThread removes them.
        threadPagination.remove(-1L)

        if (hasTargetComment) {
            Timber.d("Fetching Targeted [ID: $targetCommentId] Comment Thread for Post $postId...")
            NetworkPresenter.getSingleComment(
                handler,
                postId,
                targetCommentId,
                Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.EMOJI_REACTIONS_IN_POSTS_AND_COMMENTS),
                {
                    // The target comment becomes child 0 of the reply item, so it sits one level
                    // down in the tree.
                    threadItems.addAll(
                        ListTree<BaseDetailItem>().also { tree ->
                            tree.add(CommentReplyItem())
                            tree.addChild(0, CommentItem(Comment.create(card, it)))
                        }
                    )

                    threadPagination[-1L] = CommentWindow(
                        firstCommentId = it.id,
                        lastCommentId = it.id,
                        commentsAbove = it.repliesAbove,
                        commentsBelow = it.repliesBelow
                    )

                    card.notifyCommentViewed()

                    // onSuccess is passed on, so the caller hears back only after the replies have
                    // loaded or failed.
                    fetchChildComments(handler, targetCommentId, onSuccess, onError)
                },
                { onError.invoke(it) }
            )
        } else {
            Timber.d("Fetching Default Comment Thread for Post $postId...")
            NetworkPresenter.getComments(
                handler,
                postId,
                null,
                null,
                null,
                Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.EMOJI_REACTIONS_IN_POSTS_AND_COMMENTS),
                {
                    // notifyCommentViewed runs only after a load succeeds, on both paths.
                    setRootComments(it)
                    card.notifyCommentViewed()
                    MNCallback.safeInvoke(onSuccess)
                },
                { onError.invoke(it) }
            )
        }
    }

    /**
     * Loads the first page of replies without cursors and replaces the parent's children through
     * setChildComments; the parent must already be in the tree.
     */
    fun fetchChildComments(
        handler: SubscriptionHandler,
        parentId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (!commentsEnabled) {
            Timber.w("Child comment fetch attempted with comments disabled.")

            MNCallback.safeInvoke(onSuccess)
            return
        }

        Timber.d("Fetching children comments for parent thread $parentId")
        NetworkPresenter.getChildrenComments(
            handler,
            postId,
            null,
            parentId,
            null,
            null,
            Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.EMOJI_REACTIONS_IN_POSTS_AND_COMMENTS),
            {
                setChildComments(parentId, it)
                MNCallback.safeInvoke(onSuccess)
            },
            { onError.invoke(it) }
        )
    }


    /**
     * The cursor depends on direction: PREVIOUS sends the first root cursor, NEXT sends the last,
     * and NONE sends neither. When there is no window, -1 is sent.
     */
    fun paginateRootComments(
        handler: SubscriptionHandler,
        direction: PaginationDirection,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (!commentsEnabled) {
            Timber.w("Root pagination fetch attempted with comments disabled.")

            MNCallback.safeInvoke(onSuccess)
            return
        }

        Timber.d("Paginating [" + direction.name + "] Root Thread...")
        NetworkPresenter.getComments(
            handler,
            postId,
            null,
            if (direction == PaginationDirection.PREVIOUS) getFirstCursorId(-1L) else null,
            if (direction == PaginationDirection.NEXT) getLastCursorId(-1L) else null,
            Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.EMOJI_REACTIONS_IN_POSTS_AND_COMMENTS),
            { comments ->
                addRootComments(comments, direction)
                MNCallback.safeInvoke(onSuccess)
            },
            { onError.invoke(it) }
        )
    }

    /**
     * Works like paginateRootComments but under parentId, using that comment's window and
     * addChildComments.
     */
    fun paginateChildComments(
        handler: SubscriptionHandler,
        direction: PaginationDirection,
        parentId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (!commentsEnabled) {
            Timber.w("Child pagination fetch attempted with comments disabled.")

            MNCallback.safeInvoke(onSuccess)
            return
        }

        Timber.d(StringBuilder().append("Paginating [").append(direction.name).append("] Child Thread of Parent ").append(parentId).append("...").toString())
        NetworkPresenter.getChildrenComments(
            handler,
            postId,
            null,
            parentId,
            if (direction == PaginationDirection.PREVIOUS) getFirstCursorId(parentId) else null,
            if (direction == PaginationDirection.NEXT) getLastCursorId(parentId) else null,
            Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.EMOJI_REACTIONS_IN_POSTS_AND_COMMENTS),
            { comments ->
                addChildComments(parentId, direction, comments)
                MNCallback.safeInvoke(onSuccess)
            },
            { onError.invoke(it) }
        )
    }

    /**
     * The flat index is taken now and handed to CommentDeleteAction, which card.deleteComment runs
     * on success. A comment that is not in the tree counts as already gone: onSuccess runs with no
     * network call.
     */
    fun deleteComment(
        handler: SubscriptionHandler,
        comment: Comment,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        val commentIndex: Int = findCommentIndex(comment.id)
        if (commentIndex > -1) {
            Timber.d("Deleting Comment [" + comment.id + "] (Index " + commentIndex + ')')

            val successAction = CommentDeleteAction(
                comment,
                this,
                commentIndex,
                handler,
                onSuccess
            )

            card.deleteComment(
                handler,
                comment,
                successAction,
                { onError.invoke(it) }
            )
        } else {
            Timber.w("Comment to delete [" + comment.id + "] was not found.")
            MNCallback.safeInvoke(onSuccess)
        }
    }

    /**
     * Replaces all children of parentId with a PREVIOUS pager, the replies, a NEXT pager and,
     * always last, a reply item bound to the parent. Pagers are added only for positive totals,
     * taken straight from the batch. The parent must be in the tree, because its index is cast
     * without a check.
     */
    fun setChildComments(parentId: Long, data: ListData<CommentData>) {
        updateCursors(parentId, PaginationDirection.NONE, data)

        val parentIndex: Int = findCommentIndex(parentId)
        // The parent comment is read before its children are cleared, so the reply item can hold
        // it.
        val parent = (threadItems.get(parentIndex) as CommentItem).comment
        threadItems.clearChildren(parentIndex)

        if (data.totalCountBefore > 0) {
            threadItems.addChild(
                parentIndex,
                CommentPagerItem(
                    parentId,
                    1,
                    PaginationDirection.PREVIOUS,
                    data.totalCountBefore
                )
            )
        }

        data.items.forEach { commentData ->
            val comment = Comment.create(card, commentData)
            threadItems.addChild(parentIndex, CommentItem(comment))
        }

        if (data.totalCountAfter > 0) {
            threadItems.addChild(
                parentIndex,
                CommentPagerItem(
                    parentId,
                    1,
                    PaginationDirection.NEXT,
                    data.totalCountAfter
                )
            )
        }

        threadItems.addChild(parentIndex, CommentReplyItem(parent))
    }
}
