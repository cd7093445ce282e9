package com.syrino.android.features.invite.components

import com.syrino.android.data.models.User
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The counts of the ambassador summary: members the current member brought in, how many more the
 * next level takes and its name.
 */
class AmbassadorSummaryModel : BaseComponentModel<AmbassadorSummaryModel>() {
    val referralCount: Int get() = User.current().referralCount

    val referralsToNextLevel: Int get() = User.current().nextAmbassadorLevelUnlockCount.coerceAtLeast(0)

    val nextLevelName: String get() = User.current().nextAmbassadorLevel.name
}
