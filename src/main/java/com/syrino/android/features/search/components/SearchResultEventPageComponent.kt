/*
 * Shows an event page search result in the same layout and binding as an article result. A tap
 * forwards to the model's onClick. Populating copies the model's ready-made visibility flags,
 * texts, border color and image URL directly onto the badges, title, description, avatar, image
 * and play button. Unlike the article component, it reads no nested post data and strips no HTML,
 * so every choice of what to show is made by the model.
 */
package com.syrino.android.features.search.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultArticleBinding
import com.syrino.android.extensions.load
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.search.models.SearchResultEventPageModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class SearchResultEventPageComponent(
    model: SearchResultEventPageModel
) : BaseComponent<SearchResultEventPageComponent, SearchResultEventPageModel>(model) {
    /**
     * The article binding is reused here, so any change to the article row layout also affects
     * this row.
     */
    val b by AutoComponentViewBinding(this) { ComponentSearchResultArticleBinding.bind(rootView) }

    override fun onInitializeLayout(view: View) {
        rootView.setOnClickListener { model.onClick() }
    }

    override fun onPopulateView() {
        with(b) {
            resultTypeBadge.toggleVisibilityWithAction(
                model.isTypeBadgeVisible,
                { it.setText(model.typeBadgeText) }
            )

            spaceNameBadge.toggleVisibilityWithAction(
                model.isSpaceNameVisible,
                { it.setText(model.spaceName) }
            )
            spaceNameBadge.setRightBorderColor(model.rightBorderColor)

            body.text = model.title

            description.toggleVisibilityWithAction(
                model.isDescriptionVisible,
                { it.setText(model.description) }
            )

            attributionAvatar.setAvatarUrl(model.avatarURL)
            supportText.text = model.supportText

            articleImage.toggleVisibilityWithAction(
                model.isArticleImageVisible,
                { it.load(model.imageUrl) }
            )

            playButton.visible(model.isPlayButtonVisible)
        }
    }

    override fun getLayoutResource(): Int = R.layout.component_search_result_article

    override fun onRenderLayout() {}
}
