/*
 * Holds the state behind the move-post screen: the component models, the post being moved and a
 * paged list of candidate spaces. Entering a new search term clears that list, which resets paging
 * to page 1 and marks the recycler dirty. The list then requests pages from
 * NetworkPresenter.getTags, filtered by the post's owning space, its post type and the search
 * term. signalSpaceClicked shows a confirmation dialog whose move action calls putPostOwningSpace
 * and, on success, runs the caller's callback. The post must be set first, because fetching and
 * moving both read it.
 */
package com.syrino.android.features.content.posts.moving.fragments

import androidx.lifecycle.ViewModel
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.component.searchbar.style.LightSearchBarStyle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.generic.LegacyListIndexablePageableModel
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.dialogs.LegacySmallDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import timber.log.Timber

class MovePostFragmentModel : ViewModel() {

    /**
     * An inner class, so the paging code can read post, searchBarModel and recyclerModel.
     */
    val searchResults = SearchResults()

    val titleModel = TitleModel().apply {
        toggleBottomDivider(false)
        colorStyle = TitleColorStyle.DEFAULT_LIGHT
        setTitle(R.string.move_post)
    }

    val searchBarModel = SearchBarModel().apply {
        style = LightSearchBarStyle()
        setOnNewSearchTermListener {
            searchResults.clear()
        }
        setSearchHint(R.string.move_post_search_hint)
    }

    val recyclerModel = RecyclerModel()

    /**
     * Stays empty until the fragment copies in the card from its arguments.
     */
    var post: PostCard = PostCard.empty()

    /**
     * The dialog is dismissed whether the request succeeds or fails. Only success runs
     * onPostMoved. The handler is passed on to the network call with the request.
     */
    fun signalSpaceClicked(handler : SubscriptionHandler, space: Tag, onPostMoved : MNAction) {
        val dialog = LegacySmallDialog()
        SmallDialogBuilder(dialog)
            .withTitle(R.string.move_post_title)
            .withSubtitle(MNString.fromStringRes( R.string.move_post_subtitle, space.name, post.postTypeFriendly))
            .addAction(ActionWithTitle(
                R.string.move_post_action_move,
                {
                    NetworkPresenter.putPostOwningSpace(
                        handler,
                        post.postId,
                        space.spaceId,
                        true,
                        {
                            dialog.dismiss()
                            onPostMoved.run()
                        },
                        { dialog.dismiss() }
                    )
                },
                false
            ))
            .addAction(ActionWithTitle(
                R.string.move_post_action_cancel,
                { dialog.dismiss() },
                false
            ))
            .show()
    }

    companion object {
        /**
         * The page size sent as perPage on every tag request.
         */
        private const val ITEMS_PER_PAGE = 20
    }

    inner class SearchResults: LegacyListIndexablePageableModel<Tag>() {

        /**
         * The next page number to request. It starts at 1 and is advanced after each successful
         * fetch, whether or not that page was empty.
         */
        private var page = 1

        /**
         * Only forward paging is used, which matches fetchPrevious loading nothing.
         */
        override fun getLoadStrategy(): InfiniteLoadStrategy = InfiniteLoadStrategy.FORWARD

        /**
         * Starts as true so the first page is requested. It becomes false only after an empty page
         * arrives.
         */
        private var hasNext = true

        override fun getHasNext(): Boolean {
            return hasNext
        }

        fun setHasNext(hasNext: Boolean) {
            this.hasNext = hasNext
        }

        /**
         * Never changes from false, so no backward load is requested through this flag.
         */
        private var hasPrevious = false

        override fun getHasPrevious(): Boolean {
            return hasPrevious
        }

        /**
         * Resets the page and hasNext together, so a new search starts again at page 1 with
         * loading allowed. markDirty asks the recycler to refresh what it shows.
         */
        override fun clear() {
            super.clear()
            page = 1
            setHasNext(true)
            recyclerModel.markDirty()
        }

        override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
            // Only the post's current owning space id is sent.
            val spaceIds = longArrayOf(post.owningSpaceId)
            NetworkPresenter.getTags(
                handler,
                spaceIds,
                post.postType,
                term = searchBarModel.searchTerm,
                page = page,
                perPage = ITEMS_PER_PAGE,
                onSuccess = { tagsList ->
                    page++

                    // An empty page means there is nothing more to load
                    if (tagsList.isNotEmpty()) {
                        // Raw entries are converted with Tag.create before they are added to
                        // items.
                        items.addAll(tagsList.items.map { Tag.create(it) })
                    } else {
                        // For 45 matches at 20 per page, pages 1 and 2 bring 20 each and page 3
                        // brings 5, with hasNext still true. Page 4 comes back empty and sets
                        // hasNext to false, leaving page at 5.
                        setHasNext(false)
                    }

                    onSuccess.accept(tagsList.size())
                },
                onError = { onError.accept(it) }
            )
        }

        /** Adds a fetched page of spaces (an empty page ends the list) and reports its size. */
        fun appendTags(onSuccess: MNConsumer<Any?>, tags: ListData<Tag>) {
            // Unlike fetchNext, the tags are added as they are, with no Tag.create conversion.
            page++
            if (tags.isNotEmpty()) items.addAll(tags.items) else setHasNext(false)
            onSuccess.accept(tags.size())
        }

        override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
            // Reports zero loaded items, so the caller finishes without adding anything.
            Timber.e("Not Supported: Fetch Previous Invoked")
            onSuccess.accept(0)
        }
    }
}
