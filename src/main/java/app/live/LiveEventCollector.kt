/*
 * Builds a suspend lambda that handles live-space attendee events for one fragment and checks
 * isSubscribedToEvents on each event, so events are ignored while unsubscribed. Promotion and
 * demotion events act only when their attendeeId is this fragment's own. Join and leave events
 * update the speaker adapter's tiles for the current space. Invite dialogs are suppressed in
 * picture-in-picture mode, but a demoted active speaker always gets the dialog and has the session
 * ended.
 */
package app.live

import com.syrino.android.app.events.Event
import com.syrino.android.features.live.api.LiveSpaceAttendeeDemotedEvent
import com.syrino.android.features.live.api.LiveSpaceAttendeeJoinedEvent
import com.syrino.android.features.live.api.LiveSpaceAttendeeLeftEvent
import com.syrino.android.features.live.api.LiveSpaceAttendeePromotedEvent
import com.syrino.android.features.live.api.LiveSpaceAttendeeSelfDemotedEvent
import com.syrino.android.features.live.logging.LivestreamDebugLog
import com.syrino.android.features.live.logging.body.RealtimePromotionAcknowledgmentBody
import com.syrino.android.features.live.models.LiveSpeakerTile
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment

/** Creates the collector that handles live attendee events while the fragment is subscribed. */
internal fun LiveEventCollector(fragment: LiveBroadcastFragment): suspend (Event) -> Unit = { event ->
    if (fragment.isSubscribedToEvents) {
        // Event types not listed here match no branch and are ignored.
        when (event) {
            is LiveSpaceAttendeePromotedEvent -> {
                // Promotions of other attendees are ignored; for this attendee the acknowledgment
                // is logged with the realtime message id even when the dialog is suppressed.
                if (event.attendeeId == fragment.liveBroadcast.attendeeId) {
                    LivestreamDebugLog.toLivestreamDebug(
                        fragment.liveBroadcast.liveSpace.id,
                        RealtimePromotionAcknowledgmentBody().apply {
                            realtimeMessageUuid = event.realtimeMessageUuid
                        }
                    )

                    if (!fragment.isInPictureInPictureMode) {
                        fragment.showSpeakerInviteReceivedDialog(event.promoter)
                    }
                }
            }
            is LiveSpaceAttendeeDemotedEvent -> {
                if (event.attendeeId == fragment.liveBroadcast.attendeeId) {
                    // A demoted speaker is taken out of the session, while a demoted non-speaker
                    // only sees the invite-removed dialog.
                    if (fragment.liveBroadcast.isSpeaker) {
                        fragment.showSpeakerDemotedDialog(event.demoterName)
                        fragment.endSpeakerSession()
                    } else {
                        if (!fragment.isInPictureInPictureMode) {
                            fragment.showSpeakerInviteRemovedDialog(event.demoterName)
                        }
                    }
                }
            }
            is LiveSpaceAttendeeSelfDemotedEvent -> {
                // Self-demotion ends the session with no attendee or space check.
                fragment.endSpeakerSession()
            }
            is LiveSpaceAttendeeJoinedEvent -> {
                if (event.attendee.liveSpaceId == fragment.liveBroadcast.liveSpace.id) {
                    fragment.speakerAdapter?.let {
                        // A joined attendee who is not a speaker has any tile with its id removed,
                        // so the adapter keeps only speakers; a null adapter means no update.
                        if (event.attendee.isSpeaker()) {
                            it.addSpeakerTile(
                                LiveSpeakerTile.create(
                                    event.attendee
                                )
                            )
                        } else {
                            it.removeSpeakerTile(event.attendee.attendeeId)
                        }
                    }
                }
            }
            is LiveSpaceAttendeeLeftEvent -> {
                val attendee = event.attendee

                // Only speakers in this space have tiles, so departures of listeners or of
                // attendees in other spaces are ignored.
                if (attendee.isSpeaker() && attendee.liveSpaceId == fragment.liveBroadcast.liveSpace.id) {
                    fragment.speakerAdapter?.removeSpeakerTile(attendee.attendeeId)
                }
            }
        }
    }
}
