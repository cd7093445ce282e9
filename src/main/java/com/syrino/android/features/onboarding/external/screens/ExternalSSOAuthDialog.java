/*
 * Loads a url taken from its arguments in a WebView inside a dialog and reports the outcome as an
 * Intent whose RESULT extra holds one of the RESULT_ codes. create stores the title and url as
 * arguments. onCreateView binds the views, sets CustomItemCheckboxContent as the WebView client,
 * enables JavaScript and DOM storage, loads the url and animates the view in. Callers read the
 * outcome with isSuccessfulResult and parseMuatToken. dismiss runs an exit animation instead of
 * dismissing at once, and callSuperDismiss exposes the base dismissal to outside code.
 */
package com.syrino.android.features.onboarding.external.screens;

import app.actions5.NavigationAction;

import app.dispatch4.SwitchAction;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrino.android.R;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.useragent.UserAgentUtil;
import com.syrino.android.models.utils.StringUtil;
import com.syrino.android.models.utils.UrlUtil;
import com.syrino.android.presenters.utils.HackUtil;
import com.syrino.android.ui.dialogs.MBDialog;
import com.syrino.android.ui.utils.AnimationHelper;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SpinnerView;

import java.io.Serializable;

import timber.log.Timber;

/**
 * The lint suppression covers the call that enables JavaScript on the WebView in onCreateView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ExternalSSOAuthDialog extends MBDialog {
    public View rootView;

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_CANCEL = 1;
    /**
     * Also used as the fallback in isSuccessfulResult, so an intent without a RESULT extra counts
     * as an error.
     */
    public static final int RESULT_ERROR = 2;
    public static final String RESULT = "result";
    public static final String LINK = "link";

    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.header_spinner)
    SpinnerView mHeaderSpinner;
    @BindView(R.id.header_title)
    CustomTextView mHeaderTitle;

    public static ExternalSSOAuthDialog create(MNString title, String url) {
        ExternalSSOAuthDialog dialog = new ExternalSSOAuthDialog();
        HackUtil.attachDialogArgs(dialog,
                HackUtil.createMap(new String[]{"title", "url"}, new Serializable[]{title, url}));
        return dialog;
    }

    public static boolean isSuccessfulResult(Intent result) {
        return result != null && result.getIntExtra(RESULT, RESULT_ERROR) == RESULT_SUCCESS;
    }

    // Gives callbacks outside this class access to the base dismiss
    public static void callSuperDismiss(ExternalSSOAuthDialog dialog) {
        dialog.superDismiss();
    }

    public static String parseMuatToken(Intent result) {
        // Yields an empty string unless the result is a success. The LINK extra goes through
        // getNonNullString before UrlUtil.extractMuatQueryValue reads it.
        return isSuccessfulResult(result) ? UrlUtil.extractMuatQueryValue(StringUtil.getNonNullString(result.getStringExtra(LINK))) : "";
    }

    @OnClick(R.id.close_button)
    public void cancel() {
        Intent intent = new Intent();
        intent.putExtra(RESULT, RESULT_CANCEL);
        // Only RESULT is set, so isSuccessfulResult is false for this intent and parseMuatToken
        // gives an empty string.
        setReturnIntent(intent);
        dismiss();
    }

    @Override
    public void dismiss() {
        // The base dismiss is not called here; a 200 ms animation runs with a SwitchAction
        // instead.
        AnimationHelper.runAnimation(rootView, new SwitchAction(this, 1), 2130772024, 200L);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(2131558867, container, false);
        mUnbinder = ButterKnife.bind(this, rootView);
        mHeaderTitle.setText(getArgumentSafe("title", MNString.EMPTY));
        ViewHelper.showViews(mHeaderSpinner);

        mWebView.requestFocus();
        mWebView.setWebViewClient(new CustomItemCheckboxContent(this));
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        // The user agent is set before loadUrl, so the first request already carries it.
        UserAgentUtil.setWebUIUserAgent(mWebView);
        String url = getArgumentSafe("url", "");
        Timber.d("Loading SSO Auth Url: %s", url);
        mWebView.loadUrl(url);

        ViewHelper.hideViews(rootView);
        AnimationHelper.runAnimation(rootView, new NavigationAction(9), 2130772021, 200L);
        return rootView;
    }

    public void setTitle(String title) {
        // mHeaderTitle is bound only from onCreateView until unbind, so call this only while the
        // view exists.
        mHeaderTitle.setText(title);
    }

    private void superDismiss() {
        super.dismiss();
    }
}
