package com.syrino.android.features.onboarding.internal.component;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;
import java.util.ArrayList;
import java.util.List;

/**
 * Model of the internal onboarding header: the bundle's stacked avatars (with the count of
 * products the stack stands for), its name as super title and the screen's subtitle.
 */
public class InternalOnboardingHeaderModel extends BaseComponentModel<InternalOnboardingHeaderModel>
{
    private MNString superTitle = MNString.EMPTY;
    private MNString subTitle = MNString.EMPTY;
    private List<String> avatarUrls = new ArrayList<>();
    private int originalAvatarCount = 0;

    public MNString getSuperTitle() { return superTitle; }
    public void setSuperTitle(MNString title) { superTitle = title; }

    /** The super title (the line above the heading) as "numerator/denominator", e.g. 1/3 for the first of three questions. */
    public void formatSecondaryTitleAsFraction(int numerator, int denominator) { superTitle = MNString.fromString(numerator + "/" + denominator); }

    public MNString getSubTitle() { return subTitle; }
    public void setSubTitle(MNString title) { subTitle = title; }

    public List<String> getAvatarUrls() { return avatarUrls; }
    public void setAvatarUrls(List<String> urls) { avatarUrls = urls; }

    public int getOriginalAvatarCount() { return originalAvatarCount; }
    public void setOriginalAvatarCount(int count) { originalAvatarCount = count; }
}
