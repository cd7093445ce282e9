/*
 * Builds and shows the app's small modal dialogs and action menus from a single object with no
 * fields: share confirmations, error and info notices, join prompts, member, conversation, post
 * and comment menus, create menus, media and file choosers, billing, wallet and web-driven
 * dialogs. Most methods follow the same path: optionally create a LegacySmallDialog and attach a
 * dismiss listener, fill a SmallDialogBuilder with a title, subtitle, gutter buttons and listed
 * actions, then call show. Which rows appear is decided while building, from the current Network's
 * feature flags, the current User's permissions and state, and the card, space or person passed
 * in. Taps go to small action objects that receive the dialog, callbacks and an integer selector.
 * Where a dismiss listener and row actions must see the same state, one AtomicInteger or
 * Ref.BooleanRef instance is handed to both.
 */
package com.syrino.android.ui.utils

import actions.ActionDispatcher2 as ActionDispatcher
import actions.GutterAction
import app.feed.suggestions.MultiActionCallback
import app.feed.actions.ActionResultConsumer
import dialogactions.AttachClickListener
import app.actions5.CameraPermissionAction
import app.actions5.PostMoreMenuAction2 as CheerAction
import app.actions5.ConversationMuteAction
import app.actions5.DialogChoiceAction
import app.actions5.DismissCallback
import app.actions5.DismissDialogAction
import app.actions5.DismissPromptAction
import app.actions5.DraftPostAction
import app.actions5.ErrorConsumer
import app.actions5.EventCalendarAction
import dialogactions.FetchResultRunnable
import app.actions5.FileInfoConsumer
import app.actions5.FilePickResultHandler
import app.actions5.FlagSetAction
import app.actions5.SolmeBexAction
import app.feed.callbacks.IntArgAction as JoinDialogAction
import app.actions5.MemberAction
import app.actions5.MoreMenuDismissListener
import app.actions5.NavigationAction
import app.actions5.PostMenuAction3 as PostCardAction
import app.actions5.PostMenuAction2 as PostContextAction
import app.actions5.PostDetailAction
import app.actions5.PostMenuAction
import app.actions5.PostMoreMenuAction
import app.actions5.RequestCameraAction
import app.actions5.SessionAction
import app.actions5.ShareCommentAction
import dialogactions.ShareEventInstanceAction
import app.actions5.SpaceAboutAction
import app.actions5.SpaceAction
import app.actions5.SpaceDialogAction
import app.actions5.SpaceMuteAction
import app.actions5.SpaceNotificationAction
import app.actions5.SsoDismissListener
import app.actions4.DispatchAction as ShareDispatchAction
import app.feed.callbacks.EventCardDialogAction
import app.feed.callbacks.IntArgAction
import app.dispatch2.DialogDismissAction
import app.dispatch2.SwitchAction
import dialog.overlay.OverlayDismissAction
import relays.BlacklistResultHandler
import app.actions.DispatchAction
import app.actions.MultiCaseAction
import app.actions2.ActionTask
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.constants.BlacklistTypes
import com.syrino.android.data.constants.MediaType
import com.syrino.android.data.constants.MimeType
import com.syrino.android.data.constants.RepeatEventAction
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.SiloData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.webui.JSConfirmDialogData
import com.syrino.android.data.json.webui.JSMultiItemMenuData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.constants.FeedContext
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.flexspaces.api.GreenRoom
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.web3.constants.WalletProvider
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LegacySmallDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.dialogs.compose.SmallDialog

import android.content.Context
import android.content.Intent

import androidx.annotation.StringRes

import java.util.concurrent.atomic.AtomicInteger

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import kotlin.jvm.internal.Ref

import timber.log.Timber

object DialogUtil
{
    /* region Shared Dialogs */

