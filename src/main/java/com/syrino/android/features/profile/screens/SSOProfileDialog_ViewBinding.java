/*
 * Wires the dialog's web view, spinner and cancel button from its root view. Cancel clicks go
 * through a BoundClickListener built with the dialog and tag 1. unbind reverses this by nulling
 * the fields and removing the click listener.
 */
package com.syrino.android.features.profile.screens;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import clicks.BoundClickListener;

import com.syrino.android.R;

public class SSOProfileDialog_ViewBinding implements Unbinder {
  public SSOProfileDialog dialog;

  public View cancelView;

  @UiThread
  public SSOProfileDialog_ViewBinding(SSOProfileDialog dialog, View source) {
    this.dialog = dialog;

    View view;
    dialog.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    dialog.mHeaderSpinner = Utils.findRequiredViewAsType(source, R.id.header_spinner, "field 'mHeaderSpinner'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    // The cancel view is kept so that unbind can detach its listener later.
    cancelView = view;
    view.setOnClickListener(new BoundClickListener(dialog, 1));
  }

  @Override
  @CallSuper
  public void unbind() {
    SSOProfileDialog dialog = this.dialog;
    // A repeat unbind throws, because the first call already set the dialog reference to null.
    if (dialog == null) throw new IllegalStateException("Bindings already cleared.");
    this.dialog = null;

    dialog.mWebView = null;
    dialog.mHeaderSpinner = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
