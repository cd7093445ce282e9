/*
 * Holds the texts and icon settings a SettingsLabelComponent draws. Every setter returns this so
 * calls chain, as in setLabel(...).setTitle(...).setIconChevron().
 */
package com.syrino.android.features.settings.components;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * Model of a settings row showing a small label over a value (its title), with an optional left
 * icon and a chevron when the row opens something.
 */
public class SettingsLabelModel extends BaseComponentModel<SettingsLabelModel>
{
    private MNString label = MNString.EMPTY;
    private MNString title = MNString.EMPTY;
    /**
     * 0 means no icon.
     */
    @DrawableRes private int leftIcon = 0;
    /**
     * A colour resource for tinting the left icon; when null, the component applies no tint.
     */
    @Nullable @ColorRes private Integer leftIconColor;
    private boolean showChevron = false;

    /**
     * String overloads wrap the text with MNString.fromString.
     */
    public SettingsLabelModel setLabel(String label) { this.label = MNString.fromString(label); return this; }
    public SettingsLabelModel setLabel(MNString label) { this.label = label; return this; }
    public MNString getLabel() { return label; }

    public SettingsLabelModel setTitle(String title) { this.title = MNString.fromString(title); return this; }
    public SettingsLabelModel setTitle(MNString title) { this.title = title; return this; }
    public MNString getTitle() { return title; }

    public SettingsLabelModel setLeftIcon(@DrawableRes int icon) { leftIcon = icon; return this; }
    public int getLeftIcon() { return leftIcon; }

    public SettingsLabelModel setLeftIconColor(@Nullable @ColorRes Integer colorRes) { leftIconColor = colorRes; return this; }
    @Nullable public Integer getLeftIconColor() { return leftIconColor; }

    /**
     * Only turns the chevron on. Nothing in this class turns it off again, so a reused model keeps
     * it.
     */
    public SettingsLabelModel setIconChevron() { showChevron = true; return this; }
    public boolean getShowChevron() { return showChevron; }
}
