/*
 * Renders an attribution row driven by an AttributionModel: up to three avatar images, a badge, a
 * title, a subtitle, a tag, a milestone emoji and a more-menu button. The model's predicates
 * decide which views show and what they hold. Its Style selects text appearances, colors, root
 * margins, the avatar container size and the avatar border color. Taps on the subtitle, avatar,
 * title and menu go straight to model callbacks. The size used to request image URLs in
 * buildImagePath and the container size in onRenderLayout are chosen separately, but for each
 * style they land on the same dimension resource.
 */
package com.syrino.android.features.content.shared

import android.view.View
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ComponentAttributionBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.setAllMargins
import com.syrino.android.extensions.setMargins
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.updateDimensionsRes
import com.syrino.android.extensions.visible
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.AsyncShapeableImageView

class AttributionComponent(model: AttributionModel) : BaseComponent<AttributionComponent, AttributionModel>(model) {
    /**
     * This view binding is attached to rootView, and every view used below comes from it, so it
     * must match the layout returned by getLayoutResource.
     */
    val binding: ComponentAttributionBinding by AutoComponentViewBinding(this) { ComponentAttributionBinding.bind(rootView) }

    companion object {
        // Dimension resource ids
        const val defaultImageSize = 2131166487
        /**
         * Only DETAIL styles use this, both for the requested image size and as the container size
         * in onRenderLayout, where it is the starting value that DETAIL branches never replace.
         */
        const val detailImageSize = 2131166710
        /**
         * This holds the same id as defaultImageSize, so COMMENT containers match the
         * default-sized images that buildImagePath requests for those styles.
         */
        const val compactImageSize = 2131166487
        /**
         * Only MEMBER_LIST uses this, in both buildImagePath and onRenderLayout.
         */
        const val wideImageSize = 2131166754
        /**
         * updateBorderWidth applies this only when the current user follows the model's member;
         * otherwise the width is 0.
         */
        const val followedBorderWidth = 2131166364
    }

    /**
     * This is the layout id for the component, and binding binds rootView with
     * ComponentAttributionBinding, so the two must belong to the same layout.
     */
    override fun getLayoutResource() = 2131558458

    /**
     * Builds a square, cropped image URL for an avatar or badge. The style picks a dimension id,
     * resolveDimen turns it into pixels, and that value is passed as both width and height. For
     * example, MEMBER_LIST gets wideImageSize in both directions, while every FEED and COMMENT
     * style falls through to defaultImageSize. A null URL becomes an empty string, so
     * generateImagePath is still called.
     */
    fun buildImagePath(imageUrl: String?): String {
        val baseSize = when {
            // All DETAIL styles share one size, matching the detail-sized image container.
            model.style == AttributionModel.Style.DETAIL_LIGHT || model.style == AttributionModel.Style.DETAIL_DARK ||
                model.style == AttributionModel.Style.DETAIL_THEME || model.style == AttributionModel.Style.DETAIL_LIGHT_NO_MARGINS -> detailImageSize
            model.style == AttributionModel.Style.MEMBER_LIST -> wideImageSize
            else -> defaultImageSize
        }
        return ImgUtil.generateImagePath(imageUrl.orEmpty(), resolveDimen(baseSize), resolveDimen(baseSize), ImageScale.CROP)
    }

    /**
     * This is recomputed from the current style on each read. The when has no else branch, so a
     * new Style value will not compile until it is placed in one of the three groups. The light
     * and dark groups pass a pair of color ids through ifDarkLight before resolving them. Theme
     * styles use the theme's text-on-button color at half transparency.
     */
    private val borderColor: Int
        get() = when (model.style) {
            AttributionModel.Style.FEED_LIGHT,
            AttributionModel.Style.DETAIL_LIGHT,
            AttributionModel.Style.DETAIL_LIGHT_NO_MARGINS,
            AttributionModel.Style.COMMENT_LIGHT -> resolveColor(ifDarkLight(2131099891, 2131100642))
            AttributionModel.Style.FEED_DARK,
            AttributionModel.Style.DETAIL_DARK,
            AttributionModel.Style.COMMENT_DARK,
            AttributionModel.Style.MEMBER_LIST -> resolveColor(ifDarkLight(2131100701, 2131100642))
            AttributionModel.Style.FEED_THEME,
            AttributionModel.Style.DETAIL_THEME,
            AttributionModel.Style.COMMENT_THEME -> themeContext.textOnButtonColor.toHalfTransparent().get(this)
        }

