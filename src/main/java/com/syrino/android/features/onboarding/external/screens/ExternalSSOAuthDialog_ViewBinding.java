/*
 * Binds the web view, header spinner and header title of ExternalSSOAuthDialog by id and routes
 * close-button clicks to a CancelClickListener; unbind clears all of it. The constructor fails if
 * any of these views is missing, and unbind can succeed only once.
 */
package com.syrino.android.features.onboarding.external.screens;

import app.dispatch4.CancelClickListener;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SpinnerView;

//auto generated infra.
public class ExternalSSOAuthDialog_ViewBinding implements Unbinder {
    public ExternalSSOAuthDialog target;

    public View cancelView;

    @UiThread
    public ExternalSSOAuthDialog_ViewBinding(ExternalSSOAuthDialog target, View source) {
        this.target = target;

        // The quoted description goes into the error ButterKnife raises when the view is missing
        // or is of another type.
        target.mWebView = Utils.findRequiredViewAsType(source,
                R.id.web_view,
                "field 'mWebView'",
                WebView.class);
        target.mHeaderSpinner = Utils.findRequiredViewAsType(source,
                R.id.header_spinner,
                "field 'mHeaderSpinner'",
                SpinnerView.class);
        target.mHeaderTitle = Utils.findRequiredViewAsType(source,
                R.id.header_title,
                "field 'mHeaderTitle'",
                CustomTextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.close_button, "method 'cancel'");
        // Kept so unbind can remove the listener, which was built with the target.
        cancelView = view;
        view.setOnClickListener(new CancelClickListener(target, 0));
    }

    @Override
    @CallSuper
    public void unbind() {
        ExternalSSOAuthDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a second unbind fails at the check above.
        this.target = null;

        target.mWebView = null;
        target.mHeaderSpinner = null;
        target.mHeaderTitle = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
