/*
 * Turns highlighted hashtag data into HashtagListItemComponent rows for the hashtag tab's
 * recycler. Only non-empty data is accepted. Each new row starts with a fresh model, and
 * populating fills in the text, style and click handler.
 */
package com.syrino.android.features.hashtags.fragments

import com.syrino.android.R
import com.syrino.android.features.hashtags.components.HashtagListItemComponent
import com.syrino.android.features.hashtags.models.HashtagListItemModel
import com.syrino.android.features.hashtags.styles.LightHashtagListItemStyle
import com.syrino.android.features.search.data.HighlightedHashtagData
import com.syrino.android.ui.components.recycler.ComponentBinder

class HashtagComponentBinder(
    private val fragment: HashtabFragment
) : ComponentBinder<HighlightedHashtagData, HashtagListItemComponent> {

    override fun canBind(data: HighlightedHashtagData): Boolean {
        // Empty data is not bound by this binder.
        return data.isNotEmpty()
    }

    override fun createComponent(): HashtagListItemComponent {
        return HashtagListItemComponent(
            HashtagListItemModel()
        )
    }

    override fun populateComponent(
        component: HashtagListItemComponent,
        data: HighlightedHashtagData
    ) {
        component.withVerticalMarginRes(R.dimen.margin_base)

        component.model.apply {
            hashtagText = data.text
            // A new light style is created on every populate, whatever the current theme.
            style = LightHashtagListItemStyle()
            // The handler reference is copied at populate time, so a handler replaced later
            // reaches only rows populated after the change.
            onHashtagListItemClickedHandler = fragment.viewModel.hashtagSelectedHandler
        }
    }
}
