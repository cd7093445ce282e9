/*
 * Describes a social sign-in button as a fixed pair of drawable and string resource. Instances can
 * only be built through the three factory methods, because the constructor is private. Both fields
 * are final, so a button's provider cannot change after creation. The click handler comes from
 * BaseComponentModel.
 */
package com.syrino.android.features.onboarding.external.component;

import androidx.annotation.DrawableRes;
import com.syrino.android.R;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * Model of a "continue with Google / Facebook / LinkedIn" button: the provider's logo and label.
 */
public class ExternalSocialSignInButtonModel extends BaseComponentModel<ExternalSocialSignInButtonModel>
{
    @DrawableRes private final int iconResId;
    private final MNString text;

    /**
     * Private, so every instance carries one of the provider pairs built below.
     */
    private ExternalSocialSignInButtonModel(@DrawableRes int iconResId, MNString text)
    {
        this.iconResId = iconResId;
        this.text = text;
    }

    public int getIconResId() { return iconResId; }

    public MNString getText() { return text; }

    public static ExternalSocialSignInButtonModel createForGoogle()
    {
        // The label is stored as a string resource reference; ExternalSocialSignInButtonComponent
        // turns it into text when it populates the view.
        return new ExternalSocialSignInButtonModel(R.drawable.ic_google, MNString.fromStringRes(R.string.continue_with_google));
    }

    public static ExternalSocialSignInButtonModel createForFacebook()
    {
        return new ExternalSocialSignInButtonModel(R.drawable.ic_facebook, MNString.fromStringRes(R.string.continue_with_facebook));
    }

    public static ExternalSocialSignInButtonModel createForLinkedIn()
    {
        return new ExternalSocialSignInButtonModel(R.drawable.ic_linkedin, MNString.fromStringRes(R.string.continue_with_linkedin));
    }
}
