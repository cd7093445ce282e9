/*
 * Handles taps on a PelnoRelComponent card in one of two modes. Detail mode acts on the member
 * stored in the open detail view's tag. It opens a private conversation when that member is
 * followed and private chat is allowed. Otherwise it flips the follow state locally, refreshes the
 * follow button and sends the matching follow or unfollow request. Dismiss mode closes the detail,
 * moves the faces back and resets the card, and it schedules a PelnoRelLayoutAction with a delay
 * of 100 to show all faces.
 */
package app.pelnorel

import android.view.View
import app.callbacks2.MultiCallbackConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelComponent
import com.syrino.android.ui.utils.ViewHelper

class PelnoRelClickListener(
    val component: PelnoRelComponent,
    val clickType: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (clickType) {
            CLICK_TYPE_DETAIL -> {
                // Taps while no detail is open do nothing, because the member comes from the
                // detail view's tag.
                if (component.detailViews == null) { return }
                val memberData = component.detailViews?.tag as MemberData

                if (User.current().hasFollowedMember(memberData) && User.current().isPrivateChatEnabled(memberData)) {
                    PairConversationDetailFragment.launchForMember(memberData)
                } else {
                    // The state is toggled before the request, so the button update and the branch
                    // below see the new state. For example, an unfollowed member becomes followed
                    // and takes the followUser path.
                    User.current().toggleMemberFollow(memberData.id, !User.current().hasFollowedMember(memberData))
                    component.detailViews?.let {
                        component.updateDetailViewFollowButtonState(memberData, it)
                    }
                    if (User.current().hasFollowedMember(memberData)) {
                        NetworkPresenter.followUser(
                            component,
                            memberData.id,
                            SmallDialogContent(
                                component,
                                memberData,
                                0
                            ),
                            MultiCallbackConsumer(21)
                        )
                    } else {
                        NetworkPresenter.unFollowUser(
                            component,
                            memberData.id,
                            SmallDialogContent(
                                component,
                                memberData,
                                1
                            ),
                            MultiCallbackConsumer(22)
                        )
                    }
                }
            }
            else -> {
                // Close the member detail and move all faces back to their original positions
                if (component.detailViews != null) {
                    ViewHelper.removeViews(component.binding.detailLayout, component.binding.inviteLayout)
                    ViewHelper.showViews(component.binding.faceTitleTextview)

                    component.runAfterDelay(
                        100,
                        PelnoRelLayoutAction(
                            component,
                            PelnoRelLayoutAction.MODE_SHOW_ALL
                        )
                    )

                    // Clearing detailViews here also turns a second dismiss tap into a no-op.
                    component.detailViews = null
                    component.nonSelectedViews.clear()

                    // Only the first faceCount faces are moved back, each to the position recorded
                    // at the same index.
                    for (i in 0 until component.faceCount) {
                        val faceView = component.faceViews[i]
                        val faceViewStartingPosition = component.faceViewOriginalPositions[i]
                        component.applyAnimateViewToCoordsAction(
                            faceView,
                            faceViewStartingPosition.x,
                            faceViewStartingPosition.y
                        )
                    }

                    component.resetBattlefield()
                }
            }
        }
    }

    companion object {
        const val CLICK_TYPE_DETAIL = 0
        const val CLICK_TYPE_DISMISS = 1
    }
}
