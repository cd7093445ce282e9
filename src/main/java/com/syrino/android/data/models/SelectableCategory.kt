package com.syrino.android.data.models

import com.syrino.android.data.json.OnboardingData

/**
 * A creator category on the onboarding screen, which the user can select; a custom category also
 * holds the text they typed ([value]).
 */
class SelectableCategory(data: OnboardingData.CreatorCategoryData)
{
    val id: String = data.id

    val title: String = data.title

    val isCustom: Boolean = data.isCustom

    var isSelected: Boolean = false

    var value: String = ""
}
