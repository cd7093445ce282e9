/*
 * Keeps the hashtag suggestions for the typed word in mItems and shows them as rows. doSearch runs
 * the use case on the app scope and writes its answer into the list. On failure the list is
 * emptied. A row tap looks up the row's current item and passes it to both selection callbacks.
 */
package com.syrino.android.features.hashtags.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.hashtags.components.HashtagListItemComponent
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.models.HashtagListItemModel
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.hashtags.service.HashtagsServiceImpl
import com.syrino.android.features.hashtags.usecases.GetHashtagsUseCase
import com.syrino.android.features.hashtags.usecases.GetHashtagsUseCaseImpl
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Hashtag suggestions for the word being typed after "#"; a tap on a row hands its hashtag to
 * [onHashtagSelected] and [onResultSelectedHandler].
 */
class HashtagAdapter @JvmOverloads constructor(
    private val getHashtags: GetHashtagsUseCase = GetHashtagsUseCaseImpl(HashtagsServiceImpl())
) : RecyclerView.Adapter<HashtagAdapter.ViewHolder>() {

    class ViewHolder(val component: HashtagListItemComponent) : RecyclerView.ViewHolder(component.rootView)

    /**
     * Read by onBindViewHolder and by the click handler, and replaced whole by each answer.
     */
    @JvmField
    val mItems: MutableList<HashtagData> = mutableListOf()

    /**
     * Passed unchanged to every search, so it must be set before searching.
     */
    var spaceId: Long = -1L
    var hashtagEntityType: HashtagEntityType = HashtagEntityType.POST
    var hashtagField: HashtagField = HashtagField.TEXT

    /**
     * Defaults to a no-op, so a tap works without a listener.
     */
    var onHashtagSelected: MNConsumer<HashtagData> = MNConsumer { }
    var onSearchResultHandler: (() -> Unit)? = null
    var onResultSelectedHandler: ((HashtagData) -> Unit)? = null

    private var searchJob: Job? = null

    /**
     * True when [tokenString] cannot match any hashtag, so no search is needed: it is not a
     * hashtag, or holds a character no hashtag has.
     */
    fun predictablyEmptyResult(tokenString: String): Boolean =
        !tokenString.startsWith("#") || tokenString.drop(1).any { !it.isLetterOrDigit() && it != '_' }

    /** Searches for [keywords], the word typed so far; [text] is the input before the cursor. */
    fun beginSearch(keywords: String, text: String) {
        // The input's length stands in for the cursor start position.
        doSearch(keywords, text.length)
    }

    fun doSearch(keywords: String, cursorStartPosition: Int) {
        // Cancelling the previous search keeps a late answer from an older word from overwriting
        // the newer one.
        searchJob?.cancel()
        searchJob = MBApplication.scope.launch {
            getHashtags(keywords, spaceId, hashtagEntityType, hashtagField).fold(
                onSuccess = { hashtags -> onHashtagsLoaded(keywords, this@HashtagAdapter, hashtags) },
                onFailure = { error ->
                    onFetchFail(error as? CommandError ?: CommandError.genericError())
                }
            )
        }
    }

    /**
     * Clears the list so that old suggestions do not remain after a failure. onSearchResultHandler
     * is not called here.
     */
    fun onFetchFail(error: CommandError) {
        Timber.d("Failed to query for hashtags: ${error.message}")
        mItems.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mItems.size

    companion object {
        /** The search for [keywords] answered: [adapter] shows [hashtags]. */
        @JvmStatic
        fun onHashtagsLoaded(keywords: String, adapter: HashtagAdapter, hashtags: List<*>) {
            adapter.mItems.clear()
            // Elements that are not HashtagData are dropped.
            adapter.mItems.addAll(hashtags.filterIsInstance<HashtagData>())
            adapter.notifyDataSetChanged()
            adapter.onSearchResultHandler?.invoke()
        }
    }

    /**
     * Each holder gets its own component and model, and the model is refilled on every bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val component = HashtagListItemComponent(HashtagListItemModel())
        component.createView(LayoutInflater.from(parent.context), parent)
        return ViewHolder(component)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val hashtag = mItems[position]
        holder.component.model.apply {
            hashtagText = hashtag.text
            isHighlighted = hashtag.isHighlighted
            isTrending = hashtag.isTrending
            isContentSuggestion = hashtag.isContentSuggestion
            onHashtagListItemClickedHandler = MNConsumer {
                // The position is read at tap time, so the item currently in the row is chosen. A
                // row that is no longer in the list gives null, and the tap is ignored.
                val selected = mItems.getOrNull(holder.bindingAdapterPosition) ?: return@MNConsumer
                MNCallback.safeInvoke(onHashtagSelected, selected)
                onResultSelectedHandler?.invoke(selected)
            }
        }
        holder.component.renderAndPopulate()
    }
}
