/*
 * Serializable MNAction that runs one step of the live-broadcast flow on a LiveBroadcastFragment,
 * chosen by actionId, from joining the meeting to answering a speaker invite. Several steps build
 * further BroadcastAction or BroadcastCallback instances with other ids and pass them to
 * permission, dialog or network helpers, so the ids chain. For example, accepting an invite (4)
 * requests permissions with 15 and 16 as the two outcomes, and 15 opens the invitee screen with
 * action 18, which lands in the else branch. All state lives on the fragment and its
 * liveBroadcast; the action itself only holds the fragment and the id.
 */
package app.live

import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.features.live.logging.LivestreamDebugLog
import com.syrino.android.features.live.logging.body.UiInteractionPromotionInviteAccepted
import com.syrino.android.features.live.logging.body.UiInteractionPromotionInviteRejected
import com.syrino.android.features.live.logging.body.UiInteractionSetupPermissionsDeniedBody
import com.syrino.android.features.live.logging.body.UiInteractionSetupPermissionsGrantedBody
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoInviteeFragment
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.xodee.client.audio.audioclient.AudioClientException
import com.xodee.client.video.VideoClientException
import listeners.OptionalActionListener
import java.io.Serializable
import java.net.MalformedURLException

// One action class for several fragment callbacks; actionId selects which one runs.
internal class BroadcastAction(val fragment: LiveBroadcastFragment, val actionId: Int) : MNAction, Serializable {

    /**
     * Declares the checked exceptions the fragment and broadcast calls below can raise, so Java
     * callers of runThrows must handle them.
     */
    @Throws(
        PackageManager.NameNotFoundException::class,
        AudioClientException::class,
        VideoClientException::class,
        MalformedURLException::class
    )
    override fun runThrows() {
        when (this.actionId) {
            0 -> {
                // Joins only when meeting data is present, but the pending flag is cleared either
                // way, so a missing payload does not leave a join marked as waiting.
                this.fragment.liveBroadcast.chimeMeetingData?.let { this.fragment.joinChime(it) }
                this.fragment.isChimeJoinPending = false
            }
            1 -> this.fragment.cancelAction.run()
            2 -> {
                this.fragment.onSetupTitle()
                // The property callback is registered before the join starts, so property changes
                // raised during joinAsSpeaker are observed.
                this.fragment.liveBroadcast.addOnPropertyChangedCallback(this.fragment.liveBroadcastPropertyCallback)
                this.fragment.setSpeakerMode(this.fragment.liveBroadcast.isSpeaker)

                // An invalid live space skips the loading dialog, camera setup and join, and goes
                // straight to the join failure.
                if (this.fragment.liveBroadcast.liveSpace.isValid) {
                    LoadingDialog.showDark()

                    // The camera is initialized before joinAsSpeaker, which receives
                    // BroadcastCallback kinds 16 and 17 as its two outcome handlers.
                    this.fragment.liveBroadcast.initializeCamera()
                    this.fragment.liveBroadcast.joinAsSpeaker(
                        this.fragment,
                        BroadcastCallback(this.fragment, 16),
                        BroadcastCallback(this.fragment, 17)
                    )
                } else {
                    this.fragment.showJoinFailure()
                }
            }
            3 -> {
                LivestreamDebugLog.toLivestreamDebug(
                    this.fragment.liveBroadcast.liveSpace.id,
                    UiInteractionPromotionInviteRejected()
                )
                // The rejection is logged before the decline call, and the open-invite flag is
                // cleared only after declineInvite returns.
                this.fragment.liveBroadcast.declineInvite(this.fragment)
                this.fragment.isInviteOpen = false
            }
            4 -> {
                LivestreamDebugLog.toLivestreamDebug(
                    this.fragment.liveBroadcast.liveSpace.id,
                    UiInteractionPromotionInviteAccepted()
                )

                // Camera and audio are requested together, and actions 15 and 16 are its two
                // outcomes, so the invite is completed or declined only after the permission
                // result arrives.
                DevicePermissionHandler.handlePermission(
                    false,
                    OptionalActionListener(
                        BroadcastAction(this.fragment, 15),
                        BroadcastAction(this.fragment, 16),
                        25
                    ),
                    DevicePermissionHandler.Permission.CAMERA,
                    DevicePermissionHandler.Permission.RECORD_AUDIO
                )
            }
            5 -> {
                // Refreshes the space with action 14 and an empty consumer as its two result
                // handlers.
                this.fragment.liveBroadcast.liveSpace.refresh(
                    this.fragment,
                    BroadcastAction(this.fragment, 14),
                    RxUtil.getEmptyConsumer()
                )
            }
            6 -> this.fragment.cancelAction.run()
            7 -> this.fragment.cancelAction.run()
            // This resets to listener state: the broadcast is marked inactive, its data cleared
            // and speaker mode set to false before the failure is shown.
            8 -> {
                this.fragment.isBroadcastActive = false
                this.fragment.liveBroadcast.clearBroadcastData()
                this.fragment.setSpeakerMode(false)
                this.fragment.showJoinFailure()
            }
            9 -> {
                // The loading dialog is shown before createAndJoin, which reports back through
                // BroadcastCallback kinds 21 and 22.
                LoadingDialog.showDark()
                LiveSpace.createAndJoin(
                    this.fragment,
                    this.fragment.liveBroadcast,
                    BroadcastCallback(this.fragment, 21),
                    BroadcastCallback(this.fragment, 22)
                )
            }
            10 -> this.fragment.showJoinFailure()
            11 -> this.fragment.cancelAction.run()
            12 -> this.fragment.cancelAction.run()
            13 -> this.fragment.cancelAction.run()
            14 -> {
                val liveSpace = this.fragment.liveBroadcast.liveSpace
                // Only a transmitting space raises the property change, so a refresh of a space
                // that is not transmitting has no effect here.
                if (liveSpace.isTransmitting) {
                    liveSpace.notifyPropertyChanged(2)
                }
            }
            15 -> {
                LivestreamDebugLog.toLivestreamDebug(
                    this.fragment.liveBroadcast.liveSpace.id,
                    UiInteractionSetupPermissionsGrantedBody()
                )

                // Portrait is locked before the invitee screen opens, and the else branch, reached
                // by its action 18, resets orientation to unspecified.
                this.fragment.activity?.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

                ReadyToGoInviteeFragment.create(
                    this.fragment.liveBroadcast,
                    BroadcastAction(this.fragment, 18),
                    BroadcastCallback(this.fragment, 27),
                    BroadcastCallback(this.fragment, 28)
                ).show()
            }
            16 -> {
                LivestreamDebugLog.toLivestreamDebug(
                    this.fragment.liveBroadcast.liveSpace.id,
                    UiInteractionSetupPermissionsDeniedBody()
                )
                this.fragment.liveBroadcast.declineInvite(this.fragment)
                this.fragment.isInviteOpen = false
                // After declining, action 12 is posted to run later through the fragment, and it
                // runs cancelAction.
                this.fragment.post(BroadcastAction(this.fragment, 12))
            }
            17 -> this.fragment.endSpeakerSession()
            else -> {
                // Handles id 18, which the invitee screen from case 15 receives, and any other
                // unlisted id: it restores orientation and declines like case 3, but logs nothing.
                this.fragment.activity?.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                this.fragment.liveBroadcast.declineInvite(this.fragment)
                this.fragment.isInviteOpen = false
            }
        }
    }
}
