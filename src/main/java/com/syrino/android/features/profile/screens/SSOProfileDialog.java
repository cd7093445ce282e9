/*
 * Shows a web view loaded with the current user's SSO profile URL. JavaScript is enabled and the
 * app's web UI user agent is set, and the view sits behind a header spinner and a slide-in
 * animation. Closing through cancel or dismiss first shows a dark loading dialog and asks
 * AppSession to synchronize, passing it a LinkBusyConsumer. dismissImmediately goes straight to
 * the base dismiss instead. The skip_frag flag attached in create is read back in onCreateView and
 * handed to the dismiss listener.
 */
package com.syrino.android.features.profile.screens;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrino.android.R;
import com.syrino.android.app.managers.AppSession;
import com.syrino.android.app.useragent.UserAgentUtil;
import com.syrino.android.data.models.User;
import com.syrino.android.presenters.utils.HackUtil;
import com.syrino.android.presenters.utils.RxUtil;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.dialogs.MBDialog;
import com.syrino.android.ui.utils.AnimationHelper;
import com.syrino.android.ui.utils.ViewHelper;

import timber.log.Timber;

/**
 * A dialog showing the current user's SSO profile page in a web view
 */
@SuppressLint("SetJavaScriptEnabled")
public class SSOProfileDialog extends MBDialog {
  @BindView(R.id.web_view) WebView mWebView;
  @BindView(R.id.header_spinner) ProgressBar mHeaderSpinner;

  public View rootView;

  /**
   * Stores skipFrag under "skip_frag", the same key onCreateView uses to read it back.
   */
  public static SSOProfileDialog create(boolean skipFrag) {
    SSOProfileDialog dialog = new SSOProfileDialog();
    HackUtil.attachDialogArg(dialog, "skip_frag", skipFrag);
    return dialog;
  }

  /**
   * Closes the dialog without the session synchronization done by {@link #dismiss()}.
   */
  public static void dismissImmediately(SSOProfileDialog dialog) {
    dialog.superDismiss();
  }

  @OnClick(R.id.cancel)
  public void cancel() {
    dismiss();
  }

  @Override
  public void dismiss() {
    LoadingDialog.showDark();
    // This override does not call the base dismiss itself. It only shows the loading dialog and
    // starts the synchronization with a consumer built from this dialog.
    AppSession.synchronize(this, new LinkBusyConsumer(this, 3));
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.profile_sso_frag, container, false);

    mUnbinder = ButterKnife.bind(this, rootView);

    // A missing argument reads as false.
    boolean skipFrag = getArgumentSafe("skip_frag", Boolean.FALSE).booleanValue();

    ViewHelper.showViews(mHeaderSpinner);

    mWebView.requestFocus();
    mWebView.setWebViewClient(new DialogWebViewClient(this));
    mWebView.setWebChromeClient(new WebChromeClient());
    mWebView.getSettings().setJavaScriptEnabled(true);
    UserAgentUtil.setWebUIUserAgent(mWebView);

    String url = User.current().getSsoProfileUrl();
    Timber.d("Loading Profile Url: %s", url);
    mWebView.loadUrl(url);

    addOnDismissListener(new DismissListener(skipFrag));

    // The root is hidden before the 200 ms slide-in-from-bottom animation runs, and an empty
    // action serves as its completion callback.
    ViewHelper.hideViews(rootView);
    AnimationHelper.runAnimation(rootView, RxUtil.getEmptyAction(), R.anim.abc_slide_in_bottom, 200L);

    return rootView;
  }

  /**
   * Gives the static dismissImmediately a route to the base dismiss that bypasses the
   * synchronizing override.
   */
  private void superDismiss() {
    super.dismiss();
  }
}
