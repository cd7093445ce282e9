package com.syrino.android.features.invite.data

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.AmbassadorCollectRewardData
import com.syrino.android.data.json.AmbassadorLevelData
import java.io.Serializable

/**
 * A level of the network's ambassador (referral) program: the referrals needed to reach it, its
 * reward and badge. [customRewardData] and [isAchieved] describe the current member's standing.
 */
class AmbassadorLevel(private val data: AmbassadorLevelData = AmbassadorLevelData()) : Serializable {
    val id: Long get() = data.id
    val name: String get() = data.name
    val imageUrl: String get() = data.imageUrl
    val reward: String get() = data.reward
    val minimumReferral: Int get() = data.minimumReferral
    val backgroundColor: MNColor get() = MNColor.fromString(data.backgroundColor)

    var customRewardData: AmbassadorCollectRewardData = AmbassadorCollectRewardData()
    var isAchieved: Boolean = false

    @get:JvmName("isEmptyLevel")
    val isEmpty: Boolean get() = data.isEmpty()

    fun isEmpty(): Boolean = data.isEmpty()

    fun isNotEmpty(): Boolean = !isEmpty()

    companion object {
        @JvmStatic
        fun empty(): AmbassadorLevel = AmbassadorLevel()
    }
}