    @JvmStatic
    fun showShareConfirmationDialog(context: Context, card: PostCard, shareSingleInstance: Boolean)
    {
        // Both privacy models require the network and the owning space to allow it, and
        // PRIVACY_BREAKDOWN only picks which pair of checks is used. Example: with the flag on, an
        // explorable network but a non-explorable space gives false, so the confirmation dialog
        // below is shown instead of an immediate share.
        val isExplorableNetwork = if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN))
        {
            // privacy breakdown - both the network and the space must be explorable
            Network.current().isExplorable && card.owningSpaceTag.isExplorable()
        }
        else
        {
            // old privacy - a share should be possible if and only if the network and space are
            // public
            Network.current().isPublic && card.owningSpaceTag.isPrivacy(SpacePrivacy.PUBLIC)
        }
        // When sharing is allowed, no dialog is shown and the share screen is launched straight
        // away.
        if (isExplorableNetwork)
        {
            // Precondition: when shareSingleInstance is true, card must be an EventCard, or the
            // unchecked cast on the next line throws ClassCastException.
            if (shareSingleInstance)
            {
                AppUtil.launchShareEventInstanceCard(context, card as EventCard)
            }
            else
            {
                AppUtil.launchShareCard(context, card)
            }
        }
        else
        {
            // The dialog is created before the builder so that the Cancel action can hold a
            // reference to this exact dialog.
            val dialog = LegacySmallDialog()
            val builder = SmallDialogBuilder(dialog).apply {
                withTitle(R.string.share_post_dialog_title)
                // The owning space's name is formatted into the warning text, so the message is
                // specific to the space.
                withSubtitle(MNString.fromStringRes(R.string.share_post_dialog_content, card.owningSpaceTag.name))
                // Cancel comes first and Share second. SwitchAction receives the same context,
                // card and shareSingleInstance flag this method was given, so the confirmed share
                // has the same inputs as the direct path above.
                withGutters(
                    ActionWithTitle(
                        R.string.cancel,
                        DismissDialogAction(dialog, 1)
                    ),
                    ActionWithTitle(
                        R.string.share_content,
                        SwitchAction(context, card, shareSingleInstance, 1)
                    )
                )
            }
            builder.show()
        }
    }

    // Unlike the card overload, this version ignores the PRIVACY_BREAKDOWN flag and uses only the
    // explorable checks. The owning space is reached through comment.card.
    @JvmStatic
    fun showShareConfirmationDialog(context: Context, comment: Comment)
    {
        if (Network.current().isExplorable && comment.card.owningSpaceTag.isExplorable())
        {
            AppUtil.launchShareCard(context, comment)
        }
        else
        {
            val dialog = LegacySmallDialog()
            // The layout matches the card variant. The differences are that Cancel uses
            // DismissDialogAction selector 2 and the confirming button is ShareCommentAction
            // instead of SwitchAction.
            SmallDialogBuilder(dialog)
                .withTitle(R.string.share_post_dialog_title)
                .withSubtitle(
                    MNString.fromStringRes(
                        R.string.share_post_dialog_content,
                        comment.card.owningSpaceTag.name
                    )
                )
                .withGutters(
                    ActionWithTitle(
                        R.string.cancel,
                        DismissDialogAction(dialog, 2)
                    ),
                    ActionWithTitle(
                        R.string.share_content,
                        ShareCommentAction(context, comment, 1)
                    )
                )
                .show()
        }
    }

    // Appends a report row to a builder the caller owns and does not show anything. The caller
    // decides where the row falls and calls show itself. id and name are passed unchanged to
    // FetchResultRunnable with selector 0. The member dialogs below use other FetchResultRunnable
    // selectors on the same kind of arguments.
    @JvmStatic
    fun addReportAction(
        builder: SmallDialogBuilder,
        person: Person,
        id: Long?,
        name: String?
    )
    {
        builder.addAction(
            ActionWithTitle(
                MNString.fromStringRes(
                    R.string.report_member_or_content,
                    person.firstName
                ),
                FetchResultRunnable(person, id, name, 0)
            )
        )
    }

    // Starts a blacklist toggle for the card's post through the current user.
    // BlacklistResultHandler bundles the success action and the MoreMenuResult consumer, and
    // ActionResultConsumer(24) is the error path. The request is tied to FragmentNavigator's
    // subscription handler.
    @JvmStatic
    fun togglePostBlacklist(
        card: PostCard,
        blacklistType: BlacklistTypes,
        onSuccess: MNAction,
        onResult: MNConsumer<MoreMenuResult>
    )
    {
        // The dark loading overlay is shown before the request starts, and this method does not
        // hide it again itself.
        LoadingDialog.showDark()
        User.current().togglePostBlacklist(
            FragmentNavigator.subscriptionHandler,
            card.postId,
            blacklistType,
            true,
            BlacklistResultHandler(onSuccess, onResult),
            ActionResultConsumer(24)
        )
    }

    // Wraps the raw string and delegates. The default empty message reaches the MNString overload
    // as blank there and is replaced by the generic try-again text.
    @JvmStatic
    @JvmOverloads
    fun showError(message: String = "", onDismissed: MNAction? = null)
    {
        showError(MNString.fromString(message), onDismissed)
    }

    // Every error dialog built here has a single Okay gutter and the error title. onDismissed,
    // when given, is attached through DialogDismissAction as a dismiss listener rather than to the
    // Okay button.
    @JvmStatic
    @JvmOverloads
    fun showError(message: MNString, onDismissed: MNAction? = null)
    {
        val dialog = LegacySmallDialog().apply {
            addOnDismissListener(DialogDismissAction(7, onDismissed))
        }
        SmallDialogBuilder(dialog).apply {
            withGutter(ActionWithTitle(R.string.okay))
            withTitle(R.string.error)
            // The double negative reads as "blank message shows R.string.error_tryagain, otherwise
            // the message as given". Example: showError("") arrives here blank and displays the
            // try-again string.
            withSubtitle(
                if (!message.isNotBlank()) MNString.fromStringRes(R.string.error_tryagain) else message
            )
        }.show()
    }

    // Resolves the resource id to an MNString and reuses the MNString overload, so it gets the
    // same fallback and dismiss handling.
    @JvmStatic
    @JvmOverloads
    fun showError(@StringRes stringResId: Int, onDismiss: MNAction? = null)
    {
        showError(MNString.fromStringRes(stringResId), onDismiss)
    }

    // A null or blank error message shows no dialog at all. onDismiss, which may be null, is
    // passed to MNCallback.safeInvoke right away instead, so a caller that continues its flow on
    // dismissal is still called back.
    @JvmStatic
    @JvmOverloads
    fun showError(error: CommandError, onDismiss: MNAction? = null)
    {
        val errorMsg = error.message
        // The comparison with true makes a null message count the same as a blank one.
        if(errorMsg?.isNotBlank() == true)
        {
            showError(errorMsg, onDismiss)
        }
        else
        {
            MNCallback.safeInvoke(onDismiss)
        }
    }

    // Builds an error the user can leave only through one of the two gutters. Dismissal is
    // disabled on the dialog, and outside taps are turned off on the builder. Both default gutter
    // actions are NavigationAction(9) when the caller supplies none.
    @JvmStatic
    @JvmOverloads
    fun showUndismissableError(
        title: MNString,
        error: CommandError,
        leftGutterTitle: MNString,
        rightGutterTitle: MNString,
        onLeftGutter: MNAction = NavigationAction(9),
        onRightGutter: MNAction = NavigationAction(9)
    )
    {
        val dialog = LegacySmallDialog()
        dialog.enableDismiss(false)
        SmallDialogBuilder(dialog).apply {
            withTitle(title)
            withAutoDismissOnOutsideClick(false)
            // Falls back to the generic try-again text only when the message is null. An empty but
            // non-null message is shown as is, unlike in showError, which also tests for blank.
            withSubtitle(
                error.message?.let { MNString.fromString(it) }
                    ?: MNString.fromStringRes(R.string.error_tryagain)
            )
            // Each gutter wraps the caller's action in GutterAction together with the dialog. They
            // use distinct selectors, 2 for left and 3 for right.
            withGutters(
                ActionWithTitle(leftGutterTitle, GutterAction(dialog, onLeftGutter, 2)),
                ActionWithTitle(rightGutterTitle, GutterAction(dialog, onRightGutter, 3))
            )
        }.show()
    }

    // Converts both resources to MNStrings and uses Okay as the only button. The actual display
    // and blank check happen in the MNString overload.
    @JvmStatic
    @JvmOverloads
    fun showInfo(
        @StringRes titleResId: Int = R.string.empty,
        @StringRes subtitleResId: Int = R.string.empty,
        onDismissed: MNAction? = null)
    {
        showInfo(
            MNString.fromStringRes(titleResId),
            MNString.fromStringRes(subtitleResId),
            MNString.fromStringRes(R.string.okay),
            onDismissed
        )
    }

    // Resource-id form of the two-gutter showInfo. Only the title and subtitle are converted, and
    // the gutters pass through unchanged.
    @JvmStatic
    @JvmOverloads
    fun showInfo(
        @StringRes titleResId: Int,
        @StringRes subtitleResId: Int = R.string.empty,
        leftGutter: ActionWithTitle,
        rightGutter: ActionWithTitle? = null,
        onDismissed: MNAction? = null
    )
    {
        showInfo(
            MNString.fromStringRes(titleResId),
            MNString.fromStringRes(subtitleResId),
            leftGutter,
            rightGutter,
            onDismissed
        )
    }

    // Nothing is shown when both title and subtitle are blank. In that case onDismissed is never
    // called, because the listener is attached only after this check.
    @JvmStatic
    @JvmOverloads
    fun showInfo(
        title: MNString,
        subtitle: MNString = MNString.EMPTY,
        gutterText: MNString = MNString.fromStringRes(R.string.okay),
        onDismissed: MNAction? = null
    )
    {
        if (title.isBlank() && subtitle.isBlank())
            return

        // The dismiss listener uses selector 2. The single gutter is built from its text alone,
        // with no action argument.
        val dialog = LegacySmallDialog().apply {
            addOnDismissListener(DialogDismissAction(2, onDismissed))
        }
        SmallDialogBuilder(dialog).apply {
            withTitle(title)
            withSubtitle(subtitle)
            withGutter(ActionWithTitle(gutterText))
        }.show()
    }

    // Has the same blank guard as the single-button overload. If both texts are blank, neither
    // gutter runs and onDismissed is not attached.
    @JvmStatic
    @JvmOverloads
    fun showInfo(
        title: MNString = MNString.EMPTY,
        subtitle: MNString = MNString.EMPTY,
        leftGutter: ActionWithTitle,
        rightGutter: ActionWithTitle? = null,
        onDismissed: MNAction? = null
    )
    {
        if (title.isBlank() && subtitle.isBlank())
            return

        val dialog = LegacySmallDialog().apply {
            addOnDismissListener(DialogDismissAction(4, onDismissed))
        }
        SmallDialogBuilder(dialog).apply {
            withTitle(title)
            withSubtitle(subtitle)
            // leftGutter is always used. rightGutter decides between a one-button and a two-button
            // layout.
            if (rightGutter != null)
            {
                withGutters(leftGutter, rightGutter)
            }
            else
            {
                withGutter(leftGutter)
            }
        }.show()
    }

    // Adapts an OwnableSpace to showJoinSpaceDialog by wrapping its plain name in an MNString and
    // passing its type and id.
    @Deprecated("TODO P&P: Remove this when removing the P&P feature flag as it is no longer needed. See [DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog] for the replacement.")
    @JvmStatic
    fun showJoinOwningSpaceDialog(space: OwnableSpace, onSuccess: MNAction)
    {
        return showJoinSpaceDialog(
            MNString.fromString(space.name),
            space.type,
            space.id,
            onSuccess
        )
    }

    // A Tag already carries an MNString name and turns itself into the space type string through
    // toSpaceType.
    @Deprecated("TODO P&P: Remove this when removing the P&P feature flag as it is no longer needed. See [DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog] for the replacement.")
    @JvmStatic
    fun showJoinOwningSpaceDialog(tag: Tag, onSuccess: MNAction)
    {
        return showJoinSpaceDialog(
            tag.name,
            tag.toSpaceType(),
            tag.id,
            onSuccess,
        )
    }

    // Shows a join prompt through the compose SmallDialog rather than the legacy builder. spaceId,
    // routeToNetworkAbout, onSuccess and onError are used only by the join branch, where they go
    // to SpaceAboutAction.
    @JvmOverloads
    @JvmStatic
    fun showJoinViaAboutPageOfOwningSpaceDialog(
        spaceId: Long,
        spaceName: MNString,
        isAccessGated: Boolean,
        isJoinable: Boolean,
        routeToNetworkAbout: Boolean = false,
        onSuccess: () -> Any? = IntArgAction(28),
        onError: MNConsumer<CommandError> = ActionResultConsumer(15),
    )
    {
        // the space can neither be joined nor requested, so the member is only informed
        if(isAccessGated == false && isJoinable == false)
        {
            // Example: isAccessGated false and isJoinable false lands here with a single Cancel
            // button. If either flag is true, the join branch is taken instead.
            SmallDialog.showInfo(
                MNString.fromStringRes(R.string.title_contact_us),
                MNString.fromStringRes(R.string.post_card_not_member_and_no_access, spaceName),
                MNString.fromStringRes(R.string.cancel),
                IntArgAction(29),
            )
        }
        else
        {
            // Cancel uses JoinDialogAction(0). Join now is wired to SpaceAboutAction, which
            // receives routeToNetworkAbout, the space id and both callbacks, so success and error
            // handling live there.
            SmallDialog.showInfo(
                MNString.fromStringRes(R.string.join_space_title),
                MNString.fromStringRes(R.string.join_space_body, spaceName),
                MNString.fromStringRes(R.string.cancel),
                JoinDialogAction(0),
                MNString.fromStringRes(R.string.join_now),
                SpaceAboutAction(
                    routeToNetworkAbout,
                    spaceId,
                    onSuccess,
                    onError,
                )
            )
        }
    }

    // The builder is created without an explicit LegacySmallDialog, so nothing here keeps a
    // reference to the dialog. Cancel has no action. Join now runs SolmeBexAction with the space
    // type, the id and the caller's action.
    @JvmStatic
    fun showJoinSpaceDialog(
        string: MNString,
        spaceType: String,
        id: Long,
        action: MNAction
    )
    {
        SmallDialogBuilder().apply {
            withTitle(R.string.join_space_title)
            withSubtitle(MNString.fromStringRes(R.string.join_space_confirmation_body, string))
            withGutters(
                ActionWithTitle(R.string.cancel),
                ActionWithTitle(R.string.join_now, SolmeBexAction(spaceType, id, action, 0))
            )
        }.show()
    }

    // Both buttons concern removal. The "remain" button goes to FetchResultRunnable with selector
    // 5 and name1, while the remove button goes to ActionTask(3) with both name and name1. name is
    // used only by ActionTask.
    @JvmStatic
    fun showMemberRemoveDialog(
        person: Person,
        name: String,
        id: Long?,
        name1: String
    )
    {
        SmallDialogBuilder().apply {
            withTitle(
                MNString.fromStringRes(
                    R.string.member_quick_menu_more_remove_member_confirmation,
                    person.firstName
                )
            )
            withGutters(
                ActionWithTitle(
                    R.string.member_quick_menu_more_remove_member_remain, FetchResultRunnable(person, id, name1, 5)
                ),
                ActionWithTitle(
                    R.string.member_quick_menu_more_remove_member,
                    ActionTask(3, person, name, id, name1)
                )
            )
        }.show()
    }

    // Four rows are added in a fixed order, all backed by FetchResultRunnable with the same
    // person, id and name. Only the trailing selector differs, running 1 through 4. Selector 0 is
    // used by addReportAction and 5 by showMemberRemoveDialog.
    @JvmStatic
    fun showMemberSettingsDialog(person: Person, id: Long?, name: String)
    {
        SmallDialogBuilder().apply {
            withTitle(
                MNString.fromStringRes(
                    R.string.member_profile_dialog_title_fmt,
                    person.firstName
                )
            )
            addAction(
                ActionWithTitle(
                    R.string.member_quick_menu_more_update_access,
                    FetchResultRunnable(person, id, name, 1)
                )
            )
            addAction(
                ActionWithTitle(
                    R.string.member_quick_menu_more_update_badges,
                    FetchResultRunnable(person, id, name, 2)
                )
            )
            addAction(
                ActionWithTitle(
                    R.string.member_quick_menu_more_update_member_fields,
                    FetchResultRunnable(person, id, name, 3)
                )
            )
            addAction(
                ActionWithTitle(R.string.export_CSV, FetchResultRunnable(person, id, name, 4))
            )
        }.show()
    }

    // The mute row appears only when CONVERSATION_MUTING is on and, inside
    // addConversationMuteAction, only for a non-negative id. The chat settings row is added every
    // time.
    @JvmStatic
    fun showAllMemberChatConversationMoreMenu(
        conversationId: Long,
        isMuted: Boolean,
        onSelectionTapped: MNConsumer<String>
    )
    {
        val isConversationMutingEnabled = Network.current()
            .isFeatureFlagEnabled(FeatureFlag.CONVERSATION_MUTING)

        SmallDialogBuilder().apply {
            if (isConversationMutingEnabled)
            {
                addConversationMuteAction(conversationId, isMuted, this, onSelectionTapped)
            }

            addAction(
                ActionWithTitle(
                    R.string.chat_settings,
                    NavigationAction(0)
                )
            )
            withCancelIfGutterEmpty(true)
        }.show()
    }

    // The mute and remove rows require the conversation to be found in Conversations and to be
    // non-empty. For an unknown or empty conversation, chat settings is the only listed row.
    // Example: an id that findConversationById cannot resolve gives a one-row menu.
    @JvmStatic
    fun showGroupConversationMoreMenu(
        conversationId: Long,
        isMuted: Boolean,
        onSelectionTapped: MNConsumer<String>
    )
    {
        SmallDialogBuilder().apply {
            // The lookup runs inside apply, so it reflects the conversation at the moment the menu
            // is built, not when a row is tapped.
            val conversation = Conversations.findConversationById(conversationId)
            val isConversationMutingEnabled = Network.current()
                .isFeatureFlagEnabled(FeatureFlag.CONVERSATION_MUTING)

            if (conversation != null && !conversation.isEmpty())
            {
                if (isConversationMutingEnabled)
                {
                    addConversationMuteAction(conversationId, isMuted, this, onSelectionTapped)
                }

                // Negative ids get no remove row. The same >= 0 test guards the mute row inside
                // addConversationMuteAction.
                if (conversationId >= 0)
                {
                    addAction(
                        ActionWithTitle(
                            R.string.remove_conversation,
                            SessionAction(conversationId, onSelectionTapped, 0)
                        )
                    )
                }
            }

            addAction(
                ActionWithTitle(
                    R.string.chat_settings,
                    NavigationAction(5)
                )
            )
            withCancelIfGutterEmpty(true)
        }.show()
    }

    // Starts with a follow or unfollow row for the person whatever the conversation state is. It
    // then applies the same mute and remove rules as the group menu, and ends with More and chat
    // settings.
    @JvmStatic
    fun showPairConversationMoreMenu(
        person: Person,
        conversationId: Long,
        isMuted: Boolean,
        onSelectionTapped: MNConsumer<String>
    )
    {
        SmallDialogBuilder().apply {
            val conversation = Conversations.findConversationById(conversationId)
            val isConversationMutingEnabled = Network.current()
                .isFeatureFlagEnabled(FeatureFlag.CONVERSATION_MUTING)
            val hasConversation = conversation != null && !conversation.isEmpty()

            addMemberFollowToggleAction(person, this, onSelectionTapped)

            if (hasConversation)
            {
                if (isConversationMutingEnabled)
                {
                    addConversationMuteAction(conversationId, isMuted, this, onSelectionTapped)
                }

                if (conversationId >= 0)
                {
                    addAction(
                        ActionWithTitle(
                            R.string.remove_conversation,
                            SessionAction(conversationId, onSelectionTapped, 0)
                        )
                    )
                }
            }

            // This call passes the callback second and the conversation id third.
            // showMemberMoreOptions passes a space context id second and the callback third, so
            // the two calls resolve to different SpaceDialogAction constructors.
            addAction(
                ActionWithTitle(
                    R.string.more,
                    SpaceDialogAction(
                        person,
                        onSelectionTapped,
                        conversationId
                    )
                )
            )

            addAction(
                ActionWithTitle(
                    R.string.chat_settings,
                    NavigationAction(3)
                )
            )
            withCancelIfGutterEmpty(true)
        }.show()
    }

    // The mute row here is not gated on the CONVERSATION_MUTING flag or on the conversation
    // existing. Only the id >= 0 check inside addConversationMuteAction applies, and chat settings
    // follows.
    @JvmStatic
    fun showThreadConversationMoreMenu(
        conversationId: Long,
        isMuted: Boolean,
        onSelectionTapped: MNConsumer<String>
    )
    {
        SmallDialogBuilder().apply {
            addConversationMuteAction(conversationId, isMuted, this, onSelectionTapped)

            addAction(
                ActionWithTitle(
                    R.string.chat_settings,
                    NavigationAction(2)
                )
            )
            withCancelIfGutterEmpty(true)
        }.show()
    }

    // The label and selector come from the current user's blacklist: a blacklisted person gets
    // unblock with selector 2, anyone else gets block with 3. The state is read once while
    // building, so the row shows the state at the time the menu opened.
    @JvmStatic
    fun addMemberBlockToggleAction(
        person: Person,
        builder: SmallDialogBuilder,
        onSelectionTapped: MNConsumer<String>,
    )
    {
        if (User.current().hasBlacklistedMember(person.id))
        {
            builder.addAction(
                ActionWithTitle(
                    MNString.fromStringRes(R.string.member_quick_menu_unblock_member, person.firstName),
                    AttachClickListener(person, onSelectionTapped, 2)
                )
            )
        }
        else
        {
            builder.addAction(
                ActionWithTitle(
                    MNString.fromStringRes(R.string.member_quick_menu_block_member, person.firstName),
                    AttachClickListener(person, onSelectionTapped, 3)
                )
            )
        }
    }

    // Has the same shape as the block toggle but is driven by hasFollowedMember: followed gives
    // unfollow with selector 0, otherwise follow with 1. AttachClickListener selectors 0 to 3 are
    // split between this method and addMemberBlockToggleAction.
    @JvmStatic
    fun addMemberFollowToggleAction(
        person: Person,
        builder: SmallDialogBuilder,
        onSelectionTapped: MNConsumer<String>,
    )
    {
        if (User.current().hasFollowedMember(person.id))
        {
            builder.addAction(
                ActionWithTitle(
                    MNString.fromStringRes(R.string.member_quick_menu_unfollow_member, person.firstName),
                    AttachClickListener(person, onSelectionTapped, 0)
                )
            )
        }
        else
        {
            builder.addAction(
                ActionWithTitle(
                    MNString.fromStringRes(R.string.follow_member, person.firstName),
                    AttachClickListener(person, onSelectionTapped, 1)
                )
            )
        }
    }

    // The rows are the follow toggle, video chat if the person can chat with the current user,
    // share profile unless the person is the current user, then More, which carries the space
    // context id.
    @JvmStatic
    fun showMemberMoreOptions(
        person: Person,
        spaceContextId: Long,
        onSelectionTapped: MNConsumer<String>
    )
    {
        SmallDialogBuilder().apply {

            addMemberFollowToggleAction(person, this, onSelectionTapped)

            if (person.canChatWithCurrentUser())
            {
                addAction(
                    ActionWithTitle(
                        R.string.start_video_chat,
                        MemberAction(person, 4)
                    )
                )
            }

            // The current user's own profile does not get the share-profile row.
            if (!person.isCurrentUser())
            {
                addAction(
                    ActionWithTitle(
                        R.string.share_profile,
                        MemberAction(person, 5)
                    )
                )
            }

            addAction(
                ActionWithTitle(
                    R.string.more,
                    SpaceDialogAction(
                        person,
                        spaceContextId,
                        onSelectionTapped
                    )
                )
            )

            withCancelIfGutterEmpty(true)

        }.show()
    }

    // Update RSVP is added every time. Message attendees appears only when the card allows
    // messaging, and the filtered calendar only for recurring events.
    @JvmStatic
    fun showRsvpMembersListMoreMenu(
        card: EventCard,
        preSelectedOption: RsvpResponse,
        onShowFilteredCalendar: MNConsumer<String>
    )
    {
        SmallDialogBuilder().apply {
            addAction(
                ActionWithTitle(
                    R.string.update_rsvp,
                    EventCardDialogAction(card, 1)
                )
            )

            if (card.canCurrentUserMessage)
            {
                // preSelectedOption is used only by this row, through MultiActionCallback selector
                // 17.
                addAction(
                    ActionWithTitle(
                        R.string.message_attendees,
                        MultiActionCallback(card, preSelectedOption, 17)
                    )
                )
            }

            if (card.isRecurring)
            {
                addAction(
                    ActionWithTitle(
                        R.string.show_filtered_calendar,
                        EventCalendarAction(card, onShowFilteredCalendar)
                    )
                )
            }

            withCancelIfGutterEmpty(true)

        }.show()
    }

    // The title comes from RepeatEventAction for the same action value that picks the rows. action
    // == 2 gives "this event only" then "this and following". Any other value gives "all events"
    // then "this event only".
    @JvmStatic
    fun showSingleVsAllInstanceDialog(
        action: Int,
        isTerminalAction: Boolean,
        onSingleEventClickHandler: MNAction,
        onAllEventsClickHandler: MNAction
    )
    {
        SmallDialogBuilder().apply {
            withTitle(RepeatEventAction.getDisplayString(action))
            if (action == 2)
            {
                // The arrow on "this event only" appears when isTerminalAction is false. The "this
                // and following" row below passes true, so it carries the arrow regardless of
                // isTerminalAction.
                addAction(
                    ActionWithTitle(
                        MNString.fromStringRes(R.string.this_event_only)
                            .withConditionalDownArrow(!isTerminalAction),
                        onSingleEventClickHandler
                    )
                )
                addAction(
                    ActionWithTitle(
                        MNString.fromStringRes(R.string.this_and_following_events)
                            .withConditionalDownArrow(true),
                        onAllEventsClickHandler
                    )
                )
            }
            else
            {
                // In this branch both rows use !isTerminalAction for the arrow. The caller's two
                // handlers keep their meaning even though the row order differs from the branch
                // above.
                addAction(
                    ActionWithTitle(
                        MNString.fromStringRes(R.string.all_events)
                            .withConditionalDownArrow(!isTerminalAction),
                        onAllEventsClickHandler
                    )
                )
                addAction(
                    ActionWithTitle(
                        MNString.fromStringRes(R.string.this_event_only)
                            .withConditionalDownArrow(!isTerminalAction),
                        onSingleEventClickHandler
                    )
                )
            }
        }.show()
    }

    // Two fixed rows: a feed download through NavigationAction(6), and a share row. The share
    // row's label names the person unless the person is the current user.
    @JvmStatic
    fun showProfileEventsListMoreMenu(
        person: Person
    )
    {
        SmallDialogBuilder().apply {

            addAction(
                ActionWithTitle(
                    R.string.download_calendar_feed,
                    NavigationAction(6)
                )
            )

            addAction(
                ActionWithTitle(
                    if (person.isCurrentUser())
                        MNString.fromStringRes(R.string.share_calendar_feed)
                    else
                        MNString.fromStringRes(
                            R.string.share_member_calendar_feed,
                            person.firstName
                        ),
                    MemberAction(person, 3),
                )
            )

            withCancelIfGutterEmpty(true)

        }.show()
    }

    // A fixed four-row menu. Each row is a MultiCaseAction with consecutive selectors 14 to 17
    // sharing onDismiss, and no dismiss listener is attached to the dialog.
    @JvmStatic
    fun showProcessingPostMoreMenu(card: PostCard, onDismiss: MNConsumer<MoreMenuResult>)
    {
        val dialog = LegacySmallDialog()
        SmallDialogBuilder(dialog).apply {
            addAction(
                ActionWithTitle(
                    R.string.post_more_menu_full_details,
                    MultiCaseAction(14, onDismiss)
                )
            )
            addAction(
                ActionWithTitle(
                    MNString.fromStringRes(R.string.menu_new_post_option_more, card.postTypeFriendly),
                    MultiCaseAction(15, onDismiss)
                )
            )
            addAction(
                ActionWithTitle(
                    MNString.fromStringRes(R.string.remove_post, card.postTypeFriendly),
                    MultiCaseAction(16, onDismiss)
                )
            )
            addAction(
                ActionWithTitle(
                    R.string.promote_content,
                    MultiCaseAction(17, onDismiss)
                )
            )
        }.show()
    }

    // Non-members never reach the menu. For members, rows are added in a fixed order, each behind
    // its own condition: reactions or cheer, comments, add to calendar, favorite, mute, message
    // attendees, edit settings, edit, pin, share and more. Reordering the addAction calls reorders
    // the menu.
    @JvmStatic
    fun showRootMoreMenu(
        context: Context,
        card: PostCard,
        feedContext: Int,
        onDismiss: MNConsumer<MoreMenuResult>
    )
    {
        // non-members are asked to join the owning space instead of seeing the menu
        if (!card.owningSpaceTag.isMember)
        {
            // Under PRIVACY_BREAKDOWN, the about-page flow is used with the tag's gating and
            // joinable flags. Otherwise the deprecated direct-join dialog is used, with
            // PostDetailAction built from the context, card, feed context and onDismiss as its
            // success action.
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN))
            {
                showJoinViaAboutPageOfOwningSpaceDialog(
                    spaceId = card.owningSpaceTag.id,
                    spaceName = card.owningSpaceTag.name,
                    isAccessGated = card.owningSpaceTag.isAccessGated,
                    isJoinable = card.owningSpaceTag.isJoinable,
                    routeToNetworkAbout = false,
                    onSuccess = JoinDialogAction(1),
                    onError = ErrorConsumer(3)
                )
            }
            else
            {
                showJoinOwningSpaceDialog(
                    tag = card.owningSpaceTag,
                    onSuccess = PostDetailAction(context, card, feedContext, onDismiss, 0)
                )
            }
            // The method returns without building the menu. On this path, onDismiss is reachable
            // only through PostDetailAction in the non-flag branch.
            return
        }

        // One instance is handed to MoreMenuDismissListener and to each favorite or mute
        // PostMoreMenuAction, so the listener and those actions read and write the same value. It
        // starts at 0 for every menu opening.
        val onMoreMenuDismiss = AtomicInteger(0)

        val dialog = LegacySmallDialog().apply {
            // Attached before any row is built. The listener gets selector 0 here and selector 1
            // in showAdditionalMoreMenu.
            addOnDismissListener(MoreMenuDismissListener(onMoreMenuDismiss, onDismiss, 0))
        }

        SmallDialogBuilder(dialog).apply {
            // Course items get no reaction or cheer row, and neither does any card with cheering
            // disabled.
            if (!card.isCourseItem
                && card.cheeringEnabled
            )
            {
                // With EMOJI_REACTIONS_IN_POSTS_AND_COMMENTS on, the row is an add-reactions entry
                // through MultiCaseAction(18). Otherwise it is a cheer or uncheer toggle whose
                // label follows hasCurrentUserCheered.
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.EMOJI_REACTIONS_IN_POSTS_AND_COMMENTS))
                {
                    addAction(
                        ActionWithTitle(
                            R.string.post_more_menu_add_reactions,
                            MultiCaseAction(18, onDismiss)
                        )
                    )
                }
                else
                {
                    addAction(
                        ActionWithTitle(
                            when (card.hasCurrentUserCheered)
                            {
                                true -> R.string.post_more_menu_uncheer
                                else -> R.string.post_more_menu_cheer
                            },
                            CheerAction(5, onDismiss, card)
                        )
                    )
                }
            }

            // course items only offer comments on lessons that have comments enabled
            if (!card.isCourseItem
                || ((card as? CourseItemCard)?.isCourseLesson() == true
                    && (card as CourseItemCard).commentsEnabled)
            )
            {
                // Non-course cards pass the first test. For a course item, the row needs a lesson
                // with commentsEnabled. Example: a course item that is not a lesson gets no
                // comments row. This PostContextAction call passes feedContext first, unlike the
                // More row below.
                addAction(
                    ActionWithTitle(
                        R.string.comments,
                        PostContextAction(feedContext, onDismiss, card)
                    )
                )
            }

            // eventCard is null for non-event cards, and isEvent mirrors that, so the !! uses
            // below run only after the cast succeeded.
            val eventCard = card as? EventCard
            val isEvent = eventCard != null

            if (isEvent)
            {
                // event.isRecurring decides whether the calendar label carries a down arrow.
                val event = eventCard!!.event
                addAction(
                    ActionWithTitle(
                        MNString.fromStringRes(R.string.event_card_more_menu_add_to_calendar_option_text)
                            .withConditionalDownArrow(event.isRecurring),
                        ShareDispatchAction(event, 4)
                    )
                )
            }

            val isFavorite = card.hasCurrentUserBookmarked
            // Add or remove wording follows hasCurrentUserBookmarked, and the noun formatted into
            // it is chosen just below.
            val favoriteMenuStringRes = if(isFavorite)
                R.string.post_more_menu_add_to_favorites_remove_text
            else
                R.string.post_more_menu_add_to_favorites_add_text

            // Course items take the noun from the owning space's course feature, in singular form
            // for the post's prompt type, which needs a SolmeBex.get lookup for every course card.
            // Other cards use postTypeFriendly.
            val favoriteLabel = if (card.isCourseItem)
            {
                val space = SolmeBex.get(card.owningSpaceId)
                val feature = space.courseFeature
                feature.getPostSiloPart(
                    card.post.promptType,
                    SiloData.SiloPart.SINGULAR
                )
            }
            else
            {
                card.postTypeFriendly
            }

            // The favorite row is added for every member card regardless of type. It uses
            // PostMoreMenuAction selector 4 and shares onMoreMenuDismiss with the mute row.
            addAction(
                ActionWithTitle(
                    MNString.fromStringRes(favoriteMenuStringRes, favoriteLabel),
                    PostMoreMenuAction(onMoreMenuDismiss, card, onDismiss, 4),
                )
            )

            // Mute is not offered on course items. The label follows hasCurrentUserMuted, and the
            // action uses selector 5 with the same shared AtomicInteger.
            if (!card.isCourseItem)
            {
                val isMuted = card.hasCurrentUserMuted
                val muteMenuStringRes = if(isMuted)
                    R.string.post_more_menu_mute_unmute
                else
                    R.string.post_more_menu_mute_mute

                addAction(
                    ActionWithTitle(
                        MNString.fromStringRes(muteMenuStringRes, card.postTypeFriendly),
                        PostMoreMenuAction(onMoreMenuDismiss, card, onDismiss, 5),
                    )
                )
            }
            // Needs both messaging permission and RSVP enabled on the event. Checking eventCard
            // through the ?. chain lets eventCard be used without !! inside the block.
            if (eventCard?.canCurrentUserMessage == true && eventCard.event.rsvpEnabled)
            {
                addAction(
                    ActionWithTitle(
                        MNString.fromStringRes(R.string.message_attendees)
                            .withConditionalDownArrow(eventCard.event.isRecurring),
                        PostCardAction(card, 11)
                    )
                )
            }

            // Event settings editing. As with the attendees row, the down arrow marks recurring
            // events.
            if (eventCard?.canCurrentUserEditSettings == true)
            {
                addAction(
                    ActionWithTitle(
                        MNString.fromStringRes(R.string.edit_settings)
                            .withConditionalDownArrow(eventCard.event.isRecurring),
                        PostCardAction(card, 12)
                    )
                )
            }

            if (card.canCurrentUserEdit)
            {
                // True only for recurring events. The same value drives the label arrow and is
                // passed to PostMenuAction.
                val hasDownArrow = eventCard?.event?.isRecurring == true
                addAction(
                    ActionWithTitle(
                        MNString.fromStringRes(R.string.edit)
                            .withConditionalDownArrow(hasDownArrow),
                        PostMenuAction(card, hasDownArrow, onDismiss)
                    )
                )
            }

            // Pinning shares the edit permission but excludes the three post types listed.
            // Example: an editable "introduction" post gets Edit but not Pin to.
            if (card.canCurrentUserEdit &&
                card.postType != "space_page" &&
                card.postType != "event_page" &&
                card.postType != "introduction")
            {
                addAction(
                    ActionWithTitle(
                        R.string.pin_to,
                        PostCardAction(card, 13)
                    )
                )
            }

            // Course lessons get no share row, and other cards need canCurrentUserShare. Recurring
            // events use ShareEventInstanceAction, and everything else goes through
            // ActionDispatcher selector 8 with onDismiss.
            if ((card as? CourseItemCard)?.isCourseLesson() != true
                    && card.canCurrentUserShare)
            {
                if (isEvent && eventCard!!.isRecurring)
                {
                    addAction(
                        ActionWithTitle(
                            R.string.share_event_instance,
                            ShareEventInstanceAction(context, card, 2)
                        )
                    )
                }
                else
                {
                    addAction(
                        ActionWithTitle(
                            R.string.share_content,
                            ActionDispatcher(context, card, 8, onDismiss)
                        )
                    )
                }
            }

            if (!card.isCourseItem)
            {
                // This PostContextAction call passes the card first, which selects a different
                // constructor from the comments row above. Course items do not get this row.
                addAction(
                    ActionWithTitle(
                        R.string.more,
                        PostContextAction(card, feedContext, onDismiss)
                    )
                )
            }

            // show is called inside apply rather than chained after it, and the dialog already has
            // its dismiss listener at this point.
            show()
        }
    }

    // A second-level post menu with no membership check. Rows for someone else's post are each
    // guarded by isCurrentUserPost, so for the user's own post only remove (if deletable) and
    // report post can appear.
    @JvmStatic
    fun showAdditionalMoreMenu(
        card: PostCard,
        feedContext: Int,
        onDismiss: MNConsumer<MoreMenuResult>
    )
    {
        // Computed before building. When the feed context is not valid, the context-dependent row
        // for others' posts is left out.
        val isCallContextValid = FeedContext.isValidContext(feedContext)
        val onMoreMenuDismiss = AtomicInteger(0)

        val dialog = LegacySmallDialog().apply {
            addOnDismissListener(MoreMenuDismissListener(onMoreMenuDismiss, onDismiss, 1))
        }

        SmallDialogBuilder(dialog).apply {
            if (card.canCurrentUserDelete)
            {
                // The down arrow appears only for recurring event cards. This PostMoreMenuAction
                // overload takes the card first and no selector, unlike the selector-based rows
                // below.
                addAction(
                    ActionWithTitle(
                        MNString.fromStringRes(
                            R.string.remove_post,
                            card.postTypeFriendly
                        ).withConditionalDownArrow(card is EventCard && card.isRecurring),
                        PostMoreMenuAction(card, onMoreMenuDismiss, onDismiss)
                    )
                )
            }

            if (!card.isCurrentUserPost())
            {
                // Block post and block creator use PostMoreMenuAction selectors 0 and 1, sharing
                // onMoreMenuDismiss with the menu's dismiss listener.
                addAction(
                    ActionWithTitle(
                        MNString.fromStringRes(
                            R.string.menu_new_post_option_block,
                            card.postTypeFriendly
                        ),
                        PostMoreMenuAction(onMoreMenuDismiss, card, onDismiss, 0)
                    )
                )
            }

            if (!card.isCurrentUserPost())
            {
                addAction(
                    ActionWithTitle(
                        MNString.fromStringRes(
                            R.string.block_member,
                            card.creator.firstName
                        ),
                        PostMoreMenuAction(onMoreMenuDismiss, card, onDismiss, 1)
                    )
                )
            }

            if (!card.isCurrentUserPost())
            {
                // The report row needs a Person, which is built from the card's creator. It passes
                // the post id and the fixed name "Post" to addReportAction.
                val person = Person.create(card.creator)
                addReportAction(this, person, card.postId, "Post")
            }

            if (!card.isCurrentUserPost() && isCallContextValid)
            {
                addAction(
                    ActionWithTitle(
                        MNString.fromStringRes(R.string.menu_new_post_option_edit, card.postTypeFriendly),
                        PostMoreMenuAction(onMoreMenuDismiss, card, onDismiss, 2)
                    )
                )
            }

            // Added unconditionally, so this menu has at least one row.
            addAction(
                ActionWithTitle(
                    MNString.fromStringRes(R.string.report_post, card.postTypeFriendly),
                    PostCardAction(card, 0)
                )
            )

            show()
        }
    }

    @JvmStatic
    fun showBoostReachedLimitForMemberJoin(
        error: CommandError,
        onDismiss: MNAction? = null
    )
    {
        // The dismiss listener carries onDismiss. The error message becomes the title and a fixed
        // warning string the subtitle.
        val dialog = LegacySmallDialog().apply {
            addOnDismissListener(DialogDismissAction(1, onDismiss))
        }
        SmallDialogBuilder(dialog).apply {
            withTitle(error.message)
            withSubtitle(R.string.warning_maximum_boosted_members)
            withGutter(ActionWithTitle(R.string.okay))
        }.show()
    }

    // The right gutter's label depends on whether the network can upgrade its billing plan. Its
    // action is ShareDispatchAction with onPreUpgradeNavigation either way.
    fun showBoostReachedLimitToHost(
        error: CommandError,
        onDismiss: MNAction? = null,
        onPreUpgradeNavigation: MNResult<Boolean>? = null
    )
    {
        // The LegacySmallDialog is created inline so the dismiss listener is attached before the
        // builder wraps it.
        SmallDialogBuilder(LegacySmallDialog().apply {
            addOnDismissListener(DialogDismissAction(3, onDismiss))
        }).apply {
            withTitle(R.string.boost_limit_reached_title)
            withSubtitle(error.message)
            withGutters(
                ActionWithTitle(R.string.not_now),
                ActionWithTitle(
                    if (Network.current().canUpgradeBillingPlan)
                        R.string.settings_upgrade_subscription
                    else
                        R.string.learn_more,
                    ShareDispatchAction(onPreUpgradeNavigation, 2)
                )
            )
        }.show()
    }

    @JvmStatic
    fun showBoostContextualError(
        error: CommandError,
        suppressDefaultError: Boolean = false,
        onDismiss: MNAction? = null,
        onPreUpgradeNavigation: MNResult<Boolean>? = null
    )
    {
        // Routes on error.status. 402 shows the host limit dialog, 422 shows an unable-to-complete
        // dialog, and anything else shows the generic error unless suppressDefaultError is set.
        // Example: status 500 with suppressDefaultError true only runs onDismiss.
        when (error.status)
        {
            402 ->
            {
                showBoostReachedLimitToHost(
                    error = error,
                    onDismiss = onDismiss,
                    onPreUpgradeNavigation = onPreUpgradeNavigation
                )
            }
            422 ->
            {
                // The error message is the subtitle here, under a fixed title, and onDismiss is
                // attached through the dismiss listener.
                SmallDialogBuilder(LegacySmallDialog().apply {
                    addOnDismissListener(DialogDismissAction(6, onDismiss))
                }).apply {
                    withTitle(R.string.unable_to_complete_boost)
                    withSubtitle(error.message)
                    withGutter(ActionWithTitle(R.string.okay))
                }.show()
            }
            else ->
            {
                when (suppressDefaultError)
                {
                    // onDismiss is run directly with no dialog shown. When onDismiss is null,
                    // nothing happens.
                    true -> onDismiss?.run()
                    else -> showError(error, onDismiss)
                }
            }
        }
    }

    @JvmStatic
    fun showCommentDeleteConfirm(onConfirm: MNAction)
    {
        // The dialog is kept so that Cancel can dismiss it through DismissDialogAction. Remove
        // runs onConfirm through DispatchAction(17).
        val dialog = LegacySmallDialog()
        SmallDialogBuilder(dialog).apply {
            withTitle(R.string.post_remove_comment_confirm)
            withGutters(
                ActionWithTitle(R.string.cancel, DismissDialogAction(dialog, 0)),
                ActionWithTitle(R.string.remove, DispatchAction(17, onConfirm))
            )
            Timber.d("Showing Comment Delete Confirmation...")
        }.show()
    }

    fun showCommentMoreDialog(
        context: Context,
        card: PostCard,
        comment: Comment,
        onEdit: MNAction,
        onReply: MNAction,
        onDelete: MNAction
    )
    {
        val dialog = LegacySmallDialog()
        SmallDialogBuilder(dialog).apply {
            // True for hosts or moderators of the owning space and for the user's own comment, and
            // it gates the edit and remove rows. Example: a moderator viewing someone else's
            // comment sees share, edit, reply, remove and more.
            val canAdmin = card.owningSpaceTag.isHostOrModerator || comment.isUserComment

            // Share and reply are added every time. More is added only for other people's
            // comments.
            addAction(ActionWithTitle(R.string.share_content, ShareCommentAction(context, comment, 0)))

            if (canAdmin)
            {
                addAction(ActionWithTitle(R.string.edit, DispatchAction(13, onEdit)))
            }

            addAction(ActionWithTitle(R.string.reply, DispatchAction(14, onReply)))

            if (canAdmin)
            {
                addAction(ActionWithTitle(R.string.remove, DispatchAction(15, onDelete)))
            }

            if (!comment.isUserComment)
            {
                addAction(ActionWithTitle(R.string.more, ShareDispatchAction(comment, 3)))
            }

            Timber.d("Showing Comment More Dialog...")
        }.show()
    }

    fun showNoPlanToggleDuringTrialDialog(oppositePlan: PlanData)
    {
        SmallDialogBuilder().apply {
            withTitle(R.string.change_plan_trial_invalid)
            // The opposite plan's interval text is lower-cased before being formatted into the
            // message.
            withSubtitle(MNString.fromStringRes(
                R.string.change_plan_trial_invalid_message,
                oppositePlan.intervalText.withLowerCase()))
            withGutter(ActionWithTitle(R.string.okay))
        }.show()
    }

    @JvmStatic
    fun showDraftDirtyDiscardDialog(onDiscard: MNAction, onKeep: MNAction)
    {
        val dialog = LegacySmallDialog()
        SmallDialogBuilder(dialog).apply {
            withTitle(R.string.dialog_message_discard_changes)
            // Keep is the left gutter and Discard the right. Each wraps the caller's action in
            // DispatchAction with its own selector.
            withGutters(
                ActionWithTitle(R.string.keep, DispatchAction(18, onKeep)),
                ActionWithTitle(R.string.discard, DispatchAction(20, onDiscard))
            )
        }.show()
    }

    @JvmStatic
    fun showPromptDismissDialog(handler: SubscriptionHandler, promptId: String, onDismissed: MNAction)
    {
        val builder = SmallDialogBuilder()
        // One error consumer is shared by both rows. The rows differ only in their final selector,
        // 0 and 1.
        val onError = ActionResultConsumer(16)
        builder.addAction(
            ActionWithTitle(
                R.string.dismiss_prompt_for_now,
                DismissPromptAction(handler, promptId, onDismissed, onError, 0)
            )
        )
        builder.addAction(
            ActionWithTitle(
                R.string.dismiss_prompt_forever,
                DismissPromptAction(handler, promptId, onDismissed, onError, 1)
            )
        )
        builder.show()
    }

    /**
     * The composer's create menu (PostFragment.CreateMenuChoice values): a quick post, a question,
     * and the three poll kinds, each offered only when the user may create that type in [space].
     */
    fun showCreateMenu(fragment: com.syrino.android.ui.fragments.MBFragment, space: Tag, onChoice: (Int) -> Unit)
    {
        // Returns early when the fragment is not attached, so no dialog is built for a detached
        // fragment.
        if (!fragment.isAdded) return
        SmallDialogBuilder().apply {
            // Values passed to onChoice: 0 when "tip" may be created, and 1, 5, 6 and 7 when
            // "poll" may be created. If neither permission holds, the builder has no actions and
            // takeIf skips show.
            if (User.current().canCreate(space, "tip"))
            {
                addAction(ActionWithTitle(R.string.post, MNAction { onChoice(0) }))
            }
            if (User.current().canCreate(space, "poll"))
            {
                addAction(ActionWithTitle(R.string.post_type_question, MNAction { onChoice(1) }))
                addAction(ActionWithTitle(R.string.poll_type_recommendation, MNAction { onChoice(5) }))
                addAction(ActionWithTitle(R.string.sliding_scale, MNAction { onChoice(6) }))
                addAction(ActionWithTitle(R.string.percentage, MNAction { onChoice(7) }))
            }
        }.takeIf { it.hasActions() }?.show()
    }

    /** Tells the user they may create no other kind of post in the space (the title tap of the composer). */
    fun showCreatePermissionsDialog(@Suppress("UNUSED_PARAMETER") space: Tag)
    {
        // Only a title and a Got it button, built with chained builder calls rather than apply.
        SmallDialogBuilder()
            .withTitle(R.string.permissions_denied_title)
            .withGutter(ActionWithTitle(R.string.got_it))
            .show()
    }

    // A DraftPoll loses the row for its current kind: "list" drops recommendation, "continuous"
    // drops sliding scale and "percentage" drops percentage. Non-poll drafts see all three.
    // Choices are reported through DialogChoiceAction with selectors 6, 7 and 8.
    fun showCreatePollMenuDialog(
        draftPost: DraftPost<out PostCard>,
        onTypeChoiceListener: MNConsumer<Int>
    )
    {
        val dialog = LegacySmallDialog()
        SmallDialogBuilder(dialog).apply {
            val isPollDraft = draftPost is DraftPoll
            // The cast after || runs only when isPollDraft is true, so it cannot throw.
            if (!isPollDraft || (draftPost as DraftPoll).pollType != "list")
            {
                addAction(
                    ActionWithTitle(
                        R.string.poll_type_recommendation,
                        DialogChoiceAction(onTypeChoiceListener, dialog, 6)
                    )
                )
            }
            if (!isPollDraft || (draftPost as DraftPoll).pollType != "continuous")
            {
                addAction(
                    ActionWithTitle(
                        R.string.sliding_scale,
                        DialogChoiceAction(onTypeChoiceListener, dialog, 7)
                    )
                )
            }
            if (!isPollDraft || (draftPost as DraftPoll).pollType != "percentage")
            {
                addAction(
                    ActionWithTitle(
                        R.string.percentage,
                        DialogChoiceAction(onTypeChoiceListener, dialog, 8)
                    )
                )
            }
        }.takeIf { it.hasActions() }?.show()
    }

    // Each row needs the user's permission in the draft's owning space, resolved with fallback.
    // Choices 1 to 5 go through DialogChoiceAction with the dialog. When no row qualifies, takeIf
    // skips show.
    fun showCreatePostMenuDialog(
        draftPost: DraftPost<out PostCard>,
        onTypeChoiceListener: MNConsumer<Int>
    )
    {
        val owningSpaceTag = draftPost.owningSpaceTagWithFallback
        val dialog = LegacySmallDialog()
        SmallDialogBuilder(dialog).apply {
            // The tip row is hidden when the draft is already a tip, even if the user may create
            // tips.
            if (draftPost.postType != "tip" && User.current()
                    .canCreate(owningSpaceTag, "tip")
            )
            {
                addAction(
                    ActionWithTitle(
                        R.string.tip,
                        DialogChoiceAction(onTypeChoiceListener, dialog, 1)
                    )
                )
            }
            if ((draftPost !is DraftPoll || (draftPost as DraftPoll).pollType != "") && User.current()
                    .canCreate(owningSpaceTag, "poll")
            )
            {
                addAction(
                    ActionWithTitle(
                        R.string.poll,
                        DialogChoiceAction(onTypeChoiceListener, dialog, 2)
                    )
                )
            }
            if (User.current().canCreate(owningSpaceTag, "event"))
            {
                addAction(
                    ActionWithTitle(
                        R.string.event,
                        DialogChoiceAction(onTypeChoiceListener, dialog, 3)
                    )
                )
            }
            if (User.current().canCreate(owningSpaceTag, "article"))
            {
                addAction(
                    ActionWithTitle(
                        R.string.article,
                        DialogChoiceAction(onTypeChoiceListener, dialog, 4)
                    )
                )
            }
            if (User.current().canCreate(owningSpaceTag, "poll"))
            {
                addAction(
                    ActionWithTitle(
                        R.string.rsvp,
                        DialogChoiceAction(onTypeChoiceListener, dialog, 5)
                    )
                )
            }
        }.takeIf { it.hasActions() }?.show()
    }

    fun showFailedReconnectLivestream(onNext: MNAction, onCancel: MNAction)
    {
        SmallDialogBuilder().apply {
            withTitle(R.string.reconnect)
            withSubtitle(R.string.reconnect_failed)
            // Cancel and Try again wrap the caller's callbacks in DispatchAction with selectors 8
            // and 9.
            withGutters(
                ActionWithTitle(R.string.cancel, DispatchAction(8, onCancel)),
                ActionWithTitle(R.string.try_again, DispatchAction(9, onNext))
            )
        }.show()
    }

    fun showUnableStartLivestream(onSuccess: MNAction, onCancel: MNAction)
    {
        SmallDialogBuilder().apply {
            withTitle(R.string.unable_start_video)
            // Cancel and Retry wrap the callbacks in DispatchAction with selectors 7 and 10.
            withGutters(
                ActionWithTitle(R.string.cancel, DispatchAction(7, onCancel)),
                ActionWithTitle(R.string.retry, DispatchAction(10, onSuccess))
            )
        }.show()
    }

    fun displayContentReplacementAlertDialog(
        existingMediaType: Int,
        newMediaType: Int,
        onCancel: MNAction,
        onRemoveAndContinue: MNAction
    )
    {
        SmallDialogBuilder().apply {
            // The title is derived from the existing media type. The subtitle combines the new
            // type with the existing type's text, and both come from MediaType helpers.
            withTitle(MediaType.getAlertTitleFromMediaType(existingMediaType))
            withSubtitle(
                MediaType.getAlertSubTitleFromMediaType(
                    newMediaType,
                    MediaType.getExistingMediaTypeText(existingMediaType)
                )
            )
            withGutters(
                ActionWithTitle(R.string.cancel, DispatchAction(21, onCancel)),
                ActionWithTitle(R.string.remove_and_continue, DispatchAction(22, onRemoveAndContinue))
            )
        }.show()
    }

    // All three rows receive the dialog and onFileInfo rather than onDismiss, so a chosen file
    // reaches onDismiss only through FileInfoConsumer. The dismiss listener gets onDismiss
    // directly, and both share the same isCallbackHandled instance.
    @JvmStatic
    fun showMediaChooserDialog(
        mimeTypes: Array<String> = arrayOf("*/*"),
        onDismiss: MNConsumer<MNOptional<LocalFileInfo>>
    )
    {
        val dialog = LegacySmallDialog()
        // Ref.BooleanRef is a mutable box that starts false. The listener and the consumer hold
        // the same box and therefore share one value.
        val isCallbackHandled = Ref.BooleanRef()
        dialog.addOnDismissListener(DismissCallback(isCallbackHandled, onDismiss, 1))

        val onFileInfo = FileInfoConsumer(isCallbackHandled, dialog, onDismiss, 1)

        SmallDialogBuilder(dialog).apply {
            addAction(
                ActionWithTitle(
                    R.string.take_photo,
                    CameraPermissionAction(dialog, onFileInfo, 0),
                    false
                )
            ).addAction(
                ActionWithTitle(
                    R.string.media_chooser_take_video,
                    RequestCameraAction(dialog, onFileInfo, 1),
                    false
                )
            ).addAction(
                ActionWithTitle(
                    R.string.media_chooser_open_gallery,
                    ActionDispatcher(dialog, mimeTypes, 7, onFileInfo),
                    false
                )
            ).show()
        }
    }

    // An all-image-or-video list opens the media gallery. Any other list, including an empty one,
    // launches the system ACTION_GET_CONTENT picker, with the result handled by the dialog.
    @JvmStatic
    fun showFileChooser(
        dialog: MBDialog,
        mimeTypes: Array<String>,
        onDismiss: MNConsumer<MNOptional<LocalFileInfo>>
    )
    {
        // selections made only of images and videos go through the media gallery
        if (mimeTypes.isNotEmpty() && mimeTypes.all { MimeType.isImageOrVideoType(it) })
        {
            ExternalServiceHelper.openMediaGallery(mimeTypes, dialog, onDismiss)
            return
        }

        val intent = Intent(Intent.ACTION_GET_CONTENT)
        // CATEGORY_OPENABLE restricts the picker to content that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        if (mimeTypes.isNotEmpty() && mimeTypes.first() != "*/*")
        {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        }
        // A fresh request code ties FilePickResultHandler to this launch. The handler is set
        // before startActivityForResult so it is in place when the result arrives.
        val requestCode = IdFactory.generateActivityResultRequestCode()
        dialog.setActivityResultHandler(FilePickResultHandler(requestCode, dialog, onDismiss, 0))
        dialog.startActivityForResult(intent, requestCode)
    }

    @JvmStatic
    fun showImageChooserDialog(onDismiss: MNConsumer<MNOptional<LocalFileInfo>>)
    {
        // Uses the same shared-flag setup as showMediaChooserDialog, with selector 0 on the
        // listener and consumer. Take photo is backed by RequestCameraAction(…, 0) and the gallery
        // row by CameraPermissionAction(…, 1).
        val dialog = LegacySmallDialog()
        val builder = SmallDialogBuilder(dialog)
        val isCallbackHandled = Ref.BooleanRef()
        dialog.addOnDismissListener(DismissCallback(isCallbackHandled, onDismiss, 0))

        val onFileInfo = FileInfoConsumer(isCallbackHandled, dialog, onDismiss, 0)

        builder
            .addAction(
                ActionWithTitle(
                    R.string.take_photo,
                    RequestCameraAction(dialog, onFileInfo, 0),
                    false
                )
            )
            .addAction(
                ActionWithTitle(
                    R.string.profile_change_avatar_from_gallery,
                    CameraPermissionAction(dialog, onFileInfo, 1),
                    false
                )
            )
            .show()
    }

    fun showExpiringNetworkSubscriptionDialog(bundle: BundleThinData, plan: PlanData, onResult: MNConsumer<Boolean>)
    {
        SmallDialogBuilder().apply {
            // Title and subtitle both use PaymentUtils wording for the plan plus the bundle name.
            // The subtitle also includes the current user's cancelling end date, formatted by
            // TimeKeeper.
            withTitle(MNString.fromStringRes(
                R.string.subscription_expiring_dialog_title,
                PaymentUtils.getSubscribeToOrPurchase(plan),
                bundle.name))
            withSubtitle(MNString.fromStringRes(
                R.string.subscription_expiring_dialog_subtitle,
                TimeKeeper.formatMonthDayYear(User.current().cancelingNetworkSubscriptionEndDate),
                PaymentUtils.getSubscribeToOrPurchase(plan),
                bundle.name))
            // Cancel and buy both report to onResult, through MultiCaseAction selectors 12 and 13.
            withGutters(
                ActionWithTitle(R.string.cancel, MultiCaseAction(12, onResult)),
                ActionWithTitle(PaymentUtils.getBuyButtonShortDefinitive(plan), MultiCaseAction(13, onResult))
            )
        }.show()
    }

    fun showSaveOrRevertPostDraftDialog(draftPost: DraftQuickPost, onNext: MNConsumer<Boolean>)
    {
        val builder = SmallDialogBuilder()
        builder.withTitle(R.string.exit_setup)
        // A new draft gets Save followed by Discard draft. While editing, only Revert changes
        // appears. Both use DraftPostAction, with selector 0 for save and 1 for the other row.
        if (!draftPost.isEditing())
        {
            builder.addAction(ActionWithTitle(R.string.save, DraftPostAction(draftPost, onNext, 0)))
        }

        builder.addAction(
            ActionWithTitle(
                if (draftPost.isEditing()) R.string.revert_changes else R.string.discard_draft,
                DraftPostAction(draftPost, onNext, 1)
            )
        )
        builder.show()
    }

    fun showAddWalletDialog(onDismiss: MNConsumer<WalletProvider>)
    {
        // No title and no gutters, only a subtitle and two rows. Selectors 4 and 5 go to
        // onDismiss, which consumes a WalletProvider.
        SmallDialogBuilder().apply {
            withSubtitle(R.string.wallet_add_provider)
            addAction(ActionWithTitle(R.string.wallet_connect, MultiCaseAction(4, onDismiss)))
            addAction(ActionWithTitle(R.string.wallet_scan, MultiCaseAction(5, onDismiss)))
        }.show()
    }

    fun showUnlinkWalletDialog(isActiveWallet: Boolean, onSuccess: MNAction, onCancel: MNAction)
    {
        // onCancel serves both as the dismiss listener's action and as the Cancel gutter, while
        // onSuccess is used directly. The subtitle is empty unless the wallet is the active one.
        SmallDialogBuilder(LegacySmallDialog().apply {
            addOnDismissListener(DialogDismissAction(8, onCancel))
        }).apply {
            withTitle(R.string.wallet_disconnect)
            withSubtitle(if (isActiveWallet) MNString.fromStringRes(R.string.wallet_disconnect_active) else MNString.EMPTY)
            withGutters(
                ActionWithTitle(R.string.cancel, onCancel),
                ActionWithTitle(R.string.disconnect_wallet, onSuccess)
            )
        }.show()
    }

    fun showAppAlreadyDownloadedDialog()
    {
        SmallDialogBuilder(LegacySmallDialog()).apply {
            withTitle(R.string.app_already_downloaded_title)
            // The Got it label is upper-cased before it is shown.
            withGutter(ActionWithTitle(
                MNString.fromStringRes(R.string.got_it).withUpperCase()))
        }.show()
    }

    /* endregion */

    /* region Space More Menu Dialogs */

    fun showSpaceMoreMenu(space: OwnableSpace)
    {
        val spaceId = space.id
        // A GreenRoom gets a single close row. Any other space gets notifications, then optional
        // invite, go live, chat mute, leave and management rows, in that order.
        SmallDialogBuilder(LegacySmallDialog()).apply {
            if (space is GreenRoom)
            {
                addAction(
                    ActionWithTitle(
                        MNString.fromStringRes(R.string.close_space_title),
                        OverlayDismissAction(space, spaceId, 1)
                    )
                )
            }
            else
            {
                addAction(
                    ActionWithTitle(
                        MNString.fromStringRes(R.string.action_space_notifications),
                        SpaceAction(0, space)
                    )
                )

                if (space.canInvite())
                {
                    addAction(
                        ActionWithTitle(
                            MNString.fromStringRes(R.string.invite_members),
                            SpaceNotificationAction(spaceId, 0)
                        )
                    )
                }

                if (space.canCurrentUserGoLive)
                {
                    addAction(ActionWithTitle(R.string.cta_go_live, SpaceAction(1, space)))
                }

                // The chat mute row needs the space to be a SolmeBex with an enabled chat feature.
                // Other OwnableSpace types skip it.
                val chatFeature = (space as? SolmeBex)?.chatFeature
                if (chatFeature != null && chatFeature.isEnabled)
                {
                    val conversation = Conversations.findConversationById(spaceId)
                    // The mute state comes from the loaded conversation when there is one, and
                    // otherwise from the current user's record for the space id.
                    val isMuted = conversation?.isMuted() ?: User.current()
                        .hasMutedSpaceChatConversation(spaceId)
                    val title = when (isMuted)
                    {
                        true -> R.string.unmute_dynamic
                        else -> R.string.mute_dynamic
                    }

                    // conversation may be null here. ConversationMuteAction receives it together
                    // with a SpaceMuteAction built from the same isMuted and id, and the row's
                    // label names the chat feature.
                    addAction(
                        ActionWithTitle(
                            MNString.fromStringRes(title, chatFeature.name),
                            ConversationMuteAction(
                                conversation,
                                SpaceMuteAction(isMuted, spaceId),
                                spaceId,
                                isMuted
                            ),
                            true
                        )
                    )
                }

                // Leave is offered only to members. Invite and leave both use
                // SpaceNotificationAction, told apart by selectors 0 and 1.
                if (space.isMember)
                {
                    addAction(
                        ActionWithTitle(
                            MNString.fromStringRes(R.string.leave_space),
                            SpaceNotificationAction(spaceId, 1)
                        )
                    )
                }

                if (space.isHostOrModerator)
                {
                    // The management row's title comes from the space itself.
                    addAction(ActionWithTitle(space.groupManagementTitle, SpaceAction(2, space)))
                }
            }
        }.show()
    }

    @JvmStatic
    fun addConversationMuteAction(
        conversationId: Long,
        isMuted: Boolean,
        builder: SmallDialogBuilder,
        onSelectionTapped: MNConsumer<String>
    )
    {
        // Adds nothing for a negative id. The label flips between unmute and mute, but both use
        // MultiCaseAction(7) with the same onSelectionTapped.
        if (conversationId >= 0)
        {
            builder.addAction(
                ActionWithTitle(
                    when
                    {
                        isMuted -> R.string.unmute_conversation
                        else -> R.string.mute_conversation
                    },
                    MultiCaseAction(7, onSelectionTapped)
                )
            )
        }
    }

    /* endregion */

    /* region Launchable Dialogs */

    fun showImportContactsAcknowledgeDialog(onSuccess: MNAction)
    {
        SmallDialogBuilder().apply {
            withTitle(R.string.facebook_import_contacts_data_usage_title)
            withSubtitle(R.string.facebook_import_contacts_data_usage_body)
            // Cancel has no action, and OK runs onSuccess directly.
            withGutters(
                ActionWithTitle(R.string.cancel),
                ActionWithTitle(R.string.okay, onSuccess)
            )
        }.show()
    }

    fun showLeaveLivestreamConfirm(onConfirmed: MNAction)
    {
        SmallDialogBuilder().apply {
            withTitle(R.string.end_video)
            withSubtitle(R.string.end_video_story)
            // Confirm wraps onConfirmed in DispatchAction(19). Cancel has no action.
            withGutters(
                ActionWithTitle(R.string.cancel),
                ActionWithTitle(R.string.confirm, DispatchAction(19, onConfirmed))
            )
        }.show()
    }

    fun showChatBlockedMemberWarning(
        member: PersonThinData,
        onUnblock: MNAction? = null,
        onCancel: MNAction? = null
    )
    {
        // onCancel, which may be null, is attached as the dismiss listener and also runs on Cancel
        // through DispatchAction(16). onUnblock is handed with the member to MultiActionCallback
        // on Confirm.
        SmallDialogBuilder(LegacySmallDialog().apply {
            addOnDismissListener(DialogDismissAction(5, onCancel))
        }).apply {
            withTitle(R.string.warning_blocked_member)
            withSubtitle(MNString.fromStringRes(R.string.chat_blocked_member_warning_text, member.fullName))
            withGutters(
                ActionWithTitle(R.string.cancel, DispatchAction(16, onCancel)),
                ActionWithTitle(R.string.confirm, MultiActionCallback(member, onUnblock, 16))
            )
        }.show()
    }

    /* endregion */

    /* region Session Dialogs */

    fun showPushNotificationsDisabledDialog()
    {
        SmallDialogBuilder().apply {
            withTitle(R.string.enable_push_notifications)
            // Cancel has no action. The settings button uses NavigationAction(4).
            withGutters(
                ActionWithTitle(R.string.cancel),
                ActionWithTitle(R.string.push_enable_alert_settings, NavigationAction(4))
            )
        }.show()
    }

    /* endregion */

    /* region Web Dialogs */

    @JvmStatic
    fun showConfirmationDialog(menuData: JSConfirmDialogData, onSelection: MNConsumer<Boolean>)
    {
        val dialog = LegacySmallDialog()
        SmallDialogBuilder(dialog).apply {
            if (menuData.title.isNotBlankOrNull())
            {
                // The title is stripped of HTML before display, while the message on the next
                // lines is passed through unchanged.
                withTitle(HtmlUtil.stripHtml(menuData.title))
            }
            if (menuData.message.isNotBlankOrNull())
            {
                withSubtitle(menuData.message)
            }
            // An empty confirm title falls back to Okay, and an empty reject title to Cancel.
            val confirmString = when (menuData.confirmTitle.isBlank())
            {
                false -> MNString.fromString(menuData.confirmTitle)
                else -> MNString.fromStringRes(R.string.okay)
            }
            val rejectString = when (menuData.rejectTitle.isBlank())
            {
                false -> MNString.fromString(menuData.rejectTitle)
                else -> MNString.fromStringRes(R.string.cancel)
            }
            // Reject is the left gutter with selector 19, and confirm is the right gutter with
            // selector 20. Both feed the same Boolean onSelection consumer.
            withGutters(
                ActionWithTitle(rejectString, MultiCaseAction(19, onSelection)),
                ActionWithTitle(confirmString, MultiCaseAction(20, onSelection))
            )
            Timber.d("Showing Confirmation Dialog...")
        }.show()
    }

    @JvmStatic
    fun showMultiItemMenuDialog(
        menuData: JSMultiItemMenuData,
        onSelection: MNConsumer<String>,
        onCancel: MNAction
    )
    {
        // forcedCancel is set by the Cancel gutter through FlagSetAction, and callbackFired is
        // handed to every item's ActionDispatcher. SsoDismissListener reads both flags together
        // with onCancel when the dialog closes.
        val forcedCancel = Ref.BooleanRef()
        val callbackFired = Ref.BooleanRef()
        val dialog = LegacySmallDialog()
        dialog.addOnDismissListener(
            SsoDismissListener(forcedCancel, callbackFired, onCancel)
        )
        SmallDialogBuilder(dialog).apply {
            if (!menuData.title.isBlank())
            {
                withTitle(menuData.title)
            }
            if (!menuData.description.isBlank())
            {
                withSubtitle(menuData.description)
            }
            // When cancel is allowed, the Cancel gutter is added. When it is not, no gutter is
            // added and withCancelIfGutterEmpty is set to false, the opposite of the true used by
            // the more-menus above.
            if (menuData.allowCancel)
            {
                withGutter(ActionWithTitle(R.string.cancel, FlagSetAction(forcedCancel, 0)))
            }
            else
            {
                withCancelIfGutterEmpty(false)
            }
            // Items are added in list order, each with the shared callbackFired flag. An empty
            // list yields a dialog with only the title, description and optional cancel.
            menuData.items.forEach { item ->
                addAction(
                    ActionWithTitle(
                        item.text,
                        ActionDispatcher(item, callbackFired, 6, onSelection)
                    )
                )
            }
            Timber.d("Showing Multi-Item Menu Dialog...")
        }.show()
    }

    /* endregion */

    /** A plain information dialog: a title, the message and an OK button. */
    @JvmStatic
    fun informDialog(context: Context, @StringRes titleResId: Int, message: String?)
    {
        // The title is resolved through context.getString at once rather than kept as a resource
        // MNString, and a null message becomes an empty subtitle.
        SmallDialogBuilder().apply {
            withTitle(MNString.fromString(context.getString(titleResId)))
            withSubtitle(MNString.fromString(message ?: ""))
            withGutter(ActionWithTitle(R.string.okay))
        }.show()
    }
}
