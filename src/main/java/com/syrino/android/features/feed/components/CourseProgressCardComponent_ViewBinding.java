/*
 * Connects a CourseProgressCardComponent to its inflated views: the constructor finds each bound
 * id in source and assigns the view to the matching field on the target, and unbind sets the same
 * fields back to null. Every lookup is required, so a layout that lacks one of these ids, or holds
 * it on a view of another class, makes the constructor throw instead of leaving a null field. The
 * component's model, style and buttonStyle are not touched here.
 */
package com.syrino.android.features.feed.components;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncRoundedImageView;
import com.syrino.android.ui.views.CustomButton;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SpinnerView;

public class CourseProgressCardComponent_ViewBinding implements Unbinder {
  /**
   * Holds the bound component until unbind and is null afterwards, which is how a second unbind is
   * detected.
   */
  public CourseProgressCardComponent target;

  @UiThread
  public CourseProgressCardComponent_ViewBinding(CourseProgressCardComponent target, View source) {
    this.target = target;

    // The quoted text names the field in the error thrown when the view is missing or of the wrong
    // type.
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.ctv_course_card_empty_text, "field 'mEmptyText'", CustomTextView.class);
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.ll_course_card_top, "field 'mTopLayout'", LinearLayout.class);
    target.mContentImageLayout = Utils.findRequiredViewAsType(source, R.id.fl_course_card_image_layout, "field 'mContentImageLayout'", FrameLayout.class);
    target.mContentImage = Utils.findRequiredViewAsType(source, R.id.tv_course_card_image, "field 'mContentImage'", AsyncRoundedImageView.class);
    target.mPlayIcon = Utils.findRequiredViewAsType(source, R.id.ib_course_card_progress_play, "field 'mPlayIcon'", ImageView.class);
    target.mContextText = Utils.findRequiredViewAsType(source, R.id.tv_course_card_context, "field 'mContextText'", CustomTextView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", CustomTextView.class);
    target.mSubtitleText = Utils.findRequiredViewAsType(source, R.id.tv_course_card_subtitle, "field 'mSubtitleText'", CustomTextView.class);
    target.mActionButton = Utils.findRequiredViewAsType(source, R.id.btn_course_card_primary_action, "field 'mActionButton'", CustomButton.class);
    // mDivider and mChildrenDivider are plain Views, so they are looked up without a class check,
    // as the children divider further down is too.
    target.mDivider = Utils.findRequiredView(source, R.id.v_course_card_divider, "field 'mDivider'");
    target.mChildrenContainer = Utils.findRequiredViewAsType(source, R.id.ll_course_card_children_container, "field 'mChildrenContainer'", LinearLayout.class);
    target.mChildrenDivider = Utils.findRequiredView(source, R.id.v_course_card_children_divider, "field 'mChildrenDivider'");
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.rl_course_card_bottom, "field 'mBottomLayout'", RelativeLayout.class);
    target.mExpanderLayout = Utils.findRequiredViewAsType(source, R.id.ll_course_card_expander_layout, "field 'mExpanderLayout'", LinearLayout.class);
    target.mExpanderText = Utils.findRequiredViewAsType(source, R.id.tv_course_card_expander_text, "field 'mExpanderText'", CustomTextView.class);
    target.mExpanderIcon = Utils.findRequiredViewAsType(source, R.id.iv_course_card_expander_icon, "field 'mExpanderIcon'", ImageView.class);
    target.mPercentageText = Utils.findRequiredViewAsType(source, R.id.tv_course_card_action_text, "field 'mPercentageText'", CustomTextView.class);
    // The spinner is bound last; after the constructor returns every view field the component
    // renders with is set.
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.sv_spinner, "field 'mSpinner'", SpinnerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseProgressCardComponent target = this.target;
    // Bindings can be cleared once; unbinding twice throws an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the component's hold on its views, so onPopulateView,
    // onRenderLayout or the accordion handlers must not run after this.
    target.mEmptyText = null;
    target.mTopLayout = null;
    target.mContentImageLayout = null;
    target.mContentImage = null;
    target.mPlayIcon = null;
    target.mContextText = null;
    target.mTitleText = null;
    target.mSubtitleText = null;
    target.mActionButton = null;
    target.mDivider = null;
    target.mChildrenContainer = null;
    target.mChildrenDivider = null;
    target.mBottomLayout = null;
    target.mExpanderLayout = null;
    target.mExpanderText = null;
    target.mExpanderIcon = null;
    target.mPercentageText = null;
    target.mSpinner = null;
  }
}