    /**
     * All avatars get the same width, because the check uses the model's single member object
     * rather than anything per image. onRenderLayout turns the border on for every shown avatar,
     * so the width alone decides whether a followed member's border has any thickness.
     */
    fun updateBorderWidth(imageView: AsyncShapeableImageView) {
        imageView.borderWidth = if (User.current().hasFollowedMember(model.getMemberObject())) resolveDimen(followedBorderWidth) else 0
    }

    /**
     * When the model has its own avatar-and-title handler, the root view's click listener is
     * detached. The avatar and title listeners below are attached either way.
     */
    override fun onInitializeLayout(view: View) {
        binding.subtitleTextview.setOnClickListener { model.onCompanyClicked() }
        if (model.hasAvatarAndTitleClickListener()) {
            detachRootViewClickListener()
        }
        // One listener instance serves both the image container and the title container, so taps
        // on either area reach the same model callback.
        val avatarAndTitleClickListener = View.OnClickListener { model.onAvatarAndTitleClicked() }
        binding.imageContainer.setOnClickListener(avatarAndTitleClickListener)
        binding.titleContainer.setOnClickListener(avatarAndTitleClickListener)
        binding.moreMenuButton.setOnClickListener { model.onMoreMenuButtonClicked() }
    }

    /**
     * Each view's visibility follows the matching model predicate, and its block fills in text or
     * an image model. Avatars get a URL sized by buildImagePath and then a border width from
     * updateBorderWidth. The badge gets a sized URL but no border width.
     */
    override fun onPopulateView() {
        binding.titleTextview.toggleVisibilityWithAction(model.hasTitleText()) {
            it.text = model.getTitleText()
        }

        binding.subtitleTextview.toggleVisibilityWithAction(model.hasSubTitleText()) {
            it.text = model.getSubTitleText()
        }

        binding.tagTextview.toggleVisibilityWithAction(model.hasTagText()) {
            it.text = model.getTagText()
        }

        // Visibility is toggled on the container, but the text is written to the emoji text view
        // inside it.
        binding.milestoneEmojiContainer.toggleVisibilityWithAction(model.hasReachedMilestone()) {
            binding.milestoneEmojiTextview.text = model.getMilestoneText()
        }

        binding.image.toggleVisibilityWithAction(model.hasImage()) {
            it.imageModel = model.getImageModel(buildImagePath(model.getImageURL()))
            updateBorderWidth(it)
        }

        binding.secondImage.toggleVisibilityWithAction(model.hasSecondImage()) {
            it.imageModel = model.getSecondImageModel(buildImagePath(model.getSecondImageURL()))
            updateBorderWidth(it)
        }

        binding.thirdImage.toggleVisibilityWithAction(model.hasThirdImage()) {
            it.imageModel = model.getThirdImageModel(buildImagePath(model.getThirdImageURL()))
            updateBorderWidth(it)
        }

        binding.badgeView.toggleVisibilityWithAction(model.hasBadge) {
            // getBadgeModel is read once for its URL and then called again with the built path. A
            // null badge model gives a null URL, which buildImagePath turns into an empty string.
            it.imageModel = model.getBadgeModel(buildImagePath(model.getBadgeModel()?.url))
        }

        binding.moreMenuButton.visible(model.shouldShowMoreMenuButton)
    }

