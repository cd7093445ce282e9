package com.syrino.android.ui.components.headers

import android.content.Context
import androidx.annotation.StringRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.fragments.MBFragment

/**
 * A large header: a header image (or video thumbnail) with an avatar, a title with an optional
 * context line above it, and a badge above and below the title.
 */
class DynamicTitleHeaderModel : BaseComponentModel<DynamicTitleHeaderModel>()
{
    companion object
    {
        /** A header themed for the fragment's space. */
        @JvmStatic
        fun newInstance(fragment: MBFragment): DynamicTitleHeaderModel =
            DynamicTitleHeaderModel().setThemeContext(fragment.primarySpaceContext).also { it.fragment = fragment }
    }

    /** The screen the header belongs to (set by newInstance); its back button acts on it. */
    var fragment: MBFragment? = null

    fun hasFragment(): Boolean = fragment != null

    var title: MNString = MNString.EMPTY
        @JvmName("assignTitle") set
    var context: MNString = MNString.EMPTY
    var avatarUrl: String = ""
        @JvmName("assignAvatarUrl") set
    var imageUrl: String = ""
        private set
    var showPlayIcon: Boolean = false
        private set
    var topBadge: BadgeModel? = null
    var bottomBadge: BadgeModel? = null
    /** When set, the header shows a back arrow at the start of its bar that runs it. */
    var backClickListener: (() -> Unit)? = null

    fun hasContext(): Boolean = context.isNotBlank

    fun hasImage(): Boolean = imageUrl.isNotBlank()

    fun setTitle(title: MNString): DynamicTitleHeaderModel = apply { this.title = title }

    fun setTitle(title: String): DynamicTitleHeaderModel = setTitle(MNString.fromString(title))

    fun setTitle(@StringRes titleRes: Int): DynamicTitleHeaderModel = setTitle(MNString.fromStringRes(titleRes))

    fun setAvatarUrl(url: String): DynamicTitleHeaderModel = apply { avatarUrl = url }

    /** The header image; the context is the one the image will be drawn in. */
    fun setImageUrl(context: Context, url: String): DynamicTitleHeaderModel = apply { imageUrl = url }

    fun showPlayIcon(show: Boolean): DynamicTitleHeaderModel = apply { showPlayIcon = show }

    fun hasPlayIcon(): Boolean = showPlayIcon
}
