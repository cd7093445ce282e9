/*
 * Fills a poll card from a post, using the theme of a PostCard built from the post data. The
 * theme's button color paints the card background, and its on-button text color tints the icon,
 * the title and the creator name. After the shared bottom section and click handling, the icon is
 * chosen by poll type, and the avatar border width depends on whether the current user follows the
 * creator.
 */
package com.syrino.android.features.carousel.populators

import com.syrino.android.R
import com.syrino.android.data.models.Post
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.fragments.MBFragment

class DiscoveryCardPollPopulator(
    adapter: DiscoveryCardAdapter,
    fragment: MBFragment,
    holder: DiscoveryCardAdapter.PollViewHolder
) : DiscoveryCardBasePopulator<DiscoveryCardAdapter.PollViewHolder>(adapter, fragment, holder) {
    fun populate(post: Post) {
        populateBottom(post)
        setClickHandler(post, mHolder.pollLayout, mHolder.pollTextView)
        // The colors come from the PostCard's context theme, not from fixed resources, so they
        // vary from post to post.
        val postCard = PostCard.create(post.postData)
        val theme = postCard.contextTheme

        val backgroundColor = theme.buttonColor
        val textColor = theme.textOnButtonColor

        ColorPainter.paintBackground(mHolder.pollLayout, backgroundColor)
        // The "list" and "continuous" poll types get their own icons, and any other value falls
        // back to the data icon.
        mHolder.pollIconImageView.setImageResource(
            when (post.pollType) {
                "list" -> R.drawable.list
                "continuous" -> R.drawable.speedometer
                else -> R.drawable.data
            }
        )
        ColorPainter.paintColor(mHolder.pollIconImageView, textColor)
        mHolder.pollTextView.setTextAsHtml(post.postData.title)
        mHolder.pollTextView.setTextColor(textColor)
        mHolder.pollNameTextView.text = post.postData.creator.fullName
        mHolder.pollNameTextView.setTextColor(textColor)

        mHolder.pollAvatarImageView.load(post.postData.creator.avatarUrl)
        mHolder.pollAvatarImageView.isBorderEnabled = true

        // Only the width depends on following: a followed creator gets avatar_border_width and
        // anyone else gets 0. The border color below is set either way.
        mHolder.pollAvatarImageView.borderWidth = if (User.current().hasFollowedMember(post.postData.creator)) {
            mHolder.pollAvatarImageView.resolveDimen(R.dimen.avatar_border_width)
        } else {
            0
        }
        mHolder.pollAvatarImageView.setBorderColor(
            mHolder.pollAvatarImageView.resolveColor(ifDarkLight(R.color.white_alpha40, R.color.white_alpha20))
        )
    }
}
