/*
 * Fills an article card's view holder from a post. The bottom section and click handling come from
 * the base populator. After that, the title, creator name and avatar are set, and the card takes
 * one of two layouts depending on whether the post has a main image. With an image, the image and
 * its overlay are shown, the description is removed and the title is capped at three lines.
 * Without one, the image is removed, the plain-text description is shown and the title may take
 * four lines. Each branch sets its own visibility, margins, line limit and border color, so a card
 * moving between branches does not keep the other branch's values.
 */
package com.syrino.android.features.carousel.populators

import android.view.ViewGroup
import android.widget.RelativeLayout
import com.syrino.android.R
import com.syrino.android.data.constants.ImageFillMode
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.models.Post
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.ViewHelper

class DiscoveryCardArticlePopulator(
    adapter: DiscoveryCardAdapter,
    fragment: MBFragment?,
    holder: DiscoveryCardAdapter.ArticleViewHolder
) : DiscoveryCardBasePopulator<DiscoveryCardAdapter.ArticleViewHolder>(adapter, fragment, holder) {
    fun populate(post: Post) {
        val context = mHolder.itemView.context
        populateBottom(post)

        setClickHandler(post, mHolder.articleLayout, mHolder.articleTextView)

        ColorPainter.paintBackgroundStroke(
            mHolder.articleLayout,
            R.dimen.unit_half,
            R.color.gray90
        )
        // The title is HTML-unescaped here, but the description in the no-image branch is
        // HTML-stripped instead.
        mHolder.articleTextView.text = HtmlUtil.unescapeHtml(post.postData.title)
        mHolder.articleNameTextView.text = post.postData.creator.fullName
        mHolder.articleAvatarImageView.load(post.postData.creator.avatarUrl)
        mHolder.articleAvatarImageView.borderEnabled = true
        // The border is enabled in both cases, and only its width depends on whether the current
        // user follows the creator. A followed creator gets avatar_border_width and any other
        // creator gets 0.
        if (User.current().hasFollowedMember(post.postData.creator)) {
            mHolder.articleAvatarImageView.borderWidth = context.resolveDimen(R.dimen.avatar_border_width)
        } else {
            mHolder.articleAvatarImageView.borderWidth = 0
        }

        if (post.postData.mainImageUrl.isNotEmpty()) {
            ViewHelper.showViews(mHolder.articleImageView, mHolder.articleDarkView)
            // The image path is built for the article image width and height, with fill scaling
            // and blur fill mode, so the loaded image is sized for the card's image slot.
            val fixedImageUrl = ImgUtil.generateImagePath(
                post.postData.mainImageUrl,
                context.resolveDimen(R.dimen.article_image_width),
                context.resolveDimen(R.dimen.article_image_height),
                ImageScale.FILL,
                ImageFillMode.BLUR
            )
            mHolder.articleImageView.load(fixedImageUrl)
            mHolder.articleImageView.mutateBackground(true)
            // The first two radii are one and a half units and the last two are 0, so only two
            // corners of the image are rounded.
            mHolder.articleImageView.setCornerRadius(
                context.resolveDimen(R.dimen.unit_one_point_five).toFloat(),
                context.resolveDimen(R.dimen.unit_one_point_five).toFloat(),
                0f, 0f
            )
            ColorPainter.paintBackground(
                mHolder.articleDarkView,
                ifDarkLight(R.color.black_alpha40, R.color.white_alpha20)
            )
            mHolder.articleNameTextView.setTextColorRes(ifDarkLight(R.color.white, R.color.gray50))
            // The title's layout params are replaced on every populate. Here the top margin is
            // unit_one_point_seven_five, compared with unit_three in the no-image branch.
            val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(
                context.resolveDimen(R.dimen.unit),
                context.resolveDimen(R.dimen.unit_one_point_seven_five),
                context.resolveDimen(R.dimen.unit),
                0
            )
            // The title is placed under the image view.
            layoutParams.addRule(RelativeLayout.BELOW, R.id.article_image)
            ViewHelper.removeViews(mHolder.articleDescriptionTextView)
            mHolder.articleTextView.maxLines = 3
            mHolder.articleTextView.layoutParams = layoutParams
            mHolder.articleAvatarImageView.setBorderColor(
                mHolder.itemView.resolveColor(
                    ifDarkLight(R.color.white_alpha40, R.color.white_alpha20)
                )
            )
        } else {
            // With no main image, the image and overlay views are removed, and the description
            // slot shows the stripped simple text.
            ViewHelper.removeViews(mHolder.articleImageView, mHolder.articleDarkView)
            mHolder.articleNameTextView.setTextColorRes(ifDarkLight(R.color.white, R.color.gray50))
            val layoutParams2 = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams2.setMargins(
                context.resolveDimen(R.dimen.unit),
                context.resolveDimen(R.dimen.unit_three),
                context.resolveDimen(R.dimen.unit),
                0
            )
            layoutParams2.addRule(RelativeLayout.BELOW, R.id.article_image)
            ViewHelper.showViews(mHolder.articleDescriptionTextView)
            mHolder.articleDescriptionTextView.text = HtmlUtil.stripHtml(post.postData.simpleText)
            mHolder.articleTextView.maxLines = 4
            mHolder.articleTextView.layoutParams = layoutParams2
            // The first ifDarkLight choice gives gray80 in this branch instead of white_alpha40,
            // while the second choice, white_alpha20, stays the same in both branches.
            mHolder.articleAvatarImageView.setBorderColor(
                mHolder.itemView.resolveColor(
                    ifDarkLight(R.color.gray80, R.color.white_alpha20)
                )
            )
        }
    }

    companion object
}
