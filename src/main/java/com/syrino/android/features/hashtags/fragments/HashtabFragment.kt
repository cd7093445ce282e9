/*
 * Lists the highlighted hashtags of a space; choosing one opens a search in that space filtered by
 * the hashtag. forSpace puts the space into the fragment arguments, and the view model is built
 * from them on first access. Setup puts the selection handler on the view model, creates an
 * adapter over the view model's highlighted hashtags with HashtagComponentBinder, and adds a
 * recycler to the body. Each row gets the handler from the view model as it is populated.
 */
package com.syrino.android.features.hashtags.fragments

import com.syrino.android.features.search.screens.SearchFragment
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.hashtags.models.HashtabModel
import com.syrino.android.features.hashtags.usecases.GetHighlightedHashtagsUseCase
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

@FeedNavigation
@StabilityInferred(parameters = 0)
class HashtabFragment : FullComponentFragment(), SpaceContext {

    companion object {
        const val ARGUMENT_SPACE = "space"

        /**
         * The space travels in the arguments Bundle so that the view model factory can read it
         * back later, also after the fragment is recreated.
         */
        fun forSpace(space: OwnableSpace): HashtabFragment {
            val args = Bundle()
            args.putSerializable(ARGUMENT_SPACE, space)

            val fragment = HashtabFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The factory needs the arguments set by forSpace: without them requireArguments throws, and a
     * value that is not an OwnableSpace fails the cast.
     */
    val viewModel: HashtabModel by viewModels {
        HashtabModel.Factory(
            requireArguments().getSerializable(ARGUMENT_SPACE) as OwnableSpace,
            GetHighlightedHashtagsUseCase
        )
    }

    /**
     * Its id picks the space searched in setHashtagFilter.
     */
    override val primarySpaceContext: OwnableSpace get() = viewModel.space ?: Network.current()

    override fun onSetupComponents() {
        // This must be set before rows are populated, because the binder copies this handler
        // reference into each row model; rows populated earlier would keep the old value.
        viewModel.hashtagSelectedHandler = MNConsumer { hashtag ->
            this
                .setSelectedTabIndex(0)
                .setHashtagFilter(hashtag)
        }

        val model = viewModel.highlightedHashtagsModel

        // The adapter gets the lifecycle scope and the hashtag source from the view model, and the
        // registered binder creates and fills the rows.
        model.adapter = ComponentAdapter
            .create(
                lifecycleScope,
                viewModel.highlightedHashtags,
                requireContext()
            )
            .apply {
                registerComponentBinder(
                    HashtagComponentBinder(this@HashtabFragment)
                )
            }

        with(model) {
            layoutManager = LinearLayoutManager(viewContext)

            // Centred, muted body text that carries the no-hashtags message.
            this.emptyStateComponent =
                TextComponent(
                    TextModel().apply {
                        text = MNString.fromStringRes(R.string.no_hashtags)
                        styleResourceId = R.style.MNBody
                        color = ifDarkLight(MNColor.white_alpha50, MNColor.textTertiaryColor)
                        horizontalAnchor = HorizontalAlignment.CENTER
                    }
                )
        }

        addBodyComponent(
            RecyclerComponent(model)
        )
    }

    /** The tab of the results the hashtag opens on (0: all results). */
    private var resultTabIndex = 0

    /**
     * Returns this fragment so the call can be chained with setHashtagFilter, as the selection
     * handler does.
     */
    fun setSelectedTabIndex(index: Int): HashtabFragment = apply { resultTabIndex = index }

    /** Opens the space's search filtered by [hashtag]. */
    fun setHashtagFilter(hashtag: String) {
        SearchFragment.create(primarySpaceContext.id, hashtag).show()
    }
}
