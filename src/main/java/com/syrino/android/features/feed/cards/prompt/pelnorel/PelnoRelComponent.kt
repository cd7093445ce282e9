package com.syrino.android.features.feed.cards.prompt.pelnorel

import android.graphics.PointF
import android.view.View
import android.widget.FrameLayout
import app.clicks.ViewClickDispatcher
import app.pelnorel.PelnoRelClickListener
import app.pelnorel.PelnoRelLayoutAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.databinding.FeedCardFaceExploreLayoutBinding
import com.syrino.android.features.feed.cards.prompt.BasePromptCardComponent
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.utils.ViewHelper
import com.syrino.android.ui.views.AsyncShapeableImageView

/**
 * Prompt card of suggested members: their faces are laid out under the title; a click on a face
 * moves it up, hides the other faces and opens the member's detail (follow or message), and a
 * click on the card closes the detail and moves every face back.
 */
class PelnoRelComponent(
    model: PelnoRelModel
) : BasePromptCardComponent<PelnoRelComponent, PelnoRelModel, PelnoRelCard>(model) {

    val binding: FeedCardFaceExploreLayoutBinding by AutoComponentViewBinding(this) { FeedCardFaceExploreLayoutBinding.bind(it) }

    /** One face per member of the card, at most [MAX_FACES], in the card's order. */
    val faceViews = mutableListOf<AsyncShapeableImageView?>()

    /** Where each face was laid out, by face index, so a closed detail can move it back. */
    val faceViewOriginalPositions = mutableListOf<PointF>()

    /** The faces hidden while a member detail is open. */
    val nonSelectedViews = mutableListOf<View>()

    val faceCount: Int get() = faceViews.size

    /** The open member detail (its tag is the member), null when no detail is open. */
    var detailViews: View? = null

    /** The avatar of the member shown in the detail (its tag is the member). */
    var avatarView: AsyncShapeableImageView? = null

    override fun getLayoutResource(): Int = R.layout.feed_card_face_explore_layout

    override fun onSetupComponents() = Unit

    override fun onPopulateView() {
        binding.detailFollowButton.setOnClickListener(PelnoRelClickListener(this, PelnoRelClickListener.CLICK_TYPE_DETAIL))
        binding.root.setOnClickListener(PelnoRelClickListener(this, PelnoRelClickListener.CLICK_TYPE_DISMISS))

        faceViews.forEach { (rootView as FrameLayout).removeView(it) }
        faceViews.clear()
        faceViewOriginalPositions.clear()
        nonSelectedViews.clear()
        detailViews = null
        avatarView = null
        ViewHelper.removeViews(binding.detailLayout, binding.inviteLayout)
        ViewHelper.showViews(binding.faceTitleTextview)

        // The card spans the screen width; the view itself may not be measured yet.
        val faceSize = viewContext.resources.displayMetrics.widthPixels / FACES_PER_ROW
        model.cardModel.users.take(MAX_FACES).forEachIndexed { index, member ->
            val faceView = AsyncShapeableImageView(viewContext)
            faceView.tag = member
            faceView.load(member.avatarUrl)
            faceView.setOnClickListener(ViewClickDispatcher(this, member, 21))
            (rootView as FrameLayout).addView(faceView, FrameLayout.LayoutParams(faceSize, faceSize).apply {
                leftMargin = (index % FACES_PER_ROW) * faceSize
                topMargin = binding.faceTitleTextview.bottom + (index / FACES_PER_ROW) * faceSize
            })
            faceViews.add(faceView)
        }

        // Positions are known only once the faces are laid out; the title then makes room for them.
        rootView.post {
            faceViews.forEach { faceViewOriginalPositions.add(PointF(it?.x ?: 0f, it?.y ?: 0f)) }
            if (faceCount >= 3) {
                PelnoRelLayoutAction(this, PelnoRelLayoutAction.MODE_ADJUST_TITLE_SPACING).run()
            }
        }
    }

    /** Opens the detail of [member]: the other faces hide and the clicked face moves to the top. */
    fun onMemberClick(member: MemberData, imageView: AsyncShapeableImageView) {
        if (detailViews != null) return
        nonSelectedViews.clear()
        nonSelectedViews.addAll(faceViews.filterNotNull().filter { it !== imageView })
        ViewHelper.hideViews(*nonSelectedViews.toTypedArray())
        ViewHelper.hideViews(binding.faceTitleTextview)
        applyAnimateViewToCoordsAction(imageView, 0f, 0f)

        // An invite placeholder opens the invite layout instead of a member detail.
        val detail: View = if (member.isInvitePlaceholder) binding.inviteLayout else binding.detailLayout
        detail.tag = member
        ViewHelper.showViews(detail)
        detailViews = detail
        if (!member.isInvitePlaceholder) {
            avatarView = binding.detailAvatarImageview
            bindSelectedMember(member, binding.detailAvatarImageview)
        }
    }

    /** Shows [member] in the detail: avatar and name. */
    fun bindSelectedMember(member: MemberData, view: AsyncShapeableImageView) {
        view.tag = member
        view.load(member.avatarUrl)
        binding.detailNameTextview.text = member.fullName
        updateDetailViewFollowButtonState(member, binding.detailLayout)
    }

    /** A followed member with private chat on is offered a message; others follow or following. */
    fun updateDetailViewFollowButtonState(member: MemberData, detailView: View) {
        val user = User.current()
        binding.detailFollowButton.setText(
            when {
                user.hasFollowedMember(member) && user.isPrivateChatEnabled(member) -> R.string.message
                user.hasFollowedMember(member) -> R.string.following
                else -> R.string.follow
            }
        )
    }

    fun runAfterDelay(delayMillis: Int, action: MNAction) = AppUtil.runAfterDelay(delayMillis.toLong(), action)

    fun applyAnimateViewToCoordsAction(view: View?, x: Float, y: Float) {
        view?.animate()?.x(x)?.y(y)?.start()
    }

    /** Back to the faces only: no member is shown any more and the title spacing is laid out again. */
    fun resetBattlefield() {
        avatarView = null
        if (faceCount >= 3) {
            runAfterDelay(100, PelnoRelLayoutAction(this, PelnoRelLayoutAction.MODE_ADJUST_TITLE_SPACING))
        }
    }

    companion object {
        const val MAX_FACES = 9
        const val FACES_PER_ROW = 3
    }
}
