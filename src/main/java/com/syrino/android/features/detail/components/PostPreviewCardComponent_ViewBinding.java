/*
 * Connects a PostPreviewCardComponent to its inflated view tree: the constructor finds each bound
 * id in source and stores the view on the matching field of the target, and unbind clears those
 * fields again. Utils.findRequiredViewAsType throws if a view is missing or of the wrong class, so
 * the layout must hold every id listed here.
 */
package com.syrino.android.features.detail.components;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncRoundedImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;
import com.syrino.android.ui.views.SpinnerView;

public class PostPreviewCardComponent_ViewBinding implements Unbinder {
  /**
   * Holds the bound component until unbind, and is null afterwards, which is how a second unbind
   * is detected.
   */
  public PostPreviewCardComponent target;

  @UiThread
  public PostPreviewCardComponent_ViewBinding(PostPreviewCardComponent target, View source) {
    this.target = target;

    target.postPreviewCard = Utils.findRequiredViewAsType(source, R.id.tv_post_preview_card_wrapper, "field 'postPreviewCard'", FrameLayout.class);
    target.mProgressIcon = Utils.findRequiredViewAsType(source, R.id.iv_post_preview_progress, "field 'mProgressIcon'", IconView.class);
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.sv_spinner, "field 'mSpinner'", SpinnerView.class);
    target.mPictureLayout = Utils.findRequiredViewAsType(source, R.id.fl_post_preview_picture, "field 'mPictureLayout'", FrameLayout.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.tv_post_preview_image, "field 'mImageView'", AsyncRoundedImageView.class);
    target.mPlayButton = Utils.findRequiredViewAsType(source, R.id.iv_post_preview_play, "field 'mPlayButton'", ImageView.class);
    // The overlay field is a plain View, so it is looked up without a class check.
    target.mImageOverlay = Utils.findRequiredView(source, R.id.tv_post_preview_image_overlay, "field 'mImageOverlay'");
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", CustomTextView.class);
    target.mContentText = Utils.findRequiredViewAsType(source, R.id.tv_post_preview_content, "field 'mContentText'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostPreviewCardComponent target = this.target;
    // Bindings can be cleared once; a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines the component's view fields are null, so the component must not touch its
    // views once unbound.
    target.postPreviewCard = null;
    target.mProgressIcon = null;
    target.mSpinner = null;
    target.mPictureLayout = null;
    target.mImageView = null;
    target.mPlayButton = null;
    target.mImageOverlay = null;
    target.mTitleText = null;
    target.mContentText = null;
  }
}
