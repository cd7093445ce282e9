/*
 * ButterKnife binding for BaseContainerDialog: the constructor looks up the container layout in
 * the given view and stores it on the dialog, and unbind clears both that field and the target
 * reference.
 */
package com.syrino.android.ui.dialogs;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrino.android.R;

public class BaseContainerDialog_ViewBinding implements Unbinder {
  public BaseContainerDialog target;

  @UiThread
  public BaseContainerDialog_ViewBinding(BaseContainerDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or has another type, naming the field
    // in its message.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseContainerDialog target = this.target;
    // The target is cleared by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
  }
}
