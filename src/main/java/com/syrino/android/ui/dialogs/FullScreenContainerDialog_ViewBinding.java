/*
 * ButterKnife binding for FullScreenContainerDialog built on the base binding. The superclass
 * constructor binds mLayout first, then this one binds the background, the rounded popup and the
 * container layout. unbind clears these fields before delegating to the base unbind.
 */
package com.syrino.android.ui.dialogs;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.syrino.android.R;
import com.syrino.android.ui.views.RoundedRelativeLayout;

public class FullScreenContainerDialog_ViewBinding extends BaseContainerDialog_ViewBinding {
  /**
   * Shadows the base class's target field, so each binding clears its own reference on unbind.
   */
  public FullScreenContainerDialog target;

  @UiThread
  public FullScreenContainerDialog_ViewBinding(FullScreenContainerDialog target, View source) {
    super(target, source);

    this.target = target;

    target.mBackground = Utils.findRequiredView(source, R.id.dialog_background, "field 'mBackground'");
    target.mRoundedPopup = Utils.findRequiredViewAsType(source, R.id.rounded_popup, "field 'mRoundedPopup'", RoundedRelativeLayout.class);
    // Looks up the same container id as the base binding, so mLayout and mContainerLayout end up
    // holding the same view.
    target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainerLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FullScreenContainerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackground = null;
    target.mRoundedPopup = null;
    target.mContainerLayout = null;

    // Called last, after this class's fields are cleared; the base unbind then clears mLayout and
    // checks its own target reference.
    super.unbind();
  }
}
