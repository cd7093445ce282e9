package com.syrino.android.features.invite.components

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The current member's standing in the ambassador (referral) program: the level reached, the
 * progress towards the next one and how many referrals that still takes. [size] is the width and
 * height of the progress arc.
 */
class RewardStatusModel : BaseComponentModel<RewardStatusModel>() {
    var size: MNDimen = MNDimen.fromDimensionRes(R.dimen.padding_50)

    private val user: User get() = User.current()

    val hasCurrentLevelStatus: Boolean get() = !user.currentAmbassadorLevel.isEmpty()

    val hasNextLevelMinimumReferral: Boolean get() = user.nextAmbassadorLevel.minimumReferral > 0

    val currentLevelName: String get() = user.currentAmbassadorLevel.name

    val levelBadgeIconUrl: String get() = user.currentAmbassadorLevel.imageUrl

    val levelColor: MNColor
        get() = if (hasCurrentLevelStatus) user.getAmbassadorColor() else MNColor.grey_4

    /** Percentage of the way to the next level; full once there is no next level. */
    val currentProgress: Int
        get() = if (user.nextAmbassadorLevel.isEmpty()) 100 else user.nextAmbassadorLevelProgress

    val referralsText: String
        get() = if (user.nextAmbassadorLevel.isEmpty()) {
            MBApplication.getContext().getString(R.string.referrals_count, user.referralCount)
        } else {
            MBApplication.getContext().getString(
                R.string.referrals_to_next_level,
                user.nextAmbassadorLevelUnlockCount.coerceAtLeast(0),
                user.nextAmbassadorLevel.name,
            )
        }
}
