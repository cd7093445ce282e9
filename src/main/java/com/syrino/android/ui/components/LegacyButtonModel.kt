/*
 * Plain state that LegacyButtonComponent reads. Every setter returns the model so calls chain, and
 * the String and resource-id title setters wrap their value as an MNString.
 */
package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Title and size of a LegacyButtonComponent. Size 0 is the regular button, 1 the small one.
 */
open class LegacyButtonModel : BaseComponentModel<LegacyButtonModel>()
{
    var title: MNString = MNString.EMPTY
        private set

    /**
     * Any value other than 1 draws the regular size; the component also treats a style ending in
     * _SMALL as small.
     */
    var size: Int = 0
        private set

    /** An icon before the title; 0 shows none. */
    @DrawableRes
    var iconRes: Int = 0
        private set

    /** Icon size in dp. */
    var iconSize: Int = 16
        private set

    fun setTitle(title: MNString): LegacyButtonModel = apply { this.title = title }

    fun setTitle(title: String): LegacyButtonModel = setTitle(MNString.fromString(title))

    fun setTitle(@StringRes titleRes: Int): LegacyButtonModel = setTitle(MNString.fromStringRes(titleRes))

    fun setButtonText(text: MNString): LegacyButtonModel = setTitle(text)

    fun setSize(size: Int): LegacyButtonModel = apply { this.size = size }

    fun setIconRes(@DrawableRes iconRes: Int): LegacyButtonModel = apply { this.iconRes = iconRes }

    fun setIconSize(sizeDp: Int): LegacyButtonModel = apply { iconSize = sizeDp }

    /**
     * Delegates to the base model's toggleEnabled and returns its result.
     */
    fun setEnabled(enabled: Boolean): LegacyButtonModel = toggleEnabled(enabled)
}
