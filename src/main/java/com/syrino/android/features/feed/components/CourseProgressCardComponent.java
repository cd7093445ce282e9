/*
 * Feed card for course progress that can expand like an accordion to show child components. Its
 * top area takes the card's tap and its bottom bar opens or closes the accordion; openAccordion
 * and closeAccordion both end in updateExpanderState, which sets the expander label, chevron and
 * divider and records the state on the model. onPopulateView fills text, image and progress from
 * the model and brings the accordion in line with the model's expanded flag. onRenderLayout
 * switches between the full card and an empty-message layout and paints the action button, and
 * both style setters store their value and then call renderAndPopulate.
 */
package com.syrino.android.features.feed.components;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.IntDef;

import butterknife.BindView;

import com.syrino.android.R;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.extensions.MNColorKt;
import com.syrino.android.ui.components.AccordionHostComponent;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.AsyncRoundedImageView;
import com.syrino.android.ui.views.CustomButton;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SpinnerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CourseProgressCardComponent extends AccordionHostComponent<CourseProgressCardComponent, CourseProgressCardModel>
{
    @BindView(R.id.ib_course_card_progress_play) ImageView mPlayIcon;
    @BindView(R.id.ll_course_card_top) LinearLayout mTopLayout;
    @BindView(R.id.fl_course_card_image_layout) FrameLayout mContentImageLayout;
    @BindView(R.id.tv_course_card_image) AsyncRoundedImageView mContentImage;
    @BindView(R.id.tv_course_card_context) CustomTextView mContextText;
    @BindView(R.id.tv_title) CustomTextView mTitleText;
    @BindView(R.id.tv_course_card_subtitle) CustomTextView mSubtitleText;
    @BindView(R.id.btn_course_card_primary_action) CustomButton mActionButton;
    @BindView(R.id.rl_course_card_bottom) RelativeLayout mBottomLayout;
    @BindView(R.id.iv_course_card_expander_icon) ImageView mExpanderIcon;
    @BindView(R.id.tv_course_card_expander_text) CustomTextView mExpanderText;
    @BindView(R.id.tv_course_card_action_text) CustomTextView mPercentageText;
    @BindView(R.id.ll_course_card_expander_layout) LinearLayout mExpanderLayout;
    @BindView(R.id.ll_course_card_children_container) LinearLayout mChildrenContainer;
    @BindView(R.id.sv_spinner) SpinnerView mSpinner;
    @BindView(R.id.v_course_card_divider) View mDivider;
    @BindView(R.id.v_course_card_children_divider) View mChildrenDivider;
    @BindView(R.id.ctv_course_card_empty_text) CustomTextView mEmptyText;

    public final CourseProgressCardModel model;

    /**
     * Start as the full card with a filled button until setStyle or setButtonStyle replaces them.
     */
    public int style = Style.DEFAULT;
    public int buttonStyle = ButtonStyle.FILLED;

    public CourseProgressCardComponent(CourseProgressCardModel model)
    {
        super(model);
        this.model = model;
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.component_course_card;
    }

    @Override
    public void onInitializeLayout(View rootView)
    {
        // The tap handler moves from the root view to the top layout, so only the top area acts as
        // the card's tap target and the bottom bar is left for the accordion toggle set up below.
        detachRootViewClickListener();
        attachViewClickListener(mTopLayout);
        attachChildContainer(mChildrenContainer);

        // Tapping the bottom bar toggles the accordion
        ViewHelper.setOnClickToViews(v -> {
            if (isAccordionOpen())
            {
                closeAccordion(true);
            }
            else
            {
                openAccordion(true);
            }
        }, mBottomLayout);

        // Starts in the collapsed look; updateExpanderState switches label and chevron when the
        // accordion opens or closes.
        mExpanderText.setTextRes(R.string.component_course_progress_card_expander_more);
        mExpanderIcon.setImageResource(R.drawable.ic_accordion_chevron_down_16);
    }

    @Override
    public void onPopulateView()
    {
        final int style = this.style;
        final CourseProgressCardModel model = this.model;

        // An EMPTY card uses the model's title as its message and skips everything else, so the
        // other views keep earlier content while onRenderLayout hides them.
        if (style == Style.EMPTY)
        {
            mEmptyText.setText(model.getTitleText());

            return;
        }

        if (model.hasImageUrl()) mContentImage.load(model.getImageUrl());

        // Each optional view is shown only when the model has its value and is filled only then; a
        // view whose value is missing is toggled off and keeps its old text.
        ViewHelper.toggleViews(model.hasPlayIcon(), mPlayIcon);
        ViewHelper.toggleViews(model.hasContextText(), mContextText);
        if (model.hasContextText()) mContextText.setText(model.getContextText());

        ViewHelper.toggleViews(model.hasTitleText(), mTitleText);
        if (model.hasTitleText()) mTitleText.setTextAsHtml(model.getTitleText());

        ViewHelper.toggleViews(model.hasSubtitleText(), mSubtitleText);
        if (model.hasSubtitleText()) mSubtitleText.setText(model.getSubtitleText());

        ViewHelper.toggleViews(model.hasButtonText(), mActionButton);
        if (model.hasButtonText()) mActionButton.setText(model.getButtonText());

        ViewHelper.toggleViews(model.hasProgress(), mPercentageText);
        if (model.hasProgress())
        {
            // The progress is the format argument of course_card_complete. A positive value gets
            // the success color and zero or below the tertiary grey, so progress 0 reads in grey
            // and 40 in the success color.
            mPercentageText.setText(resolveString(R.string.course_card_complete, model.getProgress()));
            mPercentageText.setTextAppearance(R.style.MNText_BodyMediumBold);
            mPercentageText.setTextColor(model.getProgress() > 0 ? MNColorKt.ifDarkLight(MNColor.color_7, MNColor.textSuccessColor) : MNColorKt.ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor));
        }

        // The isAccordionOpen checks keep an open card from opening again and a closed one from
        // closing again while the accordion follows the model.
        if (model.isExpanded())
        {
            if (!this.isAccordionOpen()) this.openAccordion(true);
        }
        else if (this.isAccordionOpen())
        {
            this.closeAccordion(true);
        }
    }

    @Override
    public void onRenderLayout()
    {
        int style = this.style;

        if (style == Style.EMPTY)
        {
            // The children container and its divider are only removed here; the DEFAULT branch
            // does not show them again and leaves them to the accordion and updateExpanderState.
            // The root view must be a LinearLayout for the gravity casts below.
            ViewHelper.removeViews(mTopLayout, mDivider, mChildrenContainer, mChildrenDivider, mBottomLayout);
            ViewHelper.showViews(mEmptyText);
            ((LinearLayout) getRootView()).setGravity(Gravity.CENTER);
        }
        else if (style == Style.DEFAULT)
        {
            ViewHelper.removeViews(mEmptyText);
            ViewHelper.showViews(mTopLayout, mDivider, mBottomLayout);
            ((LinearLayout) getRootView()).setGravity(Gravity.NO_GRAVITY);

            int buttonStyle = this.buttonStyle;

            // FILLED sets the primary background and tints it with the theme's button color;
            // OUTLINE keeps the current background, fills it grey or white by theme and strokes it
            // in the button color; any other value leaves the button as it was.
            if (buttonStyle == ButtonStyle.FILLED)
            {
                mActionButton.setBackgroundResource(R.drawable.bg_button_primary);
                ColorPainter.paintBackground(mActionButton, getThemeContext().getButtonColor());
                mActionButton.setTextColor(getThemeContext().getTextOnButtonColor());
            }
            else if (buttonStyle == ButtonStyle.OUTLINE)
            {
                ColorPainter.paintBackground(mActionButton, MNColorKt.ifDarkLight(R.color.mn_grey_1, R.color.pure_white));
                ColorPainter.paintBackgroundStroke(mActionButton, R.dimen.button_wrapped_stroke, getThemeContext().getButtonColor());
                mActionButton.setTextColor(getThemeContext().getButtonTextOnWhiteBackground());
            }
        }
    }

    @Override
    public void onShowSpinner(Boolean show)
    {
        super.onShowSpinner(show);

        // Progress text and spinner trade places: the text hides while the spinner shows and comes
        // back when it hides.
        ViewHelper.toggleViews(!show, mPercentageText);
        ViewHelper.toggleViews(show, mSpinner);
    }

    public CourseProgressCardComponent setStyle(@Style int style)
    {
        this.style = style;
        renderAndPopulate();

        return this;
    }

    public CourseProgressCardComponent setButtonStyle(@ButtonStyle int buttonStyle)
    {
        this.buttonStyle = buttonStyle;
        renderAndPopulate();

        return this;
    }

    public void openAccordion(boolean animate)
    {
        // Passing updateExpanderState as the callback keeps label, chevron and the model's flag in
        // step with every open; closeAccordion does the same with false.
        this.openAccordion(animate, () -> updateExpanderState(true));
    }

    public void closeAccordion(boolean animate)
    {
        this.closeAccordion(animate, () -> updateExpanderState(false));
    }

    // Syncs the expander label, icon and divider with the accordion state and records it on the model
    public final void updateExpanderState(boolean expanded)
    {
        final CourseProgressCardModel model = this.model;

        if (expanded)
        {
            ViewHelper.showViews(mChildrenDivider);
            mExpanderText.setTextRes(R.string.component_course_progress_card_expander_less);
            mExpanderIcon.setImageResource(R.drawable.ic_accordion_chevron_up_16);
            // onPopulateView reads this flag, so a card populated again keeps the accordion in the
            // state recorded here.
            model.markExpanded();

            return;
        }

        ViewHelper.removeViews(mChildrenDivider);
        mExpanderText.setTextRes(R.string.component_course_progress_card_expander_more);
        mExpanderIcon.setImageResource(R.drawable.ic_accordion_chevron_down_16);
        model.markCollapsed();
    }

    /**
     * Values start at 1, so 0 is not a valid Style; like ButtonStyle these are plain ints checked
     * only by lint.
     */
    @IntDef({Style.DEFAULT, Style.EMPTY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Style
    {
        int DEFAULT = 1;
        int EMPTY = 2;
    }

    @IntDef({ButtonStyle.FILLED, ButtonStyle.OUTLINE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ButtonStyle
    {
        int FILLED = 1;
        int OUTLINE = 2;
    }
}
