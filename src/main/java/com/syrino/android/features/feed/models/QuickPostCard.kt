/*
 * Wraps a feed post as a quick-post card and decides how its main image is shown. A main image
 * whose aspect ratio lies in the configured cropping range is drawn cropped, at the screen width
 * minus the side margins. Any other main image becomes a full background, which also switches the
 * contrast style to dark. Question labelling, file attachments and embedded links are read
 * straight from the underlying post.
 */
package com.syrino.android.features.feed.models

import android.content.Context

import androidx.annotation.DimenRes

import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.between
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.models.utils.images.ImgUtil

class QuickPostCard(feedData: FeedData) : PostCard(feedData) {

    /**
     * This follows hasBackgroundImage, so an out-of-range aspect ratio alone flips the card to
     * dark contrast.
     */
    override val contrastStyle: ContrastStyle
        get() = if (hasBackgroundImage) ContrastStyle.DARK else super.contrastStyle

    override val canCurrentUserEdit get() = isHostOrModeratorOrCreator()

    override val postTypeFriendly: MNString
        get() = when {
            post.isQuestion -> MNString.fromStringRes(R.string.post_type_question)
            else -> super.postTypeFriendly
        }

    override val postTypePluralFriendly: MNString
        get() = when {
            post.isQuestion -> MNString.fromStringRes(R.string.post_type_plural_question)
            else -> super.postTypePluralFriendly
        }

    val files: List<AssetData> get() = post.files

    /**
     * Falls back to an empty AssetData instead of throwing when there are no files.
     */
    val firstFileAttachment get() = if (hasFileAttachment) files.first() else AssetData()

    /**
     * Only the first tag typed "Question" is used, with an empty Tag when none matches.
     */
    val questionTag get() = tags.firstOrNull { it.type == "Question" } ?: Tag.empty()

    val isQuestion get() = post.isQuestion

    //region Cropped Images

    fun getCroppedImageHeight(context: Context): Int = Config.getHeightFromRatio(Config.getScreenWidthDeprecated() - context.resolveDimen(CROPPED_IMAGE_SIDE_MARGINS_RES) * 2, post.mainImageAspectRatio)

    /**
     * The width here repeats the one in getCroppedImageHeight, so the requested image matches the
     * height derived from the aspect ratio. For example, a 1080px screen with 16px margins gives
     * 1080 - 32 = 1048px.
     */
    fun getCroppedImageUrl(context: Context): String = when {
        hasCroppedImage -> ImgUtil.generateImagePath(post.mainImageUrl, Config.getScreenWidthDeprecated() - context.resolveDimen(CROPPED_IMAGE_SIDE_MARGINS_RES) * 2, getCroppedImageHeight(context), ImageScale.CROP)
        else -> String.empty()
    }

    val hasCroppedImage get() = hasMainImage() && post.mainImageAspectRatio.between(AppConfig.minimumImageCroppingAspectRatio, AppConfig.maximumImageCroppingAspectRatio)

    //endregion

    //region Background Images

    val largeScaleImageUrl: String get() = when {
        // The 2048 by 2048 crop is fixed and does not depend on screen size.
        hasMainImage() -> ImgUtil.generateImagePath(post.mainImageUrl, 2048, 2048, ImageScale.CROP)
        else -> String.empty()
    }

    /**
     * A main image is either cropped or background, never both.
     */
    val hasBackgroundImage get() = hasMainImage() && !hasCroppedImage

    //endregion

    //region Files

    val hasFileAttachment get() = files.isNotEmpty()

    //endregion

    //region Links

    val embeddedLink: EmbeddedLinkData get() = post.embeddedLink
    val hasEmbeddedLink get() = embeddedLink.isNotEmpty()
    //endregion

    companion object {
        @DimenRes
        const val CROPPED_IMAGE_SIDE_MARGINS_RES = R.dimen.quick_post_card_margins_side

        fun empty() = QuickPostCard(FeedData())
    }
}
