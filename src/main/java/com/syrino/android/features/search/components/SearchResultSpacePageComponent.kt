/*
 * Shows a space-page search result in the article layout. Its flow matches the simple post result:
 * a tap logs model.analyticsSearchKey and opens the post by postId and groupId, and populate fills
 * badges, texts, creator and image. Title and simple text are shown as plain strings, and each
 * view is hidden when its string is blank. Only the creator's name goes through HTML stripping.
 */
package com.syrino.android.features.search.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultArticleBinding
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.search.models.SearchResultSpacePageModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class SearchResultSpacePageComponent(model: SearchResultSpacePageModel) :
    BaseComponent<SearchResultSpacePageComponent, SearchResultSpacePageModel>(model) {

    val binding: ComponentSearchResultArticleBinding by AutoComponentViewBinding(
        this,
        { ComponentSearchResultArticleBinding.bind(it) }
    )

    override fun getLayoutResource(): Int = R.layout.component_search_result_article
    override fun onRenderLayout() {}

    override fun onInitializeLayout(view: View) {
        rootView.setOnClickListener {
            TrackingUtility.trackUserClickedSideBar(model.analyticsSearchKey)
            RouteUtil.routeToPost(model.postId, model.groupId)
        }
    }

    override fun onPopulateView() {
        val tagTypeData = model.tagTypeData
        binding.resultTypeBadge.toggleVisibilityWithAction(tagTypeData.name.isNotBlank()) { badgeView ->
            SearchResultUtils.configureTagTypeBadge(tagTypeData, badgeView)
        }

        val postData = model.postData
        binding.resultTypeBadge.toggleVisibilityWithAction(model.tagTypeData.name.isNotBlank()) { badgeView ->
            SearchResultUtils.configureTagTypeBadge(model.tagTypeData, badgeView)
        }
        // The badge shows the space tag's name directly and appears when that name is non-blank
        // and the tag is not network type. Tags on the post are not consulted.
        binding.spaceNameBadge.toggleVisibilityWithAction(postData.spaceTag.name.isNotBlank() && !postData.spaceTag.isNetworkType) { it.setData(postData.spaceTag.name) }
        binding.spaceNameBadge.setRightBorderColor(postData.spaceTag.theme.headerColor)
        // Blank titles and descriptions hide their views, so a page with neither shows only the
        // badges, creator and image.
        binding.body.toggleVisibilityWithAction(postData.title.isNotBlank()) { it.text = postData.title }
        binding.description.toggleVisibilityWithAction(postData.simpleText.isNotBlank()) { it.text = postData.simpleText }
        binding.attributionAvatar.setAvatarUrl(postData.creator.avatarUrl)
        binding.supportText.setText(HtmlUtil.stripHtml(postData.creator.fullName))
        // The image is shown when either mainImageUrl or the embedded link's image URL is
        // non-blank. With both blank there is no placeholder, unlike the simple post result.
        binding.articleImage.toggleVisibilityWithAction(postData.mainImageUrl.isNotBlank() || postData.embeddedLink.imageUrl.isNotBlank()) {
            ImageUtil.urlIntoImageView(postData.getImageUrl(), it)
        }
        // The play button depends only on the video flags, not on whether the image view is
        // visible.
        binding.playButton.visible(postData.isVideo || postData.embeddedLink.isVideo())
    }
}
