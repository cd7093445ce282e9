package com.syrino.android.ui.components.subcomponent.title

import androidx.annotation.DrawableRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * An avatar with a title next to it (and an optional icon after the title), used as a title.
 */
class AvatarGutterModel : BaseGutterModel<AvatarGutterModel>()
{
    var title: MNString = MNString.EMPTY
        private set
    var avatarUrl: String = ""
        private set
    @DrawableRes
    var iconImage: Int? = null
        private set

    fun setTitle(title: MNString): AvatarGutterModel = apply { this.title = title }

    fun setAvatar(url: String): AvatarGutterModel = apply { avatarUrl = url }

    fun setIconImage(@DrawableRes icon: Int?): AvatarGutterModel = apply { iconImage = icon }

    override fun createComponent(): BaseComponent<*, *> = AvatarGutterItem(this)
}
