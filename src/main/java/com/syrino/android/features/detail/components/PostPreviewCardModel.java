/*
 * Holds a preview card's title, content, image URL and play-button flag behind chained setters
 * that each return the model. Null strings are stored as empty, so getters never return null and
 * the has-checks can trim without a null test.
 */
package com.syrino.android.features.detail.components;

import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * Model of {@link PostPreviewCardComponent}: title, short text and image of a post shown as a
 * preview card.
 */
public class PostPreviewCardModel extends BaseComponentModel<PostPreviewCardModel>
{
    private String postTitle = "";
    private String postContent = "";
    private String imageUrl = "";
    private boolean hasPlayButton = false;

    public String getPostTitle() { return postTitle; }

    public PostPreviewCardModel setPostTitle(String postTitle)
    {
        // A null title becomes "", which keeps getPostTitle non-null.
        this.postTitle = postTitle == null ? "" : postTitle;
        return this;
    }

    public String getPostContent() { return postContent; }

    /**
     * Whitespace-only content counts as none: "  " trims to empty, so this returns false.
     */
    public boolean hasPostContent() { return !postContent.trim().isEmpty(); }

    public PostPreviewCardModel setPostContent(String postContent)
    {
        this.postContent = postContent == null ? "" : postContent;
        return this;
    }

    public String getImageUrl() { return imageUrl; }

    public boolean hasImageUrl() { return !imageUrl.trim().isEmpty(); }

    public PostPreviewCardModel setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl == null ? "" : imageUrl;
        return this;
    }

    /** A video post shows a play button over its image. */
    public boolean hasPlayButton() { return hasPlayButton; }

    /**
     * The flag has no null case to map and only returns this for chaining.
     */
    public PostPreviewCardModel setHasPlayButton(boolean hasPlayButton)
    {
        this.hasPlayButton = hasPlayButton;
        return this;
    }
}
