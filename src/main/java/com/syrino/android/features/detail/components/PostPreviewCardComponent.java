/*
 * Card that previews a post: an optional image with a play overlay, an HTML title and optional
 * body text, plus a progress badge whose look follows a locked, unlocked or complete style.
 * determineStyleForCourse turns a course's lock and completion state into that style, and callers
 * store it with setStyle. onPopulateView fills the content and sizes the image area, picking grid
 * or list sizes from a network feature flag. onRenderLayout applies colors and the badge for the
 * stored style, using view fields that the companion binding class fills from the layout named by
 * getLayoutResource.
 */
package com.syrino.android.features.detail.components;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.IntDef;

import butterknife.BindView;

import com.syrino.android.R;
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag;
import com.syrino.android.app.models.spaces.api.SolmeBex;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.extensions.MNColorKt;
import com.syrino.android.ui.components.todo.base.BaseComponent;
import com.syrino.android.ui.utils.AnimationHelper;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.AsyncRoundedImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;
import com.syrino.android.ui.views.SpinnerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class PostPreviewCardComponent extends BaseComponent<PostPreviewCardComponent, PostPreviewCardModel>
{
    /**
     * The three values are plain ints, and SOURCE retention means lint checks arguments such as
     * setStyle's at build time with no check at runtime.
     */
    @IntDef({Style.LOCKED, Style.UNLOCKED, Style.COMPLETE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Style
    {
        int LOCKED = 0;
        int UNLOCKED = 1;
        int COMPLETE = 2;
    }

    public static final int CONTENT_MAX_LINES = 3;

    @BindView(R.id.tv_post_preview_card_wrapper) FrameLayout postPreviewCard;
    @BindView(R.id.iv_post_preview_progress) IconView mProgressIcon;
    @BindView(R.id.sv_spinner) SpinnerView mSpinner;
    @BindView(R.id.fl_post_preview_picture) FrameLayout mPictureLayout;
    @BindView(R.id.tv_post_preview_image) AsyncRoundedImageView mImageView;
    @BindView(R.id.iv_post_preview_play) ImageView mPlayButton;
    @BindView(R.id.tv_post_preview_image_overlay) View mImageOverlay;
    @BindView(R.id.tv_title) CustomTextView mTitleText;
    @BindView(R.id.tv_post_preview_content) CustomTextView mContentText;

    public final PostPreviewCardModel model;

    /**
     * Defaults to UNLOCKED, which shows no progress badge; only onRenderLayout reads it, so a new
     * value shows on the next render.
     */
    public int style = Style.UNLOCKED;

    public PostPreviewCardComponent(PostPreviewCardModel model)
    {
        super(model);
        this.model = model;
    }

    /**
     * Lock is checked before completion, so a course that reports both reads as LOCKED. Example:
     * isLocked false and isCompleted true returns COMPLETE (2); both false falls through to
     * UNLOCKED (1) with a debug log.
     */
    public static int determineStyleForCourse(long hostSpaceId, long courseSpaceId)
    {
        if (SolmeBex.get(hostSpaceId).getCourseFeature().isLocked(courseSpaceId)) return Style.LOCKED;
        if (SolmeBex.get(hostSpaceId).getCourseFeature().isCompleted(courseSpaceId)) return Style.COMPLETE;

        Timber.d("Could not determine style due to ambiguous course progress");
        return Style.UNLOCKED;
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.component_post_preview_card;
    }

    @Override
    public void onInitializeLayout(@NotNull View rootView)
    {
    }

    @Override
    public void onPopulateView()
    {
        final PostPreviewCardModel model = this.model;

        if (model.hasImageUrl())
        {
            mImageView.load(model.getImageUrl());
            // The params objects are edited in place and then handed back through setLayoutParams
            // further down, because that call is what makes the views lay out again with the new
            // sizes.
            ViewGroup.LayoutParams pictureLayoutParams = mPictureLayout.getLayoutParams();
            ViewGroup.LayoutParams rootLayoutParams = getRootView().getLayoutParams();

            // With the grid flag the picture takes the small-card width and grid image height, the
            // card takes the action-card height and the play icon sits at the bottom-start corner;
            // otherwise the picture is a square of the lesson picture size with the icon centered.
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.TABLE_OF_CONTENTS_GRID_VIEW))
            {
                pictureLayoutParams.width = resolveDimen(R.dimen.card_small_width);
                pictureLayoutParams.height = resolveDimen(R.dimen.card_small_image_height_grid);
                rootLayoutParams.height = resolveDimen(R.dimen.space_action_card_height);
                mPlayButton.setImageDrawable(resolveDrawable(R.drawable.ic_circular_play_24));
                FrameLayout.LayoutParams playButtonLayoutParams = new FrameLayout.LayoutParams(resolveDimen(
                    R.dimen.icon_size_xl), resolveDimen(R.dimen.icon_size_xl), Gravity.BOTTOM | Gravity.START);
                mPlayButton.setLayoutParams(playButtonLayoutParams);
            }
            else
            {
                pictureLayoutParams.width = resolveDimen(R.dimen.lesson_card_picture_size);
                pictureLayoutParams.height = resolveDimen(R.dimen.lesson_card_picture_size);
                rootLayoutParams.height = resolveDimen(R.dimen.space_course_card_height);
                mPlayButton.setImageDrawable(resolveDrawable(R.drawable.ic_play));
                FrameLayout.LayoutParams playButtonLayoutParams = new FrameLayout.LayoutParams(resolveDimen(
                    R.dimen.icon_size_xl), resolveDimen(R.dimen.icon_size_xl), Gravity.CENTER);
                mPlayButton.setLayoutParams(playButtonLayoutParams);
            }

            mPictureLayout.setLayoutParams(pictureLayoutParams);
            getRootView().setLayoutParams(rootLayoutParams);

            // Play button and overlay share one visibility. Without an image URL none of this
            // sizing or play-button work runs, so those views keep what the layout or an earlier
            // populate left.
            ViewHelper.toggleViews(model.hasPlayButton(), mPlayButton, mImageOverlay);
        }
        mTitleText.setTextAsHtml(model.getPostTitle());

        // The content view is removed first and shown again only when the model has content; the
        // title's OpenPostClickListener is also wired only in that case.
        ViewHelper.removeViews(mContentText);
        ViewHelper.toggleViews(model.hasPostContent(), mContentText);

        if (model.hasPostContent())
        {
            mContentText.setText(model.getPostContent());
        }

        if (model.hasPostContent())
        {
            ViewHelper.viewPost(mTitleText, new OpenPostClickListener(this));
        }
    }

    @Override
    public void onRenderLayout()
    {
        // Colors are set on every render and the COMPLETE branch then overrides both text colors;
        // the image alpha and filter are restored because that branch dims and desaturates the
        // image and the card may render again with another style.
        mTitleText.setTextColorRes(MNColorKt.ifDarkLight(R.color.mn_white, R.color.mnAquaTeal));
        mContentText.setTextColorRes(MNColorKt.ifDarkLight(R.color.mn_light_grey, R.color.mnAquaTeal));

        // Reset everything
        mImageView.setAlpha(1f);
        mImageView.setColorFilter(null);
        ColorPainter.paint(mProgressIcon, MNColorKt.ifDarkLight(R.color.mn_grey_1, R.color.mnAquaTeal));

        // Any int other than the three Style values matches no case and leaves the reset state in
        // place.
        switch (style)
        {
            case Style.LOCKED:
                ViewHelper.showViews(mProgressIcon);
                mProgressIcon.setImageResource(R.drawable.ic_lock_small);
                ColorPainter.paintBackground(mProgressIcon, MNColorKt.ifDarkLight(R.color.mn_super_dark_aqua, R.color.mnAquaTeal));

                break;

            // Paint this lesson "complete" styling.
            case Style.COMPLETE:
                ViewHelper.showViews(mProgressIcon);
                mProgressIcon.setImageResource(R.drawable.ic_checkmark_24);
                ColorPainter.paintBackground(mProgressIcon, MNColorKt.ifDarkLight(R.color.mn_accent_green, R.color.mnAquaTeal));

                mTitleText.setTextColor(resolveColor(MNColorKt.ifDarkLight(R.color.mn_light_grey, R.color.mnAquaTeal)));
                mContentText.setTextColor(resolveColor(MNColorKt.ifDarkLight(R.color.mn_light_grey, R.color.mnAquaTeal)));
                // Example: a COMPLETE card draws its image at 60% opacity with saturation 0, so it
                // shows in greys.
                AnimationHelper.setAlpha(.6f, mImageView);
                ColorPainter.setSaturations(0f, mImageView);

                break;

            case Style.UNLOCKED:
                ViewHelper.removeViews(mProgressIcon);

                break;
        }
    }

    /**
     * Only stores the style and returns this for chaining; nothing is redrawn until onRenderLayout
     * runs again.
     */
    public PostPreviewCardComponent setStyle(@Style int style)
    {
        this.style = style;

        return this;
    }

    @Override
    public void onShowSpinner(@NotNull Boolean show)
    {
        // Spinner visibility follows show after the base class handles it; the progress badge is
        // left as it is.
        super.onShowSpinner(show);

        ViewHelper.toggleViews(show, mSpinner);
    }
}
