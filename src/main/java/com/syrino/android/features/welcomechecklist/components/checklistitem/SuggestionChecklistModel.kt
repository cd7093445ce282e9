package com.syrino.android.features.welcomechecklist.components.checklistitem

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.welcomechecklist.models.json.data.CustomSuggestionData
import com.syrino.android.features.welcomechecklist.models.json.data.SuggestionData

/**
 * A checklist item that suggests something to do, shown with the avatar of its space.
 */
class SuggestionChecklistModel : ChecklistItemModel() {
    var suggestion: SuggestionData = SuggestionData()

    val imageUrl: String
        get() = (suggestion as? CustomSuggestionData)?.solmeBex?.avatarImageUrl ?: Network.current().lightAvatarUrl

    val title: String
        get() = suggestion.title
}
