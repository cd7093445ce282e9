package com.syrino.android.features.content.posts.moving.components;

import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * Model of {@link SpaceListItemComponent}: a space a post can be moved to.
 */
public class SpaceListItemModel extends BaseComponentModel<SpaceListItemModel>
{
    private String avatarUrl = "";
    private String name = "";

    public String getAvatarUrl() { return avatarUrl; }

    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl == null ? "" : avatarUrl; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name == null ? "" : name; }
}
