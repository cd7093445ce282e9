package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The older text field's text, hint, length limit (with an optional counter) and clear button.
 */
class LegacyEditModel : BaseComponentModel<LegacyEditModel>()
{
    var inputText: String = ""
        @JvmName("assignInputText") set
    var hintText: String = ""
    /** Maximum length; 0 means no limit. */
    var inputLimit: Int = 0
        @JvmName("assignInputLimit") set
    var isShowInputLimit: Boolean = false
    var hasClearButton: Boolean = false
        private set
    /** Icons shown before / after the field (0: none), and a badge above it. */
    var leftIconResId: Int = 0
    var rightIconResId: Int = 0
    var badge: com.syrino.android.models.view.BadgeModel? = null

    fun setInputText(text: String): LegacyEditModel = apply { inputText = text }

    fun setInputLimit(limit: Int): LegacyEditModel = apply { inputLimit = limit }

    fun setShowInputLimit(show: Boolean): LegacyEditModel = apply { isShowInputLimit = show }

    fun setClearButton(): LegacyEditModel = apply { hasClearButton = true }
}
