/*
 * Holds what a settings switch row shows: a title and a description kept as MNString values, each
 * either literal text or a string resource, plus the toggled and divider flags. Every setter
 * returns the model, so calls can be chained. The text is only resolved when a getter runs, using
 * the application context.
 */
package com.syrino.android.features.settings.components;

import androidx.annotation.StringRes;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * Model of a settings row with a title, an optional description and a switch; a tap flips
 * [toggled] and goes to the click handler.
 */
public class SettingsSwitchModel extends BaseComponentModel<SettingsSwitchModel>
{
    private MNString title = MNString.EMPTY;
    private MNString description = MNString.EMPTY;
    private boolean toggled = false;
    /**
     * True by default, so the row draws its divider unless setShowDivider(false) is called.
     */
    private boolean showDivider = true;

    public SettingsSwitchModel setTitle(String title) { this.title = MNString.fromString(title); return this; }
    public SettingsSwitchModel setTitle(@StringRes int titleRes) { this.title = MNString.fromStringRes(titleRes); return this; }
    /**
     * Resolves on each call, so a resource id stored by setTitle(int) becomes text only at this
     * point.
     */
    public String getTitle() { return title.get(MBApplication.getContext()); }
    public boolean hasTitle() { return !title.isBlank(); }

    public SettingsSwitchModel setDescription(String description) { this.description = MNString.fromString(description); return this; }
    public SettingsSwitchModel setDescription(@StringRes int descriptionRes) { this.description = MNString.fromStringRes(descriptionRes); return this; }
    public String getDescription() { return description.get(MBApplication.getContext()); }
    public boolean hasDescription() { return !description.isBlank(); }

    public SettingsSwitchModel setToggled(boolean toggled) { this.toggled = toggled; return this; }
    public boolean getToggled() { return toggled; }
    /**
     * Reads the same field as getToggled.
     */
    public boolean isToggled() { return toggled; }

    public SettingsSwitchModel setShowDivider(boolean showDivider) { this.showDivider = showDivider; return this; }
    public boolean getShowDivider() { return showDivider; }
}
