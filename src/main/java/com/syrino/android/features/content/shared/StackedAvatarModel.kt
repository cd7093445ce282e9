package com.syrino.android.features.content.shared

import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.views.StackedAvatarView

/**
 * Model of [StackedAvatarComponent]: the avatars drawn overlapping one another, first on top.
 */
class StackedAvatarModel : BaseComponentModel<StackedAvatarModel>() {
    companion object {
        /** One avatar per url, each with a white border. */
        @JvmStatic
        fun createAllWithWhiteBorders(avatarUrls: List<String>): StackedAvatarModel = StackedAvatarModel().apply {
            avatarUrls.forEach { addAvatar(it, StackedAvatarView.BorderStyle.WHITE) }
        }
    }

    private val avatarItems: MutableList<AvatarItem> = mutableListOf()

    /** The avatars are laid out mirrored (the last added first). */
    var mirrorLayout: Boolean = false
    private var avatarSize = StackedAvatarView.Size.MEDIUM
    private var avatarLayout = StackedAvatarView.Layout.HORIZONTAL
    private var avatarSpacing = StackedAvatarView.Spacing.MEDIUM

    val avatars: List<AvatarItem>
        get() = avatarItems

    val size: StackedAvatarView.Size
        get() = avatarSize

    val layout: StackedAvatarView.Layout
        get() = avatarLayout

    val spacing: StackedAvatarView.Spacing
        get() = avatarSpacing

    fun setSize(size: StackedAvatarView.Size): StackedAvatarModel = apply { avatarSize = size }

    fun setLayout(layout: StackedAvatarView.Layout): StackedAvatarModel = apply { avatarLayout = layout }

    fun setSpacing(spacing: StackedAvatarView.Spacing): StackedAvatarModel = apply { avatarSpacing = spacing }

    fun addAvatar(avatar: AvatarItem): StackedAvatarModel = apply { avatarItems.add(avatar) }

    @JvmOverloads
    fun addAvatar(avatarUrl: String, borderStyle: StackedAvatarView.BorderStyle = StackedAvatarView.BorderStyle.NONE): StackedAvatarModel =
        addAvatar(AvatarUrlItem(avatarUrl, borderStyle))

    /** Shows [avatar] alone. */
    fun setAvatar(avatar: AvatarItem): StackedAvatarModel = apply {
        avatarItems.clear()
        avatarItems.add(avatar)
    }

    fun setAvatar(avatarUrl: String): StackedAvatarModel = setAvatar(AvatarUrlItem(avatarUrl, StackedAvatarView.BorderStyle.NONE))

    /** Puts [avatarUrl] in front of the avatars already there. */
    fun setLeadingAvatar(avatarUrl: String): StackedAvatarModel = apply {
        avatarItems.add(0, AvatarUrlItem(avatarUrl, StackedAvatarView.BorderStyle.WHITE))
    }

    fun clearAvatars(): StackedAvatarModel = apply { avatarItems.clear() }

    /** Shows [avatars] in place of the current ones. */
    fun setAvatars(avatars: List<AvatarItem>): StackedAvatarModel = apply {
        avatarItems.clear()
        avatarItems.addAll(avatars)
    }

    /** The total the shown avatars stand for (the view shows "+N" for the rest); -1: just the avatars. */
    private var originalCount: Int = -1
    val originalAvatarCount: Int
        get() = originalCount

    fun setOriginalAvatarCount(count: Int): StackedAvatarModel = apply { originalCount = count }

    /** How many avatars the view shows at most; -1: the view's default. */
    private var maxCount: Int = -1
    val maxItemCount: Int
        get() = maxCount

    fun setMaxItemCount(count: Int): StackedAvatarModel = apply { maxCount = count }
}