    /**
     * Applies style-specific typography, colors and margins, then sizes and colors the avatar
     * borders. imageContainerSize holds a dimension resource id, not pixels, and is later handed
     * to updateDimensionsRes. Only the FEED, COMMENT and MEMBER_LIST branches replace its starting
     * value.
     */
    override fun onRenderLayout() {
        // Unlike imageContainerSize, both paddings are resolved to pixels here before being passed
        // to setMargins.
        val rootPaddingSmall = resolveDimen(2131166151)
        val rootPaddingLarge = resolveDimen(2131166264)
        var imageContainerSize = detailImageSize
        // The FEED and DETAIL branches pass this as the last setMargins argument.
        val textMargin = 0

        when (model.style) {
            AttributionModel.Style.FEED_LIGHT -> {
                binding.titleTextview.setTextAppearance(2131952298)
                binding.titleTextview.setTextColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
                binding.subtitleTextview.setTextAppearance(2131952337)
                binding.subtitleTextview.setTextColor(ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor))
                binding.milestoneEmojiTextview.setTextAppearance(2131952327)
                binding.moreMenuButton.paintColor(ifDarkLight(MNColor.grey_2, MNColor.semantic_placeholder))
                rootView.setMargins(rootPaddingLarge, rootPaddingSmall, rootPaddingLarge, textMargin)
                imageContainerSize = defaultImageSize
            }
            AttributionModel.Style.FEED_DARK -> {
                binding.titleTextview.setTextAppearance(2131952298)
                binding.titleTextview.setTextColor(ifDarkLight(MNColor.white, MNColor.textInvertedColor))
                binding.subtitleTextview.setTextAppearance(2131952337)
                binding.subtitleTextview.setTextColor(ifDarkLight(MNColor.white, MNColor.textInvertedColor))
                // The dark and theme variants dim the subtitle to 80% opacity on top of its text
                // color.
                binding.subtitleTextview.alpha = 0.8f
                binding.milestoneEmojiTextview.setTextAppearance(2131952327)
                binding.moreMenuButton.paintColor(ifDarkLight(MNColor.white, MNColor.semantic_placeholder))
                rootView.setMargins(rootPaddingLarge, rootPaddingSmall, rootPaddingLarge, textMargin)
                imageContainerSize = defaultImageSize
            }
            AttributionModel.Style.FEED_THEME -> {
                binding.titleTextview.setTextAppearance(2131952298)
                binding.titleTextview.setTextColor(themeContext.textOnButtonColor)
                binding.subtitleTextview.setTextAppearance(2131952337)
                binding.subtitleTextview.setTextColor(ifDarkLight(MNColor.white, MNColor.textInvertedColor))
                binding.subtitleTextview.alpha = 0.8f
                binding.subtitleTextview.setTextColor(themeContext.textOnButtonColor.toHalfTransparent())
                binding.milestoneEmojiTextview.setTextAppearance(2131952327)
                binding.moreMenuButton.paintColor(ifDarkLight(MNColor.white, MNColor.semantic_placeholder))
                rootView.setMargins(rootPaddingLarge, rootPaddingSmall, rootPaddingLarge, textMargin)
                imageContainerSize = defaultImageSize
            }
            // The two light detail styles share everything except margins: NO_MARGINS clears all
            // four, while DETAIL_LIGHT passes rootPaddingLarge as the first three arguments and
            // textMargin as the last.
            AttributionModel.Style.DETAIL_LIGHT,
            AttributionModel.Style.DETAIL_LIGHT_NO_MARGINS -> {
                binding.titleTextview.setTextAppearance(2131952289)
                binding.titleTextview.setTextColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
                binding.subtitleTextview.setTextAppearance(2131952337)
                binding.subtitleTextview.setTextColor(ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor))
                binding.milestoneEmojiTextview.setTextAppearance(2131952288)
                binding.moreMenuButton.paintColor(ifDarkLight(MNColor.grey_2, MNColor.semantic_placeholder))
                if (model.style == AttributionModel.Style.DETAIL_LIGHT_NO_MARGINS) {
                    rootView.setAllMargins(0)
                } else {
                    rootView.setMargins(rootPaddingLarge, rootPaddingLarge, rootPaddingLarge, textMargin)
                }
            }
            AttributionModel.Style.DETAIL_DARK -> {
                binding.titleTextview.setTextAppearance(2131952298)
                binding.titleTextview.setTextColor(ifDarkLight(MNColor.white, MNColor.textInvertedColor))
                binding.subtitleTextview.setTextAppearance(2131952337)
                binding.subtitleTextview.setTextColor(ifDarkLight(MNColor.white, MNColor.textInvertedColor))
                binding.subtitleTextview.alpha = 0.8f
                binding.milestoneEmojiTextview.setTextAppearance(2131952297)
                binding.moreMenuButton.paintColor(ifDarkLight(MNColor.white, MNColor.semantic_placeholder))
                rootView.setMargins(rootPaddingLarge, rootPaddingLarge, rootPaddingLarge, textMargin)
            }
            AttributionModel.Style.DETAIL_THEME -> {
                binding.titleTextview.setTextAppearance(2131952298)
                binding.titleTextview.setTextColor(themeContext.textOnButtonColor)
                binding.subtitleTextview.setTextAppearance(2131952337)
                binding.subtitleTextview.setTextColor(themeContext.textOnButtonColor.toHalfTransparent())
                binding.milestoneEmojiTextview.setTextAppearance(2131952327)
                binding.moreMenuButton.paintColor(ifDarkLight(MNColor.white, MNColor.semantic_placeholder))
                rootView.setMargins(rootPaddingLarge, rootPaddingLarge, rootPaddingLarge, textMargin)
            }
            // COMMENT branches never call setMargins, so rootView keeps whatever margins it
            // already had.
            AttributionModel.Style.COMMENT_LIGHT -> {
                binding.titleTextview.setTextAppearance(2131952311)
                binding.titleTextview.setTextColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
                binding.subtitleTextview.setTextAppearance(2131952337)
                binding.subtitleTextview.setTextColor(ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor))
                binding.milestoneEmojiTextview.setTextAppearance(2131952327)
                binding.moreMenuButton.paintColor(ifDarkLight(MNColor.grey_2, MNColor.semantic_placeholder))
                imageContainerSize = compactImageSize
            }
            AttributionModel.Style.COMMENT_DARK -> {
                binding.titleTextview.setTextAppearance(2131952311)
                binding.titleTextview.setTextColor(ifDarkLight(MNColor.white, MNColor.textInvertedColor))
                binding.subtitleTextview.setTextAppearance(2131952337)
                binding.subtitleTextview.setTextColor(ifDarkLight(MNColor.white, MNColor.textInvertedColor))
                binding.subtitleTextview.alpha = 0.8f
                binding.milestoneEmojiTextview.setTextAppearance(2131952327)
                binding.moreMenuButton.paintColor(ifDarkLight(MNColor.white, MNColor.fillInvertedColor))
                imageContainerSize = compactImageSize
            }
            AttributionModel.Style.COMMENT_THEME -> {
                binding.titleTextview.setTextAppearance(2131952311)
                binding.titleTextview.setTextColor(themeContext.textOnButtonColor)
                binding.subtitleTextview.setTextAppearance(2131952337)
                binding.subtitleTextview.setTextColor(themeContext.textOnButtonColor.toHalfTransparent())
                binding.milestoneEmojiTextview.setTextAppearance(2131952310)
                binding.moreMenuButton.paintColor(ifDarkLight(MNColor.white, MNColor.fillInvertedColor))
                imageContainerSize = compactImageSize
            }
            AttributionModel.Style.MEMBER_LIST -> {
                binding.titleTextview.setTextAppearance(2131952298)
                binding.titleTextview.setTextColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
                binding.subtitleTextview.setTextAppearance(2131952334)
                binding.subtitleTextview.setTextColor(ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor))
                binding.milestoneEmojiTextview.setTextAppearance(2131952297)
                binding.moreMenuButton.paintColor(ifDarkLight(MNColor.grey_2, MNColor.fillInvertedColor))
                imageContainerSize = wideImageSize

                // This resolves the same dimension resource as rootPaddingSmall, so MEMBER_LIST
                // gets small values in the second and fourth setMargins positions and large ones
                // in the first and third.
                val verticalPadding = resolveDimen(2131166151)
                rootView.setMargins(rootPaddingLarge, verticalPadding, rootPaddingLarge, verticalPadding)
            }
        }

        // Each avatar is sized and bordered only if the model reports it present. The border is
        // always enabled here, and its width, possibly 0, comes from updateBorderWidth in
        // onPopulateView.
        if (model.hasImage()) {
            binding.image.apply {
                updateDimensionsRes(imageContainerSize, imageContainerSize)
                borderEnabled = true
                // The qualified this is needed because inside apply, the bare name would refer to
                // the image view's own borderColor property rather than the component's
                // style-based getter.
                borderColor = this@AttributionComponent.borderColor
            }
        }

        // The second avatar follows the same sizing and border rules as the first, keyed on its
        // own presence check.
        if (model.hasSecondImage()) {
            binding.secondImage.apply {
                updateDimensionsRes(imageContainerSize, imageContainerSize)
                borderEnabled = true
                borderColor = this@AttributionComponent.borderColor
            }
        }

        // The third avatar also uses imageContainerSize and the shared borderColor, so all visible
        // avatars in a row have the same size and border color.
        if (model.hasThirdImage()) {
            binding.thirdImage.apply {
                updateDimensionsRes(imageContainerSize, imageContainerSize)
                borderEnabled = true
                borderColor = this@AttributionComponent.borderColor
            }
        }
    }
}
