package app.pelnorel

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelComponent
import timber.log.Timber

/**
 * Success of the follow (mode 0) or unfollow (mode 1) request sent from the suggested members card:
 * the member's follower count moves by one, and the open detail of that member shows its button anew.
 */
class SmallDialogContent(
    val component: PelnoRelComponent,
    val memberData: MemberData,
    val mode: Int
) : MNAction {
    override fun runThrows() {
        if (mode == 0) {
            Timber.d("Successfully followed member %d", memberData.id)
            memberData.followersCount += 1
        } else {
            Timber.d("Successfully un-followed member %d", memberData.id)
            memberData.followersCount -= 1
        }
        component.detailViews?.let { detail ->
            if (detail.tag === memberData) component.updateDetailViewFollowButtonState(memberData, detail)
        }
    }
}
