/*
 * Binds an article search result to its row. A tap forwards to the model's onClick. Populating
 * fills the type and space badges, the title, an optional description, the creator's avatar and
 * name, an optional image and a play marker, all from the model's tag and post data. Text from the
 * post is stripped of HTML before display, and each optional piece is gated on its source string
 * being non-blank.
 */
package com.syrino.android.features.search.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultArticleBinding
import com.syrino.android.extensions.load
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.search.models.SearchResultArticleModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class SearchResultArticleComponent(
    model: SearchResultArticleModel
) : BaseComponent<SearchResultArticleComponent, SearchResultArticleModel>(model) {
    val b by AutoComponentViewBinding(this) { ComponentSearchResultArticleBinding.bind(rootView) }

    override fun onInitializeLayout(view: View) {
        rootView.setOnClickListener { model.onClick() }
    }

    override fun onPopulateView() {
        with(b) {
            val tagTypeData = model.tagTypeData
            resultTypeBadge.toggleVisibilityWithAction(
                tagTypeData.name.isNotBlank(),
                { it.setText(tagTypeData.name) }
            )

            val postData = model.postData

            resultTypeBadge.toggleVisibilityWithAction(
                model.tagTypeData.name.isNotBlank(),
                { it.setText(model.tagTypeData.name) }
            )

            // Network-type space tags never get a badge, even when they have a name, so the badge
            // stays hidden for them as well as for a blank name.
            spaceNameBadge.toggleVisibilityWithAction(
                postData.spaceTag.name.isNotBlank()
                        && !postData.spaceTag.isNetworkType(),
                { it.setText(postData.spaceTag.name.get(this@SearchResultArticleComponent)) }
            )
            // The border color is applied whether or not the badge ends up visible.
            spaceNameBadge.setRightBorderColor(postData.spaceTag.theme.headerColor)

            body.text = HtmlUtil.stripHtml(postData.title)
            description.toggleVisibilityWithAction(
                postData.simpleText.isNotBlank(),
                { it.setText(HtmlUtil.stripHtml(postData.simpleText)) }
            )

            attributionAvatar.setAvatarUrl(postData.creator.avatarUrl)
            supportText.text = HtmlUtil.stripHtml(postData.creator.fullName)

            // For example, a post with a blank main image but an embedded link image still shows
            // the image view, which loads the link's image.
            articleImage.toggleVisibilityWithAction(
                postData.mainImageUrl.isNotBlank()
                        || postData.embeddedLink.imageUrl.isNotBlank(),
                {
                    // Fall back to the embedded link's image when the post has no main image
                    it.load(
                        if (postData.mainImageUrl.isNotBlank()) postData.mainImageUrl
                        else postData.embeddedLink.imageUrl
                    )
                }
            )

            // The play button marks either a video post or a post whose embedded link is a video.
            playButton.visible(postData.isVideo || postData.embeddedLink.isVideo())
        }
    }

    override fun getLayoutResource(): Int = R.layout.component_search_result_article

    override fun onRenderLayout() {}
}
