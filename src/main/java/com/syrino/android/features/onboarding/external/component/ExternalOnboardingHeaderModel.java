package com.syrino.android.features.onboarding.external.component;

import androidx.annotation.DrawableRes;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * Model of the onboarding header: the network's (or app's) avatar, a super title naming it and a
 * subtitle naming the screen. A tap goes to the model's click handler.
 */
public class ExternalOnboardingHeaderModel extends BaseComponentModel<ExternalOnboardingHeaderModel>
{
    private MNString superTitle = MNString.EMPTY;
    private MNString subTitle = MNString.EMPTY;
    private String avatarUrl;
    @DrawableRes private int avatarResId = 0;

    public MNString getSuperTitle() { return superTitle; }
    public void setSuperTitle(MNString title) { superTitle = title; }

    /** The super title (the line above the heading) as "numerator/denominator", e.g. 1/3 for the first of three questions. */
    public void formatSecondaryTitleAsFraction(int numerator, int denominator) { superTitle = MNString.fromString(numerator + "/" + denominator); }

    public MNString getSubTitle() { return subTitle; }
    public void setSubTitle(MNString title) { subTitle = title; }

    public String getAvatarUrl() { return avatarUrl; }

    public int getAvatarResId() { return avatarResId; }

    /** Shows the image at the url; replaces a drawable set before. */
    public void setAvatar(String url)
    {
        avatarUrl = url;
        avatarResId = 0;
    }

    /** Shows the drawable; replaces an url set before. */
    public void setAvatarResId(@DrawableRes int resId)
    {
        avatarResId = resId;
        avatarUrl = null;
    }
}
