package com.syrino.android.ui.components.subcomponent.title

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * An avatar with a small super title above a title (the attribution header of a web page).
 */
class RichGutterModel : BaseGutterModel<RichGutterModel>()
{
    var superTitle: MNString = MNString.EMPTY
        @JvmName("assignSuperTitle") set
    var title: MNString = MNString.EMPTY
        @JvmName("assignTitle") set
    var avatarUrl: String = ""
        @JvmName("assignAvatarUrl") set

    fun setSuperTitle(superTitle: MNString): RichGutterModel = apply { this.superTitle = superTitle }

    fun setTitle(title: MNString): RichGutterModel = apply { this.title = title }

    fun setAvatarUrl(url: String): RichGutterModel = apply { avatarUrl = url }

    override fun createComponent(): BaseComponent<*, *> = RichGutterItem(this)
}
