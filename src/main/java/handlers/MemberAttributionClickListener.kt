package handlers

import android.view.View
import com.syrino.android.features.detail.components.MemberAttributionCardComponent

/**
 * Buttons of the member attribution card: kind 0 = follow button (follows or unfollows the card's
 * member, then the card shows the new follow state); any other kind = chat button (the private
 * chat with that member).
 */
class MemberAttributionClickListener(
    private val component: MemberAttributionCardComponent,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val member = component.model.memberObject
        when (kind) {
            0 -> member.handleFollowClicked { component.refreshFollowState() }
            else -> member.openPrivateChat()
        }
    }
}
