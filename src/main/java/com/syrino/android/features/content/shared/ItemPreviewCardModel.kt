package com.syrino.android.features.content.shared

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemModel
import com.syrino.android.models.view.BadgeModel

/**
 * Model of [ItemPreviewCardComponent]: a card previewing a space (or other item) with its image,
 * title, text, a line of info, badges and a coloured side bar.
 */
class ItemPreviewCardModel : ChecklistItemModel() {
    var imageUrl: String = ""
    var title: String = ""
    var contentText: String = ""
    var contentHtmlText: String = ""
    var infoText: String = ""
    var sideBarColor: MNColor = MNColor.EMPTY
    var infoBadge: BadgeModel? = null
    var membershipBadge: BadgeModel? = null

    /** Count shown in the corner, e.g. unread messages; -1 for none. */
    var indicatorNumber: Int = -1

    fun hasIndicatorNumber(): Boolean = indicatorNumber > 0

    fun hasContentText(): Boolean = contentText.isNotBlank()

    fun hasContentHtmlText(): Boolean = contentHtmlText.isNotBlank()
}
