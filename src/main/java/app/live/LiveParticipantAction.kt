/*
 * Carries out one participant-management step for a single live-space avatar, chosen by a fixed
 * integer kind. A step is either a direct change to the broadcast or a confirmation dialog whose
 * affirmative button holds a new LiveParticipantAction with the kind that makes the change. Dialog
 * kinds 5, 7, 8, 9 and 10 chain to kinds 2, 3, 4, 1 and 0 respectively, so one tap shows the
 * dialog and the button runs the direct kind. Any kind above 10 opens the participant's more-menu.
 */
package app.live

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.live.api.LiveSpaceAttendeeSelfDemotedEvent
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.logging.LivestreamDebugLog
import com.syrino.android.features.live.logging.body.UiInteractionPromotionSentBody
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.SmallDialogBuilder

import java.io.Serializable

/**
 * The fragment and avatar are passed unchanged into every chained action, so a confirmation always
 * acts on the same participant it was raised for.
 */
class LiveParticipantAction(
    val fragment: LiveSpaceParticipantsFragment,
    val avatar: LiveAttendeeAvatar,
    val kind: Int
): MNAction, Serializable {
    override fun runThrows() {
        // Each kind is either a direct action or a confirmation dialog that chains to one.
        when (this.kind) {
            // The avatar is re-added to the local presence list with the VIEWER role. A
            // self-demoted event is then posted on the application event bus in the application
            // scope.
            0 -> {
                this.fragment.broadcast.liveSpace.participantPresence.addWithRole(
                    this.avatar,
                    LiveBroadcastRole.VIEWER
                )
                MBApplication.eventBus.send(
                    LiveSpaceAttendeeSelfDemotedEvent,
                    MBApplication.scope
                )
            }
            // Kinds 1, 2 and 3 make the same demoteAttendee call; in this class they are reached
            // from dialogs 9, 5 and 7 respectively.
            1 -> {
                this.fragment.broadcast.demoteAttendee(this.fragment, this.avatar)
            }
            2 -> {
                this.fragment.broadcast.demoteAttendee(this.fragment, this.avatar)
            }
            3 -> {
                this.fragment.broadcast.demoteAttendee(this.fragment, this.avatar)
            }
            4 -> {
                // A promotion-sent debug entry, keyed by the live space id and naming this
                // attendee, is logged before the invite is sent for just this one avatar.
                val liveSpace = this.fragment.broadcast.liveSpace
                LivestreamDebugLog.toLivestreamDebug(
                    liveSpace.id,
                    UiInteractionPromotionSentBody().apply {
                        this.attendeeId = avatar.id
                    }
                )
                this.fragment.broadcast.inviteAttendees(this.fragment, listOf(this.avatar))
            }
            5 -> {
                // The title inserts the avatar's first name. The first gutter carries no action,
                // so only the yes button continues, to kind 2.
                SmallDialogBuilder().apply {
                    withTitle(
                        MNString.fromStringRes(
                            R.string.live_participants_demote_attendee_toast,
                            this@LiveParticipantAction.avatar.person.firstName
                        )
                    )
                    withGutters(
                        ActionWithTitle(2131886341),
                        ActionWithTitle(
                            R.string.mb_simple_yes,
                            LiveParticipantAction(
                                this@LiveParticipantAction.fragment,
                                this@LiveParticipantAction.avatar,
                                2
                            )
                        )
                    )
                    show()
                }
            }
            6 -> {
                // Same logging and invite as kind 4, followed by a success toast. No dialog in
                // this class chains to kind 6.
                val liveSpace = this.fragment.broadcast.liveSpace
                LivestreamDebugLog.toLivestreamDebug(
                    liveSpace.id,
                    UiInteractionPromotionSentBody().apply {
                        this.attendeeId = avatar.id
                    }
                )
                this.fragment.broadcast.inviteAttendees(this.fragment, listOf(this.avatar))
                ToastUtil.showSuccess(
                    R.string.live_participants_invite_speaker_again_toast
                )
            }
            7 -> {
                // Like kind 5 but with the speaker wording; yes leads to kind 3.
                SmallDialogBuilder().apply {
                    withTitle(
                        MNString.fromStringRes(
                            R.string.live_participants_demote_speaker_toast,
                            this@LiveParticipantAction.avatar.person.firstName
                        )
                    )
                    withGutters(
                        ActionWithTitle(2131886341),
                        ActionWithTitle(
                            R.string.mb_simple_yes,
                            LiveParticipantAction(
                                this@LiveParticipantAction.fragment,
                                this@LiveParticipantAction.avatar,
                                3
                            )
                        )
                    )
                    show()
                }
            }
            8 -> {
                // This is the only dialog here with a subtitle; its send button leads to kind 4,
                // which logs and invites.
                SmallDialogBuilder().apply {
                    withTitle(
                        MNString.fromStringRes(
                            R.string.live_participants_invite_speaker_invite_prompt_title,
                            this@LiveParticipantAction.avatar.person.firstName
                        )
                    )
                    withSubtitle(R.string.live_participants_invite_speaker_invite_prompt_text)
                    withGutters(
                        ActionWithTitle(2131886341),
                        ActionWithTitle(
                            R.string.mb_simple_send,
                            LiveParticipantAction(
                                this@LiveParticipantAction.fragment,
                                this@LiveParticipantAction.avatar,
                                4
                            )
                        )
                    )
                    show()
                }
            }
            9 -> {
                // The fixed title has no name in it; yes leads to kind 1.
                SmallDialogBuilder().apply {
                    withTitle(R.string.live_participants_demote_speaker)
                    withGutters(
                        ActionWithTitle(2131886341),
                        ActionWithTitle(
                            R.string.mb_simple_yes,
                            LiveParticipantAction(
                                this@LiveParticipantAction.fragment,
                                this@LiveParticipantAction.avatar,
                                1
                            )
                        )
                    )
                    show()
                }
            }
            10 -> {
                // Yes leads to kind 0, which moves the avatar back to VIEWER in the local presence
                // list and posts the event.
                SmallDialogBuilder().apply {
                    withTitle(R.string.live_participants_demote_attendee)
                    withGutters(
                        ActionWithTitle(2131886341),
                        ActionWithTitle(
                            R.string.mb_simple_yes,
                            LiveParticipantAction(
                                this@LiveParticipantAction.fragment,
                                this@LiveParticipantAction.avatar,
                                0
                            )
                        )
                    )
                    show()
                }
            }
            else -> {
                // Reached by every kind other than 0 to 10.
                fragment.showParticipantMoreMenuDialog(avatar)
            }
        }
    }
}
