/*
 * Function2 adapter whose behaviour is picked by kind: it stores a pending log count, returns an
 * item's id for a table-of-contents entry, avatar, conversation or tag, starts a personal-links
 * fetch or a next-page load, navigates to a profile, or pairs course progress with its content.
 * Side-effect branches return Unit. Arguments are cast per kind, so callers must pass the types
 * their kind expects.
 */
package functions.misc

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import com.syrino.android.features.course.data.CourseProgressAndContent
import com.syrino.android.presenters.storage.DBPresenter
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackItem
import com.syrino.android.utils.sendNavigationCommand
import app.actions.InvokeOnAcceptConsumer
import app.profile.CallbackConsumer
import app.profile.LoadNextPageAction
import kotlinx.coroutines.launch
import timber.log.Timber

class DispatchingFunction2(
    val kind: Int,
) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?) = when (kind) {
        0 -> {
            // A null error means success, and a null count is then stored as 0.
            val result = p1 as Int?
            val error = p2 as Throwable?
            if (error == null) {
                Timber.d("Log count: $result")
                DBPresenter.pendingCount = result ?: 0
            } else {
                Timber.w("Error getting log count: $error")
            }
            Unit
        }

        1 -> {
            // The Int argument is only type-checked, and the result is the item's id.
            p1 as Int
            val item = p2 as TableOfContentsItemModel
            item.id
        }

        2 -> {
            // These function casts are unchecked, so a wrong function type fails only when the
            // callback is called.
            val onAccept = p1 as () -> Unit
            val onCallBack = p2 as (Any?) -> Unit
            // onAccept and onCallBack are wrapped in consumers and handed to the current user's
            // fetch together with the navigator's subscription handler.
            User.current().fetchPersonalLinks(
                FragmentNavigator.subscriptionHandler,
                InvokeOnAcceptConsumer(onAccept, 1),
                CallbackConsumer(onCallBack, 0)
            )
            Unit
        }

        3 -> {
            val onAccept = p1 as () -> Unit
            val onReject = p2 as (Any?) -> Unit

            // The load is launched on the application scope, so this returns Unit before it
            // finishes.
            MBApplication.scope.launch(block = LoadNextPageAction(onReject, onAccept))
            Unit
        }

        4 -> {
            p1 as Int
            val item = p2 as AvatarStackItem
            item.id
        }

        5 -> {
            p1 as Int
            val conversation = p2 as Conversation
            conversation.id
        }

        6 -> {
            p1 as AvatarBarModel
            val avatar = p2 as Avatar
            // Only the avatar's person id is used, and the bar model is just type-checked.
            sendNavigationCommand(
                NavigateToProfile(avatar.person.id)
            )
            Unit
        }

        7 -> {
            val progress = p1 as CourseProgressData
            val content = p2 as ListData<*>
            // Returns a new CourseProgressAndContent built from the two arguments.
            CourseProgressAndContent(progress, content)
        }

        else -> {
            // As with the other id branches, the Int is only type-checked.
            p1 as Int
            val tag = p2 as Tag
            tag.id
        }
    }
}
