/*
 * Holds the state of the hashtag tab for one space: the selection handler, the highlighted
 * hashtags and the recycler model. The factory builds it from the space and the use case. Both
 * lazy values are created on first access and then kept for the view model's lifetime, so a
 * recreated fragment gets the same instances.
 */
package com.syrino.android.features.hashtags.models

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.hashtags.usecases.GetHighlightedHashtagsUseCase
import com.syrino.android.features.search.HighlightedHashtags
import com.syrino.android.ui.components.recycler.RecyclerModel

@StabilityInferred(parameters = 0)
class HashtabModel(
    val space: OwnableSpace,
    getHighlightedHashtagsUseCase: GetHighlightedHashtagsUseCase,
) : ViewModel() {

    class Factory(
        val space: OwnableSpace,
        val getHighlightedHashtagsUseCase: GetHighlightedHashtagsUseCase,
    ) : ViewModelProvider.Factory {

        /**
         * Only HashtabModel can be created; any other class throws IllegalArgumentException.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass == HashtabModel::class.java) {
                @Suppress("UNCHECKED_CAST")
                return HashtabModel(space, getHighlightedHashtagsUseCase) as T
            }
            throw IllegalArgumentException("Model Class: $modelClass is not supported.")
        }
    }

    /**
     * Null until the fragment assigns it during setup.
     */
    var hashtagSelectedHandler: MNConsumer<String>? = null

    /**
     * The use case runs once, on first access, for this model's space.
     */
    val highlightedHashtags: HighlightedHashtags by lazy { getHighlightedHashtagsUseCase(space) }
    /**
     * Kept across fragment recreation, so the fragment gives it a new adapter and layout manager
     * each time it sets up its components.
     */
    val highlightedHashtagsModel: RecyclerModel by lazy { RecyclerModel() }

}
