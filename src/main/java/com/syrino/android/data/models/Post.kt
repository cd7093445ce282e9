package com.syrino.android.data.models

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.PostData
import com.syrino.android.extensions.between
import java.io.Serializable

/**
 * A post as the discovery cards show it.
 */
class Post(@JvmField val postData: PostData) : Serializable
{
    val id: Long
        get() = postData.id

    val text: String
        get() = postData.text

    val pollType: String
        get() = postData.pollType

    val creatorName: String
        get() = postData.creator.fullName

    /**
     * The post as an event; an event with no data when the post is no event.
     */
    val event: Event
        get() = Event(postData as? EventData ?: EventData())

    fun hasText(): Boolean = postData.text.isNotBlank()

    fun getEmbeddedLink(): EmbeddedLinkData = postData.embeddedLink

    fun hasEmbeddedLink(): Boolean = postData.embeddedLink.isNotEmpty()

    fun hasMainImageUrl(): Boolean = postData.mainImageUrl.isNotBlank()

    /**
     * The main image was cropped by its author when its ratio lies in the configured cropping
     * range; other images fill the card as its background.
     */
    fun isMainImageCropped(): Boolean =
        postData.mainImageAspectRatio.between(AppConfig.minimumImageCroppingAspectRatio, AppConfig.maximumImageCroppingAspectRatio)

    fun getCreatorAvatarUrl(): String = postData.creator.avatarUrl

    fun isUserFollowingCreator(): Boolean = User.current().hasFollowedMember(postData.creator.id)
}
