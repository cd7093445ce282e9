package com.syrino.android.data.models

import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.json.TagData
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.getOrFallback
import java.io.Serializable

/**
 * A post's tag: the space it belongs to, or a content type. An empty tag (no id) stands in for a
 * space not chosen yet, e.g. in a new draft.
 */
class Tag private constructor(private val data: TagData) : Serializable
{
    val id: Long
        get() = data.id

    val name: MNString
        get() = MNString.fromString(data.name)

    val type: String
        get() = data.type

    val avatarUrl: String
        get() = data.avatarUrl

    val privacy: SpacePrivacy
        get() = data.privacy

    val theme: ThemeData
        get() = data.theme

    /**
     * The space's own theme when it has one, else its regular theme.
     */
    val overrideTheme: ThemeData
        get() = if (data.overrideTheme.isNotEmpty()) data.overrideTheme else data.theme

    val hasTheme: Boolean
        get() = data.theme.isNotEmpty()

    val hasAvatar: Boolean
        get() = data.avatarUrl.isNotBlank()

    val isEmpty: Boolean
        get() = data.isEmpty()

    fun isNotEmpty(): Boolean = !isEmpty

    private var spacePlaceholder = false

    /**
     * An empty tag holds the place of a space not picked yet; the composer also marks space tags
     * as placeholders ([markAsSpacePlaceholder]).
     */
    val isSpacePlaceholder: Boolean
        get() = spacePlaceholder || isEmpty

    fun markAsSpacePlaceholder(placeholder: Boolean) {
        spacePlaceholder = placeholder
    }

    /**
     * Makes the tag read-only on this device (the composer does so for space tags that cannot be
     * changed).
     */
    fun markAsReadOnly() {
        data.isReadOnly = true
    }

    val isVisible: Boolean
        get() = data.isVisible

    val isClientSideOnly: Boolean
        get() = data.isClientSideOnly

    /**
     * The id of the tagged space (a space tag's id is the space's).
     */
    val spaceId: Long
        get() = data.id

    val tabId: Long
        get() = data.tabId

    /**
     * The data behind the tag, as sent with a post (same as [toTagData]).
     */
    val tagData: TagData
        get() = data

    fun isType(type: String): Boolean = data.type == type

    val isReadOnly: Boolean
        get() = data.isReadOnly

    @get:JvmName("getIsMember")
    val isMember: Boolean
        get() = data.isMember

    /**
     * Call form of [isMember].
     */
    fun isMember(): Boolean = isMember

    val isJoinable: Boolean
        get() = data.isJoinable

    val isAccessGated: Boolean
        get() = data.isAccessGated

    val canCreateContent: Boolean
        get() = data.canCreateContent

    @get:JvmName("getIsHostOrModerator")
    val isHostOrModerator: Boolean
        get() = data.isHost || data.isModerator

    fun isHostOrModerator(): Boolean = data.isHost || data.isModerator

    fun isExplorable(): Boolean = data.isExplorable

    @get:JvmName("getIsNetworkType")
    val isNetworkType: Boolean
        get() = data.type == TYPE_NETWORK

    fun isNetworkType(): Boolean = data.type == TYPE_NETWORK

    /**
     * True for the tags that name a space a post can live in.
     */
    val isOwnableSpaceType: Boolean
        get() = isAnyType(TYPE_NETWORK, TYPE_SOLMEBEX)

    fun isAnyType(vararg types: String): Boolean = data.type in types

    fun isPrivacy(privacy: SpacePrivacy): Boolean = data.privacy == privacy

    fun isAnyPrivacy(vararg privacies: SpacePrivacy): Boolean = data.privacy in privacies

    /**
     * The space type User and the dialogs key membership by: "Network" or "SolmeBex".
     */
    fun toSpaceType(): String = data.type

    /**
     * Whether the space allows the given post type at all, by its enabled features; whether the
     * signed-in user may post there is User.canCreate's part.
     */
    fun canCreatePost(postType: String): Boolean
    {
        val flag = when (postType) {
            "tip" -> FeatureFlag.POSTS
            "article" -> FeatureFlag.ARTICLES
            "event" -> FeatureFlag.EVENTS
            "poll" -> FeatureFlag.POLLS
            "prompt", "introduction" -> return true
            else -> return false
        }
        return data.enabledFeatures.getOrFallback(flag)
    }

    fun toTagData(): TagData = data

    companion object
    {
        const val TYPE_NETWORK = "Network"
        const val TYPE_SOLMEBEX = "SolmeBex"

        @JvmStatic
        @JvmOverloads
        fun create(data: TagData = TagData()): Tag = Tag(data)

        @JvmStatic
        fun from(space: Space): Tag = Tag(space.toTagData())

        @JvmStatic
        fun empty(): Tag = Tag(TagData())
    }
}
