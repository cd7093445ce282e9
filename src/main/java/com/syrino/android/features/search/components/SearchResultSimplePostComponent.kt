/*
 * Shows a post search result in a view-binding layout. The base component sets the layout up once,
 * and a tap then logs the search key and opens the post. Each populate pass fills the type badge,
 * space badge, text, creator and image from model.tagTypeData and model.postData. HTML is stripped
 * from the post text and the creator name before display.
 */
package com.syrino.android.features.search.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultSimplePostBinding
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.search.models.SearchResultSimplePostModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class SearchResultSimplePostComponent(model: SearchResultSimplePostModel) :
    BaseComponent<SearchResultSimplePostComponent, SearchResultSimplePostModel>(model) {

    val binding: ComponentSearchResultSimplePostBinding by AutoComponentViewBinding(
        this,
        { ComponentSearchResultSimplePostBinding.bind(it) }
    )

    override fun getLayoutResource(): Int = R.layout.component_search_result_simple_post
    override fun onRenderLayout() {}

    override fun onInitializeLayout(view: View) {
        // Tracking runs before routing, so the click is logged with model.analyticsSearchKey even
        // though the screen changes straight after.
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
        // The space badge needs at least one tag and a space tag that is not network type. The
        // border colour below is set whether or not the badge is shown.
        binding.spaceNameBadge.toggleVisibilityWithAction(postData.tags.isNotEmpty() && !postData.spaceTag.isNetworkType) {
            TagUtil.setSpaceTag(postData, it)
        }
        binding.spaceNameBadge.setRightBorderColor(postData.spaceTag.theme.headerColor)
        binding.description.setText(HtmlUtil.stripHtml(postData.text))
        binding.attributionAvatar.setAvatarUrl(postData.creator.avatarUrl)
        binding.supportText.setText(HtmlUtil.stripHtml(postData.creator.fullName))

        // True when either URL is non-blank. For example, a blank mainImageUrl with a non-blank
        // embedded image URL gives true.
        val hasImage = !(postData.mainImageUrl.isBlank() && postData.embeddedLink.imageUrl.isBlank())
        val hasQuestionTag = postData.tags.any { it.type == "Question" }

        binding.playButton.visible(postData.isVideo || postData.embeddedLink.isVideo())
        binding.postQuestionIcon.visible(hasQuestionTag)
        // A Question-tagged post with no image URLs still shows the image slot, filled with the
        // avatar placeholder. In that case hasImage is false, so the placeholder branch runs.
        binding.postImage.toggleVisibilityWithAction(hasImage || hasQuestionTag) {
            if (!hasImage) {
                ImageUtil.urlResourceIntoImageView(R.drawable.avatar_placeholder, it)
            } else {
                ImageUtil.urlIntoImageView(postData.getImageUrl(), it)
            }
        }
    }
}
