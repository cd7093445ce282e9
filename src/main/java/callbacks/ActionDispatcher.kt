/*
 * Runs one of many two-argument callback bodies, chosen by the integer kind fixed at construction,
 * so one serializable class can stand in for many different lambdas. Each branch casts p1 and p2
 * to the types that branch expects. A wrong type throws, and the branches that use !! throw on a
 * null argument. The branches open profiles, launch the browser, and refresh conversations,
 * notifications and live events in coroutines on MBApplication.scope. Others open image or media
 * choosers or resolve a personal link. Any kind outside 0 to 15 falls to the else branch, which
 * shows a profile fragment directly instead of sending a navigation command.
 */
package callbacks

import adapters.CallbackAdapter
import app.actions7.conversationFetchLambda
import app.actions7.feedPrefetchLambda
import app.actions7.fetchNextConversationWithCallbacks
import app.actions7.SessionResultConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.feed.screens.CallbackDispatcher
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.components.LinkEditModel
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable
import kotlinx.coroutines.launch
import timber.log.Timber

// Each kind selects one of the bundled two-argument callback bodies.
public class ActionDispatcher(public val kind: Int) : MNBiConsumer<Any?, Any?>, Serializable {

  /**
   * Called by kind 2. It discards both arguments.
   */
  private fun noop(first: Any?, second: Any?) {
  }

  /**
   * What p1 and p2 mean depends on kind. The avatar branches ignore p1 and read only p2.
   */
  override fun accept(p1: Any?, p2: Any?) {
    when(this.kind) {
      0 -> {
        // Through the ?. chain, a null avatar or an avatar with no person does nothing.
        val person = (p2 as Avatar?)?.person
        if (person != null) {
          sendNavigationCommand(NavigateToProfile(person.id))
        }
      }
      // p2 must be a non-null String, because casting null to a non-nullable type throws.
      1 -> AppUtil.launchBrowser(p2 as String)
      2 -> noop(p1, p2)
      3 -> {
        // Background refresh of conversations, notifications and live events, then the feed
        val action = p1 as MNAction?
        Timber.d("Fetching Conversations (Background)...")
        // The cache is cleared before the fetch is launched. The launched coroutine runs
        // asynchronously, so accept returns before the conversations arrive.
        Conversations.clear()
        MBApplication.scope.launch(block = conversationFetchLambda)
        Timber.d("Fetching Notifications (Background)")
        NotificationManager.clear()
        NotificationManager.refresh()
        // Live events are checked only when the EVENTS flag is enabled on the current network.
        if (Network.current().isFeatureFlagEnabled(FeatureFlag.EVENTS)) {
          Timber.d("Checking for Live Events (Background)")
          Network.current().eventFeature.checkForLiveEvents(true)
        }
        Timber.d("Fetching Feed (Blocking)")
        // The feed prefetch is launched on the same scope and receives action. accept does not
        // wait for it.
        MBApplication.scope.launch(block = feedPrefetchLambda(action))
      }
      4 -> {
        val action = p1 as MNAction?
        val consumer = p2 as MNConsumer<Any?>?
        Conversations.clear()
        // Both arguments must be non-null. If either is null, this throws after
        // Conversations.clear() has already run.
        MBApplication.scope.launch(block = fetchNextConversationWithCallbacks(action!!, consumer!!))
      }
      5 -> {
        val action = p1 as MNAction?
        val consumer = p2 as MNConsumer<Any?>?
        NotificationManager.clear()
        // Unlike kinds 4 and 6, this passes action and consumer on without !!, so nulls reach
        // CallbackAdapter kind 13.
        NotificationManager.refresh(CallbackAdapter(action, consumer, 13))
      }
      6 -> {
        val action = p1 as MNAction?
        val consumer = p2 as MNConsumer<Any?>?
        val eventFeature = Network.current().eventFeature
        // Unlike the check in kind 3, this passes action and consumer so the caller receives the
        // outcome. Both must be non-null.
        eventFeature.checkForLiveEvents(true, action!!, consumer!!)
      }
      7 -> {
        // The bare casts only check the argument types. The model itself is never used.
        p1 as ComposerBarModel?
        p2 as MNConsumer<Any?>?
        Timber.d("Image Attachment Button Clicked...")
        // The chooser's result goes to SessionResultConsumer kind 28, while kind 9 uses kind 29.
        // p2 must be non-null here.
        DialogUtil.showImageChooserDialog(SessionResultConsumer(28, p2!!))
      }
      8 -> {
        val person = (p2 as Avatar?)?.person
        if (person != null) {
          // This matches kind 0 except that bypassPreview is passed explicitly as false.
          sendNavigationCommand(NavigateToProfile(person.id, bypassPreview = false))
        }
      }
      9 -> {
        p1 as ComposerBarModel?
        p2 as MNConsumer<Any?>?
        Timber.d("Image Attachment Button Clicked...")
        DialogUtil.showImageChooserDialog(SessionResultConsumer(29, p2!!))
      }
      10 -> {
        val person = (p2 as Avatar?)?.person
        if (person != null) {
          sendNavigationCommand(NavigateToProfile(person.id))
        }
      }
      11 -> {
        p1 as ComposerBarModel?
        p2 as MNConsumer<Any?>?
        Timber.d("Image Attachment Button Clicked...")
        // Unlike kinds 7 and 9, p2 may be null here, and it is handed to CallbackDispatcher kind
        // 0.
        DialogUtil.showImageChooserDialog(CallbackDispatcher(0, p2))
      }
      12 -> {
        p1 as ComposerBarModel?
        p2 as MNConsumer<Any?>?
        DialogUtil.showMediaChooserDialog(arrayOf("*/*"), CallbackDispatcher(1, p2))
      }
      13 -> {
        p1 as InternalOnboardingResultStatus?
        p2 as CommandError?
      }
      14 -> {
        // p1 is an index into the current user's personalLinks. For example, index 2 with three
        // links resolves the third link. A null index, a null list or an out-of-range index
        // throws.
        val index = p1 as Int?
        val component = p2 as LinkEditComponent
        val model = component.model as LinkEditModel
        val personalLinks = User.current().personalLinks
        model.setResolvedLink(personalLinks!![index!!])
      }
      // p2 must be a non-null LinkInfo. The empty consumer discards whatever result handling the
      // URL yields.
      15 -> UrlUtil.handleUrl((p2 as LinkInfo?)!!.url, true, true, RxUtil.getEmptyConsumer())
      else -> {
        // Kinds such as 16 or -1 land here.
        val person = (p2 as Avatar?)?.person
        if (person != null) {
          ProfileFragment.createForUser(person.id).show()
        }
      }
    }
  }
}
