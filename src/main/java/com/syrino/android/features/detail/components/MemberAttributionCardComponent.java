/*
 * Shows a member's avatar, name and segment, an optional bio, and, when the model has actions,
 * follow and chat buttons. The buttons are themed from either the network theme or the theme
 * context. Views are filled by the generated view-binding class, and click listeners are attached
 * once in onInitializeLayout. onPopulateView sets text and visibility, while onRenderLayout
 * applies colors according to style. refreshFollowState re-reads the follow state from the current
 * user and redraws both parts.
 */
package com.syrino.android.features.detail.components;

import handlers.MemberAttributionClickListener;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.IntDef;

import butterknife.BindView;

import com.syrino.android.R;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.data.json.ThemeData;
import com.syrino.android.data.models.User;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.extensions.MNColorKt;
import com.syrino.android.ui.components.todo.base.BaseComponent;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.AsyncShapeableImageView;
import com.syrino.android.ui.views.CustomButton;
import com.syrino.android.ui.views.CustomTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

public class MemberAttributionCardComponent extends BaseComponent<
    MemberAttributionCardComponent, MemberAttributionCardModel>
{
    /**
     * Source-retained int constants that restrict the allowed style values. COLOR_COMMUNITY themes
     * from the network and COLOR_SPACE from the theme context.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Style.COLOR_COMMUNITY, Style.COLOR_SPACE})
    public @interface Style
    {
        int COLOR_COMMUNITY = 1;
        int COLOR_SPACE = 2;
    }

    /**
     * These fields are assigned by the generated view binding before the layout callbacks use
     * them.
     */
    @BindView(R.id.ab_member_attribution_card_avatar_image)
    AsyncShapeableImageView mAvatarImage;
    @BindView(R.id.ab_member_attribution_card_name_textview)
    CustomTextView mNameTextView;
    @BindView(R.id.ab_member_attribution_card_segment_name_textview)
    CustomTextView mSegmentTextView;
    @BindView(R.id.ab_member_attribution_card_bio_textview)
    CustomTextView mBioTextView;
    @BindView(R.id.ab_member_attribution_card_action_layout)
    LinearLayout mActionLayout;
    @BindView(R.id.ab_member_attribution_card_follow_button)
    CustomButton mFollowButton;
    @BindView(R.id.ab_member_attribution_card_chat_button)
    CustomButton mChatButton;

    public final MemberAttributionCardModel model;
    /**
     * refreshFollowState clears this flag after it redraws.
     */
    public boolean pendingRefresh;
    public @Style int style;

    public MemberAttributionCardComponent(MemberAttributionCardModel model)
    {
        super(model);

        this.model = model;
        // Defaults to the network theme until setStyle changes it.
        this.style = Style.COLOR_COMMUNITY;
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.component_member_attribution_card;
    }

    @Override
    public void onInitializeLayout(@NotNull View view)
    {
        // Both buttons share one listener class and are told apart by the integer passed in.
        ViewHelper.setOnClickToViews(
            new MemberAttributionClickListener(this, 0),
            mFollowButton);

        ViewHelper.setOnClickToViews(
            new MemberAttributionClickListener(this, 1),
            mChatButton);
    }

    @Override
    public void onPopulateView()
    {
        if (model.hasAvatarUrl())
            mAvatarImage.load(model.getAvatarUrl());

        mNameTextView.setText(model.getName());
        mSegmentTextView.setText(model.getSegment());

        // The bio text is set even when the bio is hidden, because toggleViews only controls
        // visibility.
        ViewHelper.toggleViews(model.hasBio(), mBioTextView);
        mBioTextView.setText(model.getBio());

        ViewHelper.toggleViews(model.hasActions(), mActionLayout);
        // The follow label is set here and again in applyTheme, so whichever runs last wins. Both
        // read the same model flag.
        if (model.hasActions())
        {
            if (model.isFollowing())
                mFollowButton.setTextRes(R.string.following);
            else
                mFollowButton.setTextRes(R.string.follow);
        }
    }

    @Override
    public void onRenderLayout()
    {
        // Any other style value leaves the buttons unthemed.
        switch (style)
        {
            case Style.COLOR_COMMUNITY:
                applyTheme(Network.current().getTheme());
                break;
            case Style.COLOR_SPACE:
                applyTheme(getThemeContext());
                break;
        }
    }

    /**
     * Returns this so the call can be chained after construction. The new style takes effect on
     * the next render.
     */
    public MemberAttributionCardComponent setStyle(@Style int style)
    {
        this.style = style;
        return this;
    }

    public final void refreshFollowState()
    {
        // The follow flag comes from the current user's state rather than the model's old value.
        // renderAndPopulate then redraws colors and labels from it.
        model.setFollowing(User.current().hasFollowedMember(model.getMemberObject()));
        renderAndPopulate();
        pendingRefresh = false;
    }

    /**
     * When following, the follow button is filled with the theme's button color. When not
     * following, it gets a background picked by ifDarkLight and a themed outline. The chat button
     * is shown only when the current user can privately chat with this member, and is removed from
     * the layout otherwise.
     */
    public final void applyTheme(ThemeData themeData)
    {
        //Follow button treatment
        if (model.isFollowing())
        {
            mFollowButton.setBackgroundResource(R.drawable.bg_button_r18);
            ColorPainter.paintBackground(
                mFollowButton,
                themeData.getButtonColor());
            mFollowButton.setTextRes(R.string.following);
            mFollowButton.setTextColor(themeData.getTextOnButtonColor());
        }
        else
        {
            mFollowButton.setBackgroundResource(R.drawable.btn_wt);
            ColorPainter.paintBackground(
                mFollowButton,
                MNColorKt.ifDarkLight(R.color.white100,R.color.pure_white));
            ColorPainter.paintBackgroundStroke(
                mFollowButton,
                R.dimen.common_border_width,
                themeData.getButtonColor());
            mFollowButton.setTextRes(R.string.follow);
            mFollowButton.setTextColor(themeData.getButtonTextOnWhiteBackground());
        }

        //Chat button treatment
        if(User.current().isPrivateChatEnabled(model.getMemberObject()))
        {
            ViewHelper.showViews(mChatButton);
            ColorPainter.paintBackground(
                mChatButton,
                MNColorKt.ifDarkLight(R.color.white100,R.color.pure_white));
            ColorPainter.paintBackgroundStroke(
                mChatButton,
                R.dimen.common_border_width,
                themeData.getButtonColor());

            mChatButton.setTextColor(themeData.getButtonTextOnWhiteBackground());
        }
        else
        {
            ViewHelper.removeViews(mChatButton);
        }


    }
}
