/*
 * Holds what a SettingsSwitchCardComponent shows. The setters return this for chaining, and the
 * title and description can only be set from string resources.
 */
package com.syrino.android.features.settings.components;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * Model of a settings card with an icon, a title, a description and a switch.
 */
public class SettingsSwitchCardModel extends BaseComponentModel<SettingsSwitchCardModel>
{
    /**
     * 0 means no icon.
     */
    @DrawableRes private int icon = 0;
    private MNString title = MNString.EMPTY;
    private MNString description = MNString.EMPTY;
    private boolean toggled = false;

    public SettingsSwitchCardModel setIcon(@DrawableRes int icon) { this.icon = icon; return this; }
    public int getIcon() { return icon; }

    public SettingsSwitchCardModel setTitle(@StringRes int titleRes) { title = MNString.fromStringRes(titleRes); return this; }
    public MNString getTitle() { return title; }

    public SettingsSwitchCardModel setDescription(@StringRes int descriptionRes) { description = MNString.fromStringRes(descriptionRes); return this; }
    public MNString getDescription() { return description; }

    /**
     * Only stores the flag; the component reads it through isToggled.
     */
    public SettingsSwitchCardModel setToggled(boolean toggled) { this.toggled = toggled; return this; }
    public boolean getToggled() { return toggled; }
    /**
     * Returns the same flag as getToggled.
     */
    public boolean isToggled() { return toggled; }
}
