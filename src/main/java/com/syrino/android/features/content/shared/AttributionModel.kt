package com.syrino.android.features.content.shared

import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.json.MemberData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of [AttributionComponent]: who a post or comment is by, with up to three avatars, a
 * subtitle (their company or role), a tag and a milestone emoji. Values can be set as properties or
 * with the chaining setters.
 */
class AttributionModel : BaseComponentModel<AttributionModel>() {
    enum class Style {
        FEED_LIGHT,
        FEED_DARK,
        FEED_THEME,
        DETAIL_LIGHT,
        DETAIL_LIGHT_NO_MARGINS,
        DETAIL_DARK,
        DETAIL_THEME,
        COMMENT_LIGHT,
        COMMENT_DARK,
        COMMENT_THEME,
        MEMBER_LIST,
    }

    /** The badge drawn over the first avatar. */
    class BadgeImage(val url: String)

    companion object {
        /** Attribution of [member], within [space]. */
        @JvmStatic
        @JvmOverloads
        fun createFromMember(member: MemberData, space: Space? = null): AttributionModel = AttributionModel().apply {
            this.member = member
            this.space = space
            titleText = member.fullName
            imageUrl = member.avatarUrl
        }
    }

    var style: Style = Style.FEED_LIGHT
        @JvmName("assignStyle") set

    var titleText: String = ""
        @JvmName("titleTextValue") get
        @JvmName("assignTitleText") set

    var subTitleText: String = ""
        @JvmName("subTitleTextValue") get
        @JvmName("assignSubTitleText") set

    var tagText: String = ""
        @JvmName("tagTextValue") get
        @JvmName("assignTagText") set

    var milestoneText: String = ""
        @JvmName("milestoneTextValue") get
        @JvmName("assignMilestoneText") set

    /** The subtitle is shown in capitals. */
    var isSubtitleAllCaps: Boolean = false
        @JvmName("assignSubtitleAllCaps") set

    val memberMilestoneEmoji: String
        get() = milestoneText

    private val imageUrls: MutableList<String> = mutableListOf()

    var imageUrl: String
        @JvmName("firstImageUrl") get() = imageUrls.firstOrNull().orEmpty()
        @JvmName("assignImageUrl") set(value) {
            imageUrls.clear()
            if (value.isNotBlank()) imageUrls.add(value)
        }

    var badge: com.syrino.android.models.view.BadgeModel? = null

    val hasBadge: Boolean
        get() = badge != null

    var shouldShowMoreMenuButton: Boolean = false

    var member: MemberData? = null
    var space: Space? = null

    var onCompanyClickHandler: (() -> Unit)? = null
    var onAvatarAndTitleClickHandler: (() -> Unit)? = null
    var onMoreMenuButtonClickHandler: (() -> Unit)? = null

    // region chaining setters

    fun setStyle(style: Style): AttributionModel = apply { this.style = style }

    fun setTitleText(text: String): AttributionModel = apply { titleText = text }

    fun setSubTitleText(text: String): AttributionModel = apply { subTitleText = text }

    /** The same with text to resolve (e.g. a card's date line), resolved with the app's context. */
    fun setSubTitleText(text: com.syrino.android.app.models.strings.MNString): AttributionModel = setSubTitleText(text.resolve())

    fun setTagText(text: String): AttributionModel = apply { tagText = text }

    fun setSubtitleAllCaps(allCaps: Boolean): AttributionModel = apply { isSubtitleAllCaps = allCaps }

    fun setImageUrl(url: String): AttributionModel = apply { imageUrl = url }

    /** Up to three avatars, e.g. of the members a post is attributed to. */
    fun setImageUrls(urls: List<String>): AttributionModel = apply {
        imageUrls.clear()
        imageUrls.addAll(urls.filter { it.isNotBlank() }.take(3))
    }

    // endregion

    // region accessors

    fun getTitleText(): String = titleText
    fun hasTitleText(): Boolean = titleText.isNotBlank()

    fun getSubTitleText(): String = subTitleText
    fun hasSubTitleText(): Boolean = subTitleText.isNotBlank()

    fun getTagText(): String = tagText
    fun hasTagText(): Boolean = tagText.isNotBlank()

    fun getMilestoneText(): String = milestoneText
    fun hasReachedMilestone(): Boolean = milestoneText.isNotBlank()

    fun getImageURL(): String = imageUrls.getOrNull(0).orEmpty()
    fun getSecondImageURL(): String = imageUrls.getOrNull(1).orEmpty()
    fun getThirdImageURL(): String = imageUrls.getOrNull(2).orEmpty()

    val secondImageUrl: String
        get() = getSecondImageURL()

    val thirdImageUrl: String
        get() = getThirdImageURL()

    fun hasImage(): Boolean = imageUrls.isNotEmpty()
    fun hasSecondImage(): Boolean = imageUrls.size > 1
    fun hasThirdImage(): Boolean = imageUrls.size > 2

    /** The image of the first avatar, at [path] (the url sized for the style). */
    fun getImageModel(path: String): String = path
    fun getSecondImageModel(path: String): String = path
    fun getThirdImageModel(path: String): String = path

    fun getBadgeModel(): BadgeImage? = badge?.let { BadgeImage(it.avatarUrl) }
    fun getBadgeModel(path: String): String = path

    /** The member attributed, or an empty member. */
    fun getMemberObject(): MemberData = member ?: MemberData()

    /** Where a tap on the attribution leads: the member's profile within the space. */
    fun getNavigationContainer(): MemberData = getMemberObject()

    // endregion

    // region signals

    fun hasAvatarAndTitleClickListener(): Boolean = onAvatarAndTitleClickHandler != null

    fun onAvatarAndTitleClicked() {
        onAvatarAndTitleClickHandler?.invoke() ?: signalClick()
    }

    fun onCompanyClicked() {
        onCompanyClickHandler?.invoke()
    }

    fun setOnMoreMenuButtonClickListener(handler: () -> Unit): AttributionModel = apply { onMoreMenuButtonClickHandler = handler }

    fun setOnAvatarAndTitleClickListener(handler: () -> Unit): AttributionModel = apply { onAvatarAndTitleClickHandler = handler }

    /** Attribution of [comment]: its creator's name and avatar. */
    fun updateFromComment(comment: com.syrino.android.features.content.shared.data.Comment): AttributionModel = apply {
        member = comment.creator
        titleText = comment.creator.fullName
        imageUrl = comment.creator.avatarUrl
    }

    /** Attribution of a feed [card]: its attributed user's name and avatar. */
    fun updateFromCard(card: com.syrino.android.features.feed.models.PostCard): AttributionModel = apply {
        member = card.attributedUser
        titleText = card.attributedUser.fullName
        imageUrl = card.attributedUser.avatarUrl
    }

    fun onMoreMenuButtonClicked() {
        onMoreMenuButtonClickHandler?.invoke()
    }

    // endregion
}
