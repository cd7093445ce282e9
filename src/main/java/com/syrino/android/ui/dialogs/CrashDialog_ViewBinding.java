/*
 * ButterKnife binding for CrashDialog. It resolves the exit button and console view from the
 * inflated layout, assigns them straight to the dialog's package-visible fields, and nulls both on
 * unbind.
 */
package com.syrino.android.ui.dialogs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrino.android.R;
import com.syrino.android.ui.views.ConsoleView;
import com.syrino.android.ui.views.CustomTextView;

public class CrashDialog_ViewBinding implements Unbinder {
  public CrashDialog target;

  @UiThread
  public CrashDialog_ViewBinding(CrashDialog target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or has the wrong view type, so the layout must
    // contain both views.
    target.mExitButton = Utils.findRequiredViewAsType(source, R.id.action_button, "field 'mExitButton'", CustomTextView.class);
    target.mConsole = Utils.findRequiredViewAsType(source, R.id.console_view, "field 'mConsole'", ConsoleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CrashDialog target = this.target;
    // The target is cleared on the first unbind, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExitButton = null;
    target.mConsole = null;
  }
}
