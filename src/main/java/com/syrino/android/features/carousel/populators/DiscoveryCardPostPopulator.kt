/*
 * Binds a post into a reused discovery carousel card. populate first resets every view it may
 * later change: it hides the link and image, restores default colors, margins and RelativeLayout
 * rules, and paints the card border. It then applies one of three layouts: embedded link, main
 * image (cropped or full-card), or plain text. Next it binds the text, creator name, avatar and
 * follow border. Last, it loads either the link's content or a sized image URL. Both the `when`
 * and the final if/else test hasEmbeddedLink first, so a post with a link and an image always
 * shows the link.
 */
package com.syrino.android.features.carousel.populators

import android.view.ViewGroup
import android.widget.RelativeLayout
import com.syrino.android.R
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.models.Post
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.addRelativeLayoutRule
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.removeRelativeLayoutRule
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.extensions.setLayoutParamsHeightRes
import com.syrino.android.extensions.setMargins
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.fragments.MBFragment

class DiscoveryCardPostPopulator(
    adapter: DiscoveryCardAdapter,
    fragment: MBFragment,
    holder: DiscoveryCardAdapter.PostViewHolder
) : DiscoveryCardBasePopulator<DiscoveryCardAdapter.PostViewHolder>(adapter, fragment, holder) {
    /**
     * Height of the cropped image view; the same value is also the height requested from ImgUtil,
     * so the loaded image matches the view.
     */
    @JvmField val mainImageCropHeightRes = R.dimen.uikit_235
    /**
     * Used with mainImageWidthRes to size the image requested for uncropped posts; the cropped
     * case keeps the width and swaps in mainImageCropHeightRes.
     */
    @JvmField val mainImageHeightRes = R.dimen.uikit_200
    @JvmField val mainImageWidthRes = R.dimen.uikit_255

    /**
     * Order matters: the holder's views carry margins, rules and colors from whatever post they
     * showed last, so the reset block must run before the case-specific changes, or an earlier
     * image layout would remain.
     */
    fun populate(post: Post) {
        populateBottom(post)
        val clickableListViews = arrayOf(mHolder.getPostLayout(), mHolder.getPostTextView())

        setClickHandler(post, *clickableListViews)

        mHolder.run {
            getPostLinkLayout().gone()
            getPostMainImageView().gone()
            getPostNameTextView().setTextColorRes(ifDarkLight(R.color.uikit_text_color_dark, R.color.black))
            getPostAvatarImageView().setBorderColor(mHolder.itemView.resolveColor(ifDarkLight(R.color.uikit_text_color_muted_dark, R.color.black)))
            getPostTextView().setTextColorRes(ifDarkLight(R.color.uikit_text_color_dark, R.color.black))
            getPostTextView().setMaxLines(5)
            getPostTextView().setMarginsRes(
                    left = R.dimen.uikit_17,
                    top = R.dimen.uikit_27,
                    right = R.dimen.uikit_17,
                    bottom = R.dimen.uikit_24)
            // Default text placement is under the name container; the cropped-image branch
            // reverses this and pins the text to the bottom instead.
            getPostTextView().removeRelativeLayoutRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            getPostTextView().addRelativeLayoutRule(RelativeLayout.BELOW, R.id.discovery_card_avatar_user_name_container)
            // Clears the margins, tint and all three positioning rules so that only the branch
            // below decides where the image sits.
            getPostMainImageView().setMargins(left = 0, top = 0, right = 0, bottom = 0)
            getPostMainImageView().clearColorFilter()
            getPostMainImageView().removeRelativeLayoutRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            getPostMainImageView().removeRelativeLayoutRule(RelativeLayout.BELOW)
            getPostMainImageView().removeRelativeLayoutRule(RelativeLayout.ABOVE)
            getPostMainImageView().maxHeight = 0
            ColorPainter.paintBackgroundStroke(mHolder.postLayout, R.dimen.uikit_rounded_corners_radius, ifDarkLight(R.color.uikit_colorSurface4_dark, R.color.black))
            // With no link and no main image, none of the cases match and the text-only defaults
            // set above stay in place.
            when {
                post.hasEmbeddedLink() -> {
                    getPostLinkLayout().visible()
                    getPostTextView().apply {
                        // Next to a link preview the text shrinks to one line with no vertical
                        // margins.
                        maxLines = 1
                        setMargins(top = 0, bottom = 0)
                    }
                }
                post.hasMainImageUrl() -> {
                    getPostMainImageView().visible()
                    // Cropped: the image becomes a fixed-height box between the name container and
                    // either the text or the card bottom, and the text is pinned to the bottom
                    // with at most 3 lines.
                    if (post.isMainImageCropped()) {
                        getPostMainImageView().setLayoutParamsHeightRes(mainImageCropHeightRes)
                        // Extra bottom space when there is no text below the image
                        val bottomMargin = itemView.resolveDimen(R.dimen.uikit_50) +
                                if (post.hasText()) 0
                                else itemView.resolveDimen(R.dimen.uikit_20)

                        // If A and B are the resolved values of uikit_50 and uikit_20, the bottom
                        // margin is A when the post has text and A+B when it has none.
                        getPostMainImageView().setMargins(
                                left = itemView.resolveDimen(R.dimen.uikit_15),
                                top = itemView.resolveDimen(R.dimen.uikit_50),
                                right = itemView.resolveDimen(R.dimen.uikit_15),
                                bottom = bottomMargin
                        )

                        getPostMainImageView().addRelativeLayoutRule(RelativeLayout.BELOW, R.id.discovery_card_avatar_user_name_container)
                        if (post.hasText()) {
                            // ABOVE keeps the image from overlapping the bottom-pinned text;
                            // without text there is nothing to sit above, so the image aligns to
                            // the parent bottom instead.
                            getPostMainImageView().addRelativeLayoutRule(RelativeLayout.ABOVE, R.id.discovery_card_text_view)
                        } else {
                            getPostMainImageView().addRelativeLayoutRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                        }
                        getPostTextView().maxLines = 3
                        getPostTextView().setMargins(top = 0)
                        getPostTextView().setLayoutParamsHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        // The reset added BELOW; keeping it together with ALIGN_PARENT_BOTTOM
                        // would stretch the text view from the name container down to the card
                        // bottom.
                        getPostTextView().removeRelativeLayoutRule(RelativeLayout.BELOW)
                        getPostTextView().addRelativeLayoutRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    } else {
                        // Uncropped: the image fills the card height as a tinted background, and
                        // the text, name and avatar border switch to the on-image colors.
                        ColorPainter.paintBackgroundStroke(getPostLayout(), R.dimen.uikit_10, ifDarkLight(R.color.uikit_colorSurface4_dark, R.color.black))
                        this.getPostMainImageView().setColorFilter(this.itemView.resolveColor(ifDarkLight(R.color.uikit_colorSurface2_dark, R.color.black)))
                        this.getPostMainImageView().setLayoutParamsHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                        this.getPostTextView().setTextColorRes(ifDarkLight(R.color.uikit_colorSurface4_dark, R.color.black))
                        this.getPostNameTextView().setTextColorRes(ifDarkLight(R.color.uikit_colorOnPrimary, R.color.black))
                        this.getPostAvatarImageView().setBorderColor(itemView.resolveColor(ifDarkLight(R.color.uikit_colorOnPrimary_10, R.color.black)))
                    }
                    getPostMainImageView().mutateBackground(true)
                }
            }
            // Runs after the branches, so text visibility depends only on hasText, whichever
            // layout was chosen.
            getPostTextView().visible(post.hasText())
            getPostTextView().setTextAsHtml(post.text)
            // View.post queues the callback on the text view, so it runs after this method
            // returns, once the text has been set.
            getPostTextView().post(CommentCallback(post, this))
            getPostNameTextView().text = post.creatorName
            // For the current user's own posts, the avatar comes from User.current() rather than
            // from the post data.
            if (post.postData.creator.id == User.current().id) {
                getPostAvatarImageView().load(User.current().avatarUrl)
            } else {
                getPostAvatarImageView().load(post.getCreatorAvatarUrl())
            }

            getPostAvatarImageView().apply {
                borderEnabled = true
                // borderEnabled is always true, so the follow state is shown only by the width: 0
                // hides the border.
                borderWidth = if (post.isUserFollowingCreator()) {
                    resolveDimen(R.dimen.uikit_3)
                } else {
                    0
                }
            }

            // Second pass for content loading; it uses the same link-before-image order as the
            // layout `when` above.
            if (post.hasEmbeddedLink()) {
                val embeddedLink = post.getEmbeddedLink()
                getPostLinkTextView().text = embeddedLink.title
                getPostLinkImageView().load(embeddedLink.imageUrl)
                getPostLinkImageView().mutateBackground(true)
                getPostLinkIconImageView().load(embeddedLink.faviconUrl)
                getPostLinkSourceTextView().text = embeddedLink.providerName
                ColorPainter.paintBackgroundStroke(getPostLinkLayout(), R.dimen.uikit_rounded_corners_radius, ifDarkLight(R.color.uikit_surfaceBorder_dark, R.color.black))
            } else if (post.hasMainImageUrl()) {
                val width = itemView.resolveDimen(mainImageWidthRes)
                val height = itemView.resolveDimen(mainImageHeightRes)
                if (post.isMainImageCropped()) {
                    val croppedHeight = itemView.resolveDimen(mainImageCropHeightRes)
                    val cropCommand = ImageScale.CROP
                    // Cropped images are requested at the width times the crop height with CROP,
                    // matching the fixed view height set earlier.
                    val url = ImgUtil.generateImagePath(post.postData.mainImageUrl, width, croppedHeight, cropCommand)
                    getPostMainImageView().load(url)
                } else {
                    getPostMainImageView().load(ImgUtil.generateImagePath(post.postData.mainImageUrl, width, height))
                }
            }
        }
    }
}
