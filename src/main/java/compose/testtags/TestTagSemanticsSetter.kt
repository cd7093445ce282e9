/*
 * Implements one (Any?) -> Any? callback for many call sites, with the constructor's kind choosing
 * the branch. Kinds 0, 2–7, 27, 28 and every unmatched value set a semantics test tag. Kind 8
 * builds a vertical slide transition, and kinds 9–11 compute slide offsets. The remaining kinds
 * log, open something or only cast their argument.
 */
package compose.testtags

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import com.syrino.android.app.analytics.video.ViewVideoAnalyticsEventModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.compose.components.badgebar.BadgeBarItemModel
import timber.log.Timber

/**
 * Shared single-argument callback whose body is chosen by [kind]: semantics test tags,
 * no-op handlers, slide offsets and a few click handlers.
 */
class TestTagSemanticsSetter(private val kind: Int) : (Any?) -> Any? {

    /**
     * Each branch casts value to the type its kind expects, so a wrong argument type throws
     * ClassCastException. A null value fails every cast except kind 20's String?.
     */
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            (value as SemanticsPropertyReceiver).testTag = "Divider"
            Unit
        }
        1 -> {
            // Kinds 1, 15–18 and 21–26 only type-check the argument by casting and then return
            // Unit, acting as typed no-op handlers.
            value as BadgeBarItemModel
            Unit
        }
        2 -> {
            (value as SemanticsPropertyReceiver).testTag = "Flex Space Collection Item"
            Unit
        }
        3 -> {
            (value as SemanticsPropertyReceiver).testTag = "Overflow Item"
            Unit
        }
        4 -> {
            (value as SemanticsPropertyReceiver).testTag = "Flex Space Navigation Item"
            Unit
        }
        5 -> {
            (value as SemanticsPropertyReceiver).testTag = "Chat Conversation Starter Button"
            Unit
        }
        6 -> {
            (value as SemanticsPropertyReceiver).testTag = "Chat Replies Button"
            Unit
        }
        7 -> {
            (value as SemanticsPropertyReceiver).testTag = "Chat Message"
            Unit
        }
        8 -> {
            // Slide up when the new value sorts after the old one, down otherwise
            val scope = value as AnimatedContentTransitionScope<*>
            // The comparison is lexicographic on the String states. "b" after "a" takes the first
            // branch, but "10" against "9" takes the second, because '1' sorts before '9'. Both
            // states must be Strings, or the cast throws.
            if ((scope.targetState as String) > (scope.initialState as String)) {
                // Incoming content starts a full height above (offset -height) while outgoing
                // content leaves a full height downward. The else branch mirrors both offsets.
                slideInVertically { -it } togetherWith slideOutVertically { it }
            } else {
                slideInVertically { it } togetherWith slideOutVertically { -it }
            }
        }
        // Kinds 9 and 11 negate the given size, while kind 10 returns it unchanged. For example,
        // 120 gives -120 or 120.
        9 -> -(value as Int)
        10 -> value as Int
        11 -> -(value as Int)
        12 -> {
            // Logs a view-video analytics event for the given VideoSource each time the callback
            // fires.
            ViewVideoAnalyticsEventModel(value as VideoSource).logEvent()
            Unit
        }
        13 -> {
            // Passes the string to UrlUtil for handling; a null value throws before the call.
            UrlUtil.handleUrl(value as String)
            Unit
        }
        14 -> {
            // Reports the failure through Timber at error level, embedding the CommandError's
            // string form in the message.
            Timber.e("Error fetching conversation starter: ${value as CommandError}")
            Unit
        }
        15 -> {
            value as PageLoadResult
            Unit
        }
        16 -> {
            value as PageLoadResult
            Unit
        }
        17 -> {
            value as PageLoadResult
            Unit
        }
        18 -> {
            value as PageLoadResult
            Unit
        }
        19 -> {
            value as IconGutterModel
            // The IconGutterModel is only type-checked. The broadcast starts for whichever network
            // Network.current() returns at call time.
            LiveBroadcastActivity.startForCaster(Network.current())
            Unit
        }
        20 -> {
            // Only this kind accepts null, because its cast target is nullable.
            value as String?
            Unit
        }
        21 -> {
            value as CustomField
            Unit
        }
        22 -> {
            value as CustomField
            Unit
        }
        23 -> {
            value as ProfileEditScrollTarget
            Unit
        }
        24 -> {
            value as ProfileEditScrollTarget
            Unit
        }
        25 -> {
            value as ProfileEditScrollTarget
            Unit
        }
        26 -> {
            value as ProfileEditScrollTarget
            Unit
        }
        27 -> {
            (value as SemanticsPropertyReceiver).testTag = "Cover Photo Dialog"
            Unit
        }
        28 -> {
            (value as SemanticsPropertyReceiver).testTag = "About Me Section"
            Unit
        }
        else -> {
            (value as SemanticsPropertyReceiver).testTag = "Mini Bio Section"
            Unit
        }
    }
}
