/*
 * Binds a comment search result. A tap forwards to the model's onClick, and the type badge is
 * gated on the tag name. The comment text and the author's name are shown with HTML stripped. The
 * media slot holds the comment's image, falling back to its embedded link's image, or a large
 * author avatar when neither exists. The space badge is always hidden for comments.
 */
package com.syrino.android.features.search.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultCommentBinding
import com.syrino.android.extensions.load
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.search.models.SearchResultCommentModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class SearchResultCommentComponent(
    model: SearchResultCommentModel
) : BaseComponent<SearchResultCommentComponent, SearchResultCommentModel>(model) {
    val b by AutoComponentViewBinding(this) { ComponentSearchResultCommentBinding.bind(rootView) }

    override fun onInitializeLayout(view: View) {
        rootView.setOnClickListener { model.onClick() }
    }

    override fun onPopulateView() {
        val tagTypeData = model.tagTypeData
        b.resultTypeBadge.toggleVisibilityWithAction(
            tagTypeData.name.isNotBlank(),
            { it.setText(tagTypeData.name) }
        )

        b.spaceNameBadge.toggleVisibilityWithAction(false, { })

        val commentData = model.commentData
        b.description.text = HtmlUtil.stripHtml(commentData.text)

        b.attributionAvatar.setAvatarUrl(commentData.user.avatarUrl)
        b.supportText.text = HtmlUtil.stripHtml(commentData.user.fullName)

        // hasImage is true when at least one of the two URLs is non-blank. For example, a blank
        // imageUrl with a non-blank link image gives true, and the link image is then loaded.
        val hasImage = !(commentData.imageUrl.isBlank() && commentData.embeddedLink.imageUrl.isBlank())
        b.commentImage.toggleVisibilityWithAction(
            hasImage,
            {
                it.load(
                    if (commentData.imageUrl.isNotBlank()) commentData.imageUrl
                    else commentData.embeddedLink.imageUrl
                )
            }
        )

        // Only the embedded link decides the play button, since no video flag of the comment
        // itself is read here.
        b.playButton.visible(commentData.embeddedLink.isVideo())

        // The large avatar takes the image's place when the comment has none
        b.largeAttributionAvatar.toggleVisibilityWithAction(
            !hasImage,
            { it.setAvatarUrl(commentData.user.avatarUrl) }
        )
    }

    override fun getLayoutResource(): Int = R.layout.component_search_result_comment

    override fun onRenderLayout() {}
}
