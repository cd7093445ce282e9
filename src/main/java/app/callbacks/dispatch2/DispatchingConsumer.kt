/*
 * Routes one callback result to one of six behaviours, chosen by caseIndex at construction, using
 * the target, payload and flag values captured with it. acceptThrows casts the incoming value and
 * the captured fields to the types the chosen case expects, so a value of the wrong type ends in
 * ClassCastException rather than being ignored. The cases cover a checklist error, a permission
 * result, a profile load error, opening a conversation, an app reboot after config reload, storing
 * feed id cards and applying a root conversation update. The secondary constructors only reorder
 * their arguments into the same three fields.
 */
package app.callbacks.dispatch2

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import actions.ActionSwitch
import app.actions.MultiCaseAction
import app.actions5.ConfirmAction
import app.actions7.BootConsumer
import app.actions7.EventConsumer
import app.profile.PopulateUserCoroutine
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppConfigResult
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.BaseFeedImpl
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AppState
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.withSpaceId
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.ConversationType
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.RootConversationUpdateCoroutine
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel
import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklistItem
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Consumer whose behaviour is selected by [caseIndex]; [target], [payload] and [flag]
 * are the values captured for the selected case.
 */
class DispatchingConsumer(
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
    @JvmField val flag: Boolean,
    @JvmField val caseIndex: Int,
) : MNConsumer<Any?>, Serializable {

    /**
     * Same fields as the primary constructor, but payload is typed Serializable? here. The value
     * is forwarded unchanged.
     */
    constructor(target: Any?, flag: Boolean, payload: Serializable?, caseIndex: Int) :
        this(target, payload, flag, caseIndex)

    /**
     * Flag comes first here; the three parameter orders give distinct JVM signatures, so callers
     * can pick any of them.
     */
    constructor(flag: Boolean, target: Any?, payload: Any?, caseIndex: Int) :
        this(target, payload, flag, caseIndex)

    /**
     * The generic casts on payload are unchecked, so a consumer expecting another element type
     * fails only when it is handed a value, not at the cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(input: Any?) {
        // Any caseIndex outside 0 to 5 falls into the else branch, the root conversation update,
        // not an error.
        when (caseIndex) {
            // Case 0: sets the checklist item's completion to the inverse of flag, so flag true
            // leaves it not completed, then hands the same error on to the payload consumer.
            0 -> {
                val error = input as CommandError
                (target as WelcomeChecklistItem).isCompleted = !flag
                (payload as MNConsumer<CommandError>).accept(error)
            }
            1 -> {
                val granted = input as Boolean
                val consumer = payload as MNConsumer<Boolean>
                // The dialog path runs only when the request was denied and flag is set; every
                // other combination passes the result straight through.
                if (!granted && flag) {
                    // Each requested permission is checked again against the main activity, so the
                    // dialog lists only what is still missing.
                    val permissions = target as Array<DevicePermissionHandler.Permission>
                    // Collect the permissions that are still not granted
                    val denied = ArrayList<DevicePermissionHandler.Permission>()
                    for (permission in permissions) {
                        if (MBApplication.mainActivity.checkSelfPermission(permission.devicePermission) !=
                            PackageManager.PERMISSION_GRANTED
                        ) {
                            denied.add(permission)
                        }
                    }
                    val deniedPermissions = denied.toTypedArray()
                    // Exactly one denied permission gets its own dialog. Zero or several use the
                    // generic builder, whose title lists friendly names; with none denied that
                    // list is empty.
                    if (deniedPermissions.size == 1) {
                        DialogHelper.showPermissionDeniedDialog(deniedPermissions[0])
                    } else {
                        val builder = SmallDialogBuilder()
                        builder.withTitle(
                            MNString.fromStringRes(2131887933, deniedPermissions.map { it.friendlyName })
                        )
                        builder.withGutters(
                            ActionWithTitle(2131886341, ActionSwitch(9)),
                            ActionWithTitle(2131886853, ActionSwitch(18)),
                        )
                        builder.show()
                    }
                    // Reports false whenever this branch runs, even if the recheck found nothing
                    // denied.
                    consumer.accept(false)
                } else {
                    consumer.accept(granted)
                }
            }
            2 -> {
                val error = input as CommandError
                val model = target as ProfileEditFragmentModel
                val scrollTarget = payload as ProfileEditScrollTarget
                // The retry lambda captures the same model, flag and scroll target.
                // PopulateUserCoroutine is only created and run if the error state invokes it.
                model.userState = UserState.Error(error) { PopulateUserCoroutine(model, flag, scrollTarget)() }
            }
            3 -> {
                val conversation = input as Conversation
                val onNavigated = target as () -> Unit
                // Threads pass true as the third NavigateToChat argument; private and flex-space
                // conversations use the two-argument form.
                when (conversation.type) {
                    ConversationType.CONVERSATION_THREAD -> {
                        sendNavigationCommand(NavigateToChat(conversation, flag, true))
                        onNavigated()
                        // Returning here means the error report below is reached only for
                        // LIVE_SPACE or a null type.
                        return
                    }
                    ConversationType.PRIVATE, ConversationType.FLEX_SPACE -> {
                        sendNavigationCommand(NavigateToChat(conversation, flag))
                        onNavigated()
                        return
                    }
                    ConversationType.LIVE_SPACE, null -> Unit
                }
                // Live spaces and conversations without a type cannot be opened
                Timber.d("Navigation to live space is not supported")
                (payload as (CommandError) -> Unit).invoke(CommandError.genericError())
            }
            4 -> {
                val result = input as AppConfigResult
                val consumer = payload as MNConsumer<Boolean>
                // On success the app goes back to BOOT, deep links are reset and the session is
                // rebuilt on the primary network before its state is read.
                if (result.isSuccess) {
                    App.changeState(AppState.BOOT)
                    DeepLinkManager.clearAndReset()
                    Timber.d("Re-Initializing App Session...")
                    AppSession.initialize(AppConfig.primaryNetwork)
                    val handler = target as SubscriptionHandler
                    // State 1 hands the consumer to BootConsumer, which reports later. State 2
                    // reports false and starts terminal failure. Any other state reports true
                    // before finishBoot runs.
                    when (AppSession.currentState) {
                        1 -> {
                            Timber.d("Restoring Session...")
                            AppSession.restore(handler, BootConsumer(consumer as MNConsumer<Any?>, handler))
                        }
                        2 -> {
                            Timber.e("Reboot: Application Authorization Rejected!")
                            MNCallback.safeInvoke(consumer, false)
                            App.beginTerminalFailure()
                        }
                        else -> {
                            MNCallback.safeInvoke(consumer, true)
                            App.finishBoot(handler, EventConsumer(1))
                        }
                    }
                } else {
                    Timber.e("Reboot Failure. Configuration Error Code: " + result.errorCode)
                    // With flag set, the consumer is not called here; it is passed to the error
                    // dialog's ConfirmAction. Without flag it gets false at once.
                    if (flag) {
                        DialogUtil.showError(result.originalError, ConfirmAction(22, consumer))
                    } else {
                        MNCallback.safeInvoke(consumer, false)
                    }
                }
            }
            5 -> {
                val idCards = input as List<Nothing>
                val feedImpl = target as BaseFeedImpl<*>
                // get-or-create means the feed for the parent space exists after this call even if
                // it did not before.
                Feed.getOrCreateFeedInstanceForSpace(OwnableSpace.get(feedImpl.parentId)).pendingIdCards = idCards
                // The local broadcast carrying the space id is sent only when flag is set; the
                // payload action runs afterwards in either case.
                if (flag) {
                    BroadcastUtil.sendLocalBroadcast(
                        "event:data:feed_update",
                        Bundle().withSpaceId(feedImpl.parentId),
                    )
                }
                (payload as MNAction).run()
            }
            else -> {
                // Default case: the target conversation takes the new root before the coroutine
                // launches, so the coroutine sees the updated state. lifecycleScope cancels the
                // coroutine when the fragment's lifecycle is destroyed.
                val rootConversation = input as Conversation
                val conversation = target as Conversation
                conversation.updateRootConversation(rootConversation)
                val fragment = payload as BaseConversationDetailFragment
                fragment.lifecycleScope.launch(
                    block = RootConversationUpdateCoroutine(conversation, fragment, null, flag)
                )
            }
        }
    }
}
