/*
 * A serializable MNAction whose runThrows branches on caseIndex, casting target and payload to the
 * objects that branch needs and using flag as a yes/no switch inside it. The two secondary
 * constructors fix caseIndex at 0 and 3; any other index must come through the primary
 * constructor. Casts happen only when the action runs, so a caseIndex paired with the wrong
 * argument types fails with ClassCastException at run time, not at construction. Any index other
 * than 0–4 falls to the live broadcast branch.
 */
package app.dispatch2

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.feed.screens.PostTagLoader
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.ui.components.SwitchModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.xodee.client.audio.audioclient.AudioClientException
import com.xodee.client.video.VideoClientException
import kotlinx.coroutines.launch
import java.io.Serializable
import java.net.MalformedURLException

// Shared action for several callbacks; caseIndex selects which callback body runs.
public class SwitchAction(
  val target: Any?,
  val payload: Any?,
  val flag: Boolean,
  val caseIndex: Int
) : MNAction, Serializable {

    /**
     * Builds the case 0 action: the coursework model is the target and the follow-up action is the
     * payload.
     */
    constructor(model: CourseworkCompositeModel, flag: Boolean, action: MNAction) : 
        this(target = model, payload = action, flag = flag, caseIndex = 0)

    /**
     * Builds the case 3 action. Flag comes first here, unlike the primary constructor; the
     * fragment becomes the target and the tag the payload.
     */
    constructor(flag: Boolean, fragment: PostFragment, tag: Tag) : 
        this(target = fragment, payload = tag, flag = flag, caseIndex = 3)

    @Throws(
        PackageManager.NameNotFoundException::class,
        AudioClientException::class,
        VideoClientException::class,
        MalformedURLException::class
    )
    override fun runThrows() {
        val secondary = this.payload
        val flag = this.flag
        val primary = this.target
        when (caseIndex) {
            0 -> {
                val model = primary as CourseworkCompositeModel
                // Visited is marked met only when the coursework has a "visited" completion
                // criterion and flag is true. The pending request is cleared either way, and the
                // follow-up action runs last so it sees the updated model.
                if (model.coursework.hasCompletionCriteria("visited") && flag) {
                    model.visitedCriteriaMet = true
                }
                model.pendingRequest = null
                (secondary as MNAction).run()
            }

            1 -> {
                val context = primary as Context
                // With flag true the card must be an EventCard, or the cast throws. With flag
                // false it must be non-null, or the !! throws.
                val postCard = secondary as PostCard?
                if (flag) {
                    AppUtil.launchShareEventInstanceCard(context, postCard as EventCard)
                } else {
                    AppUtil.launchShareCard(context, postCard!!)
                }
            }

            2 -> {
                val consumer = primary as MNConsumer<Any?>
                val fragment = PairConversationDetailFragment()
                // Keeps any arguments the new fragment already has; otherwise an empty Bundle is
                // used.
                val targetBundle = fragment.arguments ?: Bundle()
                val map = linkedMapOf(
                    "conversation" to (secondary as Conversation),
                    "input_focused" to flag
                )
                // Each value is stored with putSerializable, so the Conversation must be
                // Serializable or the cast throws. The Boolean flag is boxed and serializable.
                for (entry in map) {
                    targetBundle.putSerializable(entry.key, entry.value as Serializable)
                }
                fragment.arguments = targetBundle
                consumer.accept(fragment)
            }

            3 -> {
                // The loading dialog is closed first on every path.
                LoadingDialog.close()
                // Flag true always goes back, without looking at the fragment or its draft.
                if (flag) {
                    FragmentNavigator.handleBackPressed()
                } else {
                    val fragment = primary as PostFragment
                    // Only a DraftPoll draft keeps the screen open. The full-screen dialog is
                    // dismissed and PostTagLoader is launched in the fragment's lifecycleScope, so
                    // it is cancelled when that lifecycle is destroyed. Any other draft goes back.
                    if (fragment.draft is com.syrino.android.features.content.shared.data.DraftPoll) {
                        FullScreenContainerDialog.forceDismissIfShowing(true)
                        fragment.lifecycleScope.launch(block = PostTagLoader(fragment, secondary as Tag, null))
                    } else {
                        FragmentNavigator.handleBackPressed()
                    }
                }
            }

            4 -> {
                (primary as SwitchModel).markIdle()
                val spaceMgmtFragment = secondary as SpaceManagementFragment
                // The space's local flag is set first. The user's disabled-space list then mirrors
                // it: true removes the space id, false adds it.
                spaceMgmtFragment.space.receiveNotifications = flag
                if (flag) {
                    User.current().removeNotificationDisabledSpace(spaceMgmtFragment.space.id)
                } else {
                    User.current().addNotificationDisabledSpace(spaceMgmtFragment.space.id)
                }
            }

            else -> {
                val fragment = primary as LiveBroadcastFragment
                // Transmission is resumed when flag is true or the live space is already
                // transmitting. resumingTransmission is set after resumeTransmission returns.
                // joinMeeting runs in every case.
                if (flag || fragment.broadcastViewModel.liveSpace.isTransmitting) {
                    fragment.resumeTransmission()
                    fragment.resumingTransmission = true
                }
                fragment.joinMeeting(secondary as ChimeMeetingData)
            }
        }
    }
}
