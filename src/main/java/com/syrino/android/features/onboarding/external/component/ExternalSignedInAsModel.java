/*
 * Holds the email and style that ExternalSignedInAsComponent reads when it fills the row, plus the
 * tap handler. The email starts empty, which keeps the row hidden until setEmail gives it text.
 * The style starts as the onboarding style.
 */
package com.syrino.android.features.onboarding.external.component;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsOnboardingStyle;
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsStyle;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * Model of the "signed in as <email>" row; a tap (usually signing out) goes to the click handler.
 */
public class ExternalSignedInAsModel extends BaseComponentModel<ExternalSignedInAsModel>
{
    private String email = "";
    private ExternalSignedInAsStyle componentStyle = new ExternalSignedInAsOnboardingStyle();

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }

    public ExternalSignedInAsStyle getComponentStyle() { return componentStyle; }
    public void setComponentStyle(ExternalSignedInAsStyle style) { componentStyle = style; }

    /**
     * Only stores the handler as the base model's click handler; the component's row listener
     * calls signalClick when the row is tapped.
     */
    public void onClick(MNConsumer<ExternalSignedInAsModel> handler) { setOnClickHandler(handler); }
}
