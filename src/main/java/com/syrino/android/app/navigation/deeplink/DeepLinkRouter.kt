/*
 * Routes inbound deep-link paths to app screens. Each @JvmStatic handler carries one or more
 * @MNDeepLink path templates built from the field-name constants, and receives a DeepLinkContext
 * holding the parsed ids and parameters. Some handlers open a screen at once, by showing a
 * fragment or popping FragmentNavigator, and call signalSuccess right away. Others start a fetch,
 * a ContentController selection or a navigation command, and that work's callbacks later call
 * signalSuccess or signalError on the same context. Several handlers branch on
 * spaceIdSameAsNetworkId(): they use Network.current() for the network itself and refresh any
 * other space first. The ALL_* arrays list the wrapped field tokens built from the same constants,
 * as required "{name}" and optional "(name)".
 */
package com.syrino.android.app.navigation.deeplink

import app.deeplink.DeepLinkDispatchConsumer
import android.annotation.SuppressLint
import app.deeplink.DeepLinkCallback
import app.deeplink.DeepLinkResultConsumer

import androidx.lifecycle.lifecycleScope

import com.syrino.android.R
import com.syrino.android.TechDebt
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToDiscovery
import com.syrino.android.app.navigation.commands.NavigateToEvents
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.app.navigation.commands.NavigateToSolmeBexCollection
import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.NavigateToTableOfContents
import com.syrino.android.app.navigation.commands.PopToGlobalFeed
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.iff
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.screens.PinnedFeedFragment
import com.syrino.android.features.feed.screens.SavedPostsFragment
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.invite.screens.LevelDetailFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.features.settings.fragments.SettingsPrivateResponsesFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistFragment
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.presenters.utils.Log
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.launch

import org.apache.commons.lang3.StringUtils

import timber.log.Timber

/**
 * Class utilized to respond to inbound deep link queries.
 */
@Suppress("DEPRECATION")
@SuppressLint("WrongConstant")
object DeepLinkRouter
{
    // Field names used inside the path templates below. Each is wrapped with FIELD_REQUIRED or
    // FIELD_OPTIONAL, so NETWORK_ID appears in paths as "{network_id}". Changing a value changes
    // every template and every ALL_* entry built from it.
    const val NETWORK_ID = "network_id"
    const val SPACE_ID = "space_id"
    const val COLLECTION_ID = "collection_id"
    const val BUNDLE_ID = "bundle_id"
    const val USER_ID = "user_id"
    const val POST_ID = "post_id"
    const val COMMENT_ID = "comment_id"
    const val TAB_TYPE = "tab_type"
    const val NOTIFICATION_ID = "notification_id"
    const val ANNOUNCEMENT_ID = "announcement_id"
    const val PINNED_TYPE = "pinned_type"
    const val POST_TYPE = "post_type"
    const val GIFT_TRANSACTION_ID = "gift_transaction_id"
    // The value differs from the constant's name, so templates and the ALL_* arrays carry
    // "{level_id}" and "(level_id)", not an ambassador-prefixed form.
    const val AMBASSADOR_LEVEL_ID = "level_id"

    // Format patterns for the field tokens. For example, FIELD_REQUIRED.format(SPACE_ID) gives
    // "{space_id}" and FIELD_OPTIONAL.format(TAB_TYPE) gives "(tab_type)", which is the form used
    // in the members/(tab_type) and events/(tab_type) paths.
    const val FIELD_REQUIRED: String = "{%s}"
    const val FIELD_OPTIONAL: String = "(%s)"
    const val WILDCARD: String = "*"

    // Matched case-insensitively anywhere in the original URI by both plan handlers to choose the
    // buy flow.
    const val BUY_PATH_SEGMENT = "/buy"
    const val PATH_SEPARATOR = "/"

    // Holds the four bracket characters of both token formats. Trimming them from "{space_id}" or
    // "(tab_type)" leaves the bare names "space_id" and "tab_type".
    val FIELD_TRIM = arrayOf('{', '}', '(', ')')

    // Needs no user session. The method clears the deferred link, then only adjusts
    // external-onboarding state. It signals success in every case, whether or not onboarding is
    // active.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}", requiresUserSession = false)
    @JvmStatic
    fun launchNetwork(context: DeepLinkContext)
    {
        context.apply {
            DeepLinkManager.clearDeferredLink()

            if (ExternalOnboarding.isActive)
            {
                with(ExternalOnboarding.userCredentials) {
                    // Both values are written even when the invite is empty, so an invite token or
                    // payment skip left by an earlier link does not carry into this one.
                    if (!inviteData.isEmpty()) {
                        inviteToken = inviteData.token
                        skipNetworkPayment = inviteData.skipNetworkPayment
                    } else {
                        inviteToken = StringUtils.EMPTY
                        skipNetworkPayment = false
                    }

                    // A referral token in the URL replaces the stored one and starts network
                    // sign-up. With no such parameter, the stored referral token is left unchanged
                    // and sign-up is not started here.
                    val refTokenFromUrl = referralTokenParamOrNull
                    if (refTokenFromUrl != null) {
                        referralToken = refTokenFromUrl
                        ExternalOnboarding.navigator.beginNetworkSignUp()
                    }
                }
            }

            signalSuccess()
        }
    }

    // Needs no user session. It starts network creation through the external onboarding navigator
    // and signals success at once, without waiting for that flow to finish.
    @MNDeepLink(path = "spaces/new", requiresUserSession = false)
    @JvmStatic
    fun launchNewNetwork(context: DeepLinkContext)
    {
        Timber.d("Launching New Network Flow...")
        ExternalOnboarding.navigator.beginNetworkCreate()
        context.signalSuccess()
    }

    // Still routed, but each hit is reported to the server as a deprecated link. The member fetch
    // then hands its two outcomes to DeepLinkCallback objects built for this context with codes 2
    // and 3.
    @Deprecated(message = "This schema was replaced by `spaces/{${NETWORK_ID}}/conversations/{${SPACE_ID}}`")
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/members/{${USER_ID}}/chat")
    @JvmStatic
    fun launchChatMessage(context: DeepLinkContext)
    {
        context.apply {
            Timber.d("Launching Chat UI with user %s...", userId)
            // The escaped \$ keeps the template text literal, so the server log shows the
            // placeholders rather than this link's actual ids.
            Log.toServer(Log.Label.DEPRECATED_DEEPLINK_ENCOUNTERED, "Launching Space Chat for the deprecated deeplink spaces/{\$NETWORK_ID}/members/{\$USER_ID}/chat")
            NetworkPresenter.getMember(MBApplication.getMainActivity(),
                                       userId,
                                       DeepLinkCallback(context, 2),
                                       DeepLinkCallback(context, 3))
        }
    }

    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/conversations/{${SPACE_ID}}")
    @JvmStatic
    fun launchConversation(context: DeepLinkContext)
    {
        context.apply {
            Timber.d("Launching Conversation Space: $spaceId, Message ID: $messageIdParam, Reply to ID: $replyToIdParam...")

            // The list is opened only for a conversation already known locally when no message id
            // is given. For example, a known spaceId with no message id gives true, while a
            // message id present or an unknown conversation gives false, and only success is
            // signalled.
            val shouldGoToCr = when {
                Conversations.findConversationById(spaceId) == null -> false
                hasMessageIdParam() -> false
                else -> true
            }

            // The pop and the success signal run in one coroutine on the main activity's
            // lifecycleScope, with success after the pop. If that scope is already cancelled,
            // neither runs.
            MBApplication.getMainActivity().lifecycleScope.launch {
                if (shouldGoToCr) {
                    FragmentNavigator.popToConversationListFragment()
                }
                context.signalSuccess()
            }
        }
    }

    // Synchronous: pops to the conversation list and signals success immediately, without checking
    // any conversation.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/conversations")
    @JvmStatic
    fun launchConversations(context: DeepLinkContext)
    {
        Timber.d("Launching Conversations List UI")
        FragmentNavigator.popToConversationListFragment()
        context.signalSuccess()
    }

    // Deprecated form that logs the hit to the server and then reuses launchConversation with the
    // same context. The known-conversation and message-id rules therefore apply here too.
    @Deprecated(message = "This schema was replaced by `spaces/{${NETWORK_ID}}/conversations/{${SPACE_ID}}`")
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/spaces/{${SPACE_ID}}/chat")
    @JvmStatic
    fun launchSpaceChat(context: DeepLinkContext)
    {
        context.apply {
            Timber.d("Launching Space Chat for %s...", spaceId)
            Log.toServer(Log.Label.DEPRECATED_DEEPLINK_ENCOUNTERED, "Launching Space Chat for the deprecated deeplink spaces/{\$NETWORK_ID}/spaces/{\$SPACE_ID}/chat")
            launchConversation(context)
        }
    }

    // Fetches the member by userId. The two outcomes go to DeepLinkCallback objects for this
    // context with codes 6 and 7, so the callback code, not this method, ends the link.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/members/{${USER_ID}}")
    @JvmStatic
    fun launchMember(context: DeepLinkContext)
    {
        context.apply {
            Timber.d("Launching Member Profile UI for user %s...", userId)
            NetworkPresenter.getMember(MBApplication.getMainActivity(),
                                       userId,
                                       DeepLinkCallback(context, 6),
                                       DeepLinkCallback(context, 7))
        }
    }

    // Opens the post with a forced course refresh. When hasInstanceIndexParam() is false,
    // String.empty() is passed as the instance index. ContentController's success and error
    // handlers are the only places this link is signalled, once go() starts the selection.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/posts/{${POST_ID}}")
    @JvmStatic
    fun launchPost(context: DeepLinkContext)
    {
        context.apply {
            Timber.d("Launching Post Detail UI for post %s...", postId)
            ContentController.selectPostId(postId)
                .withForceRefreshCourse(true)
                .withInstanceIndex(iff(hasInstanceIndexParam(), instanceIndexParam, String.empty()))
                .withSuccessHandler { context.signalSuccess() }
                .withErrorHandler { context.signalError(it) }
                .go()
        }
    }

    // Same selection as launchPost, but it scrolls to course material and passes no instance
    // index. The handlers must be attached before go() starts the selection.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/posts/{${POST_ID}}/children")
    @JvmStatic
    fun launchPostChildren(context: DeepLinkContext)
    {
        context.apply {
            Timber.d("Launching Post Children UI for post %s...", postId)
            ContentController.selectPostId(postId)
                .withScrollToCourseMaterial()
                .withForceRefreshCourse(true)
                .withSuccessHandler { context.signalSuccess() }
                .withErrorHandler { context.signalError(it) }
                .go()
        }
    }

    // Same selection as launchPost, plus scrolling to commentId. The instance index is not passed
    // on this route.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/posts/{${POST_ID}}/comments/{${COMMENT_ID}}")
    @JvmStatic
    fun launchPostComment(context: DeepLinkContext)
    {
        context.apply {
            Timber.d("Launching Post Detail UI for post %s and comment %s...", postId, commentId)
            ContentController.selectPostId(postId)
                .withForceRefreshCourse(true)
                .withScrollToCommentId(commentId)
                .withSuccessHandler { context.signalSuccess() }
                .withErrorHandler { context.signalError(it) }
                .go()
        }
    }

    // tab_type is optional. Known values map to a list type, for example "nearby" gives NEAR_YOU.
    // An absent or unknown tab yields null, which NavigateToMembersDirectory receives unchanged,
    // and the command's callbacks signal the link.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/spaces/{${SPACE_ID}}/members/(${TAB_TYPE})")
    @JvmStatic
    fun launchMemberList(context: DeepLinkContext)
    {
        context.apply {
            val memberListType = when(tabType)
            {
                "newest" -> SpaceMembersFragment.MemberListType.NEWEST
                "all" -> SpaceMembersFragment.MemberListType.ALL
                "top" -> SpaceMembersFragment.MemberListType.TOP
                "nearby" -> SpaceMembersFragment.MemberListType.NEAR_YOU
                "explore" -> SpaceMembersFragment.MemberListType.EXPLORE
                else -> null
            }

            sendNavigationCommand(NavigateToMembersDirectory(
                spaceId,
                memberListType,
                { context.signalSuccess() },
                { context.signalError(it) }))
        }
    }

    // Fetches only the member by userId and signals success when that fetch completes. spaceId
    // appears in the log but is not passed to the fetch.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/spaces/{${SPACE_ID}}/members/{${USER_ID}}/events")
    @JvmStatic
    fun launchMemberEventList(context: DeepLinkContext)
    {
        context.apply {
            Timber.d("Launching Member Event List for space %s and user %s...", spaceId, userId)
            NetworkPresenter.getMember(MBApplication.getMainActivity(),
                                       userId,
                                       { context.signalSuccess() },
                                       { context.signalError(it) })
        }
    }

    // Hands the collection id to a navigation command whose success and error callbacks end the
    // link.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/collections/{${COLLECTION_ID}}")
    @JvmStatic
    fun launchSolmeBexCollection(context: DeepLinkContext)
    {
        context.apply {
            sendNavigationCommand(NavigateToSolmeBexCollection(
                collectionId,
                { context.signalSuccess() },
                { context.signalError(it) }
            ))
        }
    }

    // Synchronous pop to the notifications screen followed by immediate success.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/notifications")
    @JvmStatic
    fun launchNotifications(context: DeepLinkContext)
    {
        Timber.d("Launching Notifications UI")
        FragmentNavigator.popToNotificationsFragment()
        context.signalSuccess()
    }

    // Two templates reach this method, one without {space_id}, so the id comes from
    // spaceOrNetworkId(). The referral and invite tokens are passed as nullable values, and
    // NavigateToFeed's listener and resultListener end the link.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/feed")
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/spaces/{${SPACE_ID}}/feed")
    @JvmStatic
    fun launchSpaceFeed(context: DeepLinkContext)
    {
        context.apply {
            Timber.d("Launching Feed for space %s...", spaceOrNetworkId())
            sendNavigationCommand(NavigateToFeed(
                spaceOrNetworkId(),
                referralTokenParamOrNull,
                inviteTokenParamOrNull,
                listener = { context.signalSuccess() },
                resultListener = { context.signalError(it) }))
        }
    }

    // Like launchSpaceFeed in its use of ids and tokens, but it navigates to the space with
    // OwnableSpaceFeature.DISCOVERY selected.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/discovery")
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/spaces/{${SPACE_ID}}/discovery")
    @JvmStatic
    fun launchSpaceDiscovery(context: DeepLinkContext)
    {
        context.apply {
            Timber.d("Launching Discovery for space %s...", context.spaceOrNetworkId())
            sendNavigationCommand(NavigateToSpace(
                spaceOrNetworkId(),
                referralTokenParamOrNull,
                inviteTokenParamOrNull,
                OwnableSpaceFeature.DISCOVERY,
                onSuccess = { context.signalSuccess() },
                onError = { context.signalError(it) }
            ))
        }
    }

    // Passes only spaceId to NavigateToDiscovery. No referral or invite token is forwarded on this
    // route.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/spaces/{${SPACE_ID}}/search/gallery")
    @JvmStatic
    fun launchSearchGallery(context: DeepLinkContext)
    {
        context.apply {
            sendNavigationCommand(NavigateToDiscovery(
                spaceId,
                { context.signalSuccess() },
                { context.signalError(it) }))
        }
    }

    // Opens the space with no feature selected, forwarding the optional referral and invite
    // tokens. The command's callbacks end the link.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/spaces/{${SPACE_ID}}")
    @JvmStatic
    fun launchSpace(context: DeepLinkContext)
    {
        context.apply {
            sendNavigationCommand(NavigateToSpace(
                spaceId,
                referralTokenParamOrNull,
                inviteTokenParamOrNull,
                onSuccess = { context.signalSuccess() },
                onError = { context.signalError(it) }))
        }
    }

    // Opens the space's table of contents. It forwards the same optional tokens as launchSpace and
    // passes the callbacks positionally.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/spaces/{${SPACE_ID}}/content")
    @JvmStatic
    fun launchCourseContent(context: DeepLinkContext)
    {
        context.apply {
            sendNavigationCommand(NavigateToTableOfContents(
                spaceId,
                referralTokenParamOrNull,
                inviteTokenParamOrNull,
                { context.signalSuccess() },
                { context.signalError(it) }))
        }
    }

    // The network itself is handled in place: pinnedTypeAsWelcome() picks the welcome checklist,
    // and any other pinned type opens the network's pinned feed. The fragment is shown before
    // success is signalled. Any other space has to be fetched first.
    @MNDeepLink(path = """spaces/{${NETWORK_ID}}/spaces/{${SPACE_ID}}/sections/{${PINNED_TYPE}}""")
    @JvmStatic
    fun launchPinnedItemsList(context: DeepLinkContext)
    {
        context.apply {
            Timber.d("Launching Pinned Items List (%s) for space %s...", pinnedType, spaceId)
            if (spaceIdSameAsNetworkId()) {
                val fragment = when (pinnedTypeAsWelcome()) {
                    true -> WelcomeChecklistFragment.create()
                    else -> PinnedFeedFragment.create(Network.current(), pinnedType)
                }
                fragment.show()
                context.signalSuccess()
            } else {
                // The fetched space opens its pinned feed (DeepLinkCallback 10; 11 a failed fetch).
                OwnableSpace.refresh(MBApplication.getMainActivity(),
                                     spaceId,
                                     DeepLinkCallback(context, 10),
                                     DeepLinkCallback(context, 11))
            }
        }
    }

    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/spaces/{${SPACE_ID}}/articles/new")
    @JvmStatic
    fun launchNewArticle(context: DeepLinkContext)
    {
        context.apply {
            Timber.d("Launching New Article UI for space %s...", spaceId)

            // Success is routed through one consumer so the network case and the fetched-space
            // case end the same way: the space's article editor (DeepLinkCallback 25).
            val consumer: MNConsumer<OwnableSpace> = DeepLinkCallback(context, 25)
            if (spaceIdSameAsNetworkId()) {
                consumer.accept(Network.current())
            } else {
                // A failed fetch goes straight to signalError and never reaches the consumer.
                OwnableSpace.refresh(MBApplication.getMainActivity(),
                                     spaceId,
                                     { consumer.accept(it) },
                                     { context.signalError(it) })
            }
        }
    }

    // The consumer ignores the space it receives and only signals success. For a space other than
    // the network, the refresh still has to succeed, and a failed fetch is reported as an error.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/spaces/{${SPACE_ID}}/posts/new")
    @JvmStatic
    fun launchNewPost(context: DeepLinkContext)
    {
        context.apply {
            Timber.d("Launching New Post UI for space %s...", spaceId)

            val consumer = MNConsumer<OwnableSpace> { context.signalSuccess() }
            if (spaceIdSameAsNetworkId()) {
                consumer.accept(Network.current())
            } else {
                OwnableSpace.refresh(MBApplication.getMainActivity(),
                                     spaceId,
                                     { consumer.accept(it) },
                                     { context.signalError(it) })
            }
        }
    }

    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/spaces/{${SPACE_ID}}/search")
    @JvmStatic
    fun launchSearch(context: DeepLinkContext)
    {
        context.apply {
            // The network-level search opens SearchFragment here. Other spaces are refreshed, and
            // the fetched space opens its search (DeepLinkCallback 16; 17 a failed fetch).
            if (spaceIdSameAsNetworkId()) {
                // searchParam may hold a search term. Success is signalled right after show(),
                // before the log line.
                SearchFragment.create(spaceId, searchParam).show()
                context.signalSuccess()
                Timber.d("Launching Search with an optional search term: $searchParam")
            } else {
                OwnableSpace.refresh(MBApplication.getMainActivity(),
                                     spaceId,
                                     DeepLinkCallback(context, 16),
                                     DeepLinkCallback(context, 17))
            }
        }
    }

    // Same shape as launchNewPost: the network case succeeds at once, and another space succeeds
    // only after its refresh succeeds.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/spaces/{${SPACE_ID}}/events/new")
    @JvmStatic
    fun launchNewEvent(context: DeepLinkContext)
    {
        context.apply {
            Timber.d("Launching New Event UI for space %s...", spaceId)

            val consumer = MNConsumer<OwnableSpace> { context.signalSuccess() }
            if (spaceIdSameAsNetworkId()) {
                consumer.accept(Network.current())
            } else {
                OwnableSpace.refresh(MBApplication.getMainActivity(),
                                     spaceId,
                                     { consumer.accept(it) },
                                     { context.signalError(it) })
            }
        }
    }

    // Without a space id, the link fails with no error detail. Otherwise a forced live-space fetch
    // hands its result to DeepLinkResultConsumer with code 16, while a failed fetch signals the
    // error.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/live_spaces/{${SPACE_ID}}")
    @JvmStatic
    fun launchLiveBroadcast(context: DeepLinkContext)
    {
        context.apply {
            Timber.d("Launching Live Broadcast for space $spaceId")

            if (hasSpaceId) {
                LiveSpace.forceFetch(MBApplication.getMainActivity(),
                                     spaceId,
                                     DeepLinkResultConsumer(context, 16),
                                     { context.signalError(it) })
            } else {
                context.signalError()
            }
        }
    }

    // Three branches. When spaceId equals the network id, it pops to the global feed, falling back
    // to root because usePopToRoot is true. With another space id, it fetches that space, passing
    // null for two middle arguments. With no space id, the link fails with no error detail.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/spaces/{${SPACE_ID}}/live_spaces/new")
    @JvmStatic
    fun createAndLaunchLiveBroadcast(context: DeepLinkContext)
    {
        context.apply {
            if(spaceIdSameAsNetworkId()) {
                Timber.d("Space ID is the same as Network ID. Popping to Global Feed if possible (otherwise, popping to Network Root) and creating Broadcast...")

                sendNavigationCommand(PopToGlobalFeed(
                    usePopToRoot = true,
                    { context.signalSuccess() },
                    { context.signalError(it) }))
            } else if(hasSpaceId) {
                Timber.d("Fetching Space ${spaceId}...")
                NetworkPresenter.getSpace(MBApplication.getMainActivity(),
                                          spaceId,
                                          null,
                                          null,
                                          { context.signalSuccess() },
                                          { context.signalError(it) })
            } else {
                context.signalError()
            }
        }
    }

    // Serves both the network-only and the space template through spaceOrNetworkId(). The about
    // popup's handlers end the link after go().
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/about")
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/spaces/{${SPACE_ID}}/about")
    @JvmStatic
    fun launchSpaceAbout(context: DeepLinkContext)
    {
        context.apply {
            Timber.d("Launching Space About for Space %s...", spaceOrNetworkId())
            ContentController.selectSpaceIdForAboutPopup(spaceOrNetworkId())
                .withSuccessHandler { context.signalSuccess() }
                .withErrorHandler { context.signalError(it) }
                .go()
        }
    }

    // Filters the space feed to the "Content::Articles" post type. Only spaceId is passed, so no
    // referral or invite token reaches this feed.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/spaces/{${SPACE_ID}}/articles")
    @JvmStatic
    fun launchArticlesList(context: DeepLinkContext)
    {
        context.apply {
            Timber.d("Launching Articles List for space %s...", spaceId)
            sendNavigationCommand(NavigateToFeed(
                spaceId,
                listener = { context.signalSuccess() },
                resultListener = { context.signalError(it) },
                postTypeFilter = "Content::Articles"))
        }
    }

    // Same as launchArticlesList, but with the "Content::Posts" filter and an id from
    // spaceOrNetworkId(), so the network-only template works too.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/simple_posts")
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/spaces/{${SPACE_ID}}/simple_posts")
    @JvmStatic
    fun launchSimplePostsList(context: DeepLinkContext)
    {
        context.apply {
            Timber.d("Launching Simple Posts List for space %s...", spaceOrNetworkId())
            sendNavigationCommand(NavigateToFeed(
                spaceOrNetworkId(),
                listener = { context.signalSuccess() },
                resultListener = { context.signalError(it) },
                postTypeFilter = "Content::Posts"))
        }
    }

    // All four templates, for questions and for polls at network or space level, use the same
    // "Content::Questions" filter.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/questions")
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/polls")
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/spaces/{${SPACE_ID}}/questions")
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/spaces/{${SPACE_ID}}/polls")
    @JvmStatic
    fun launchPollsList(context: DeepLinkContext)
    {
        context.apply {
            Timber.d("Launching Questions/Polls List for space %s...", spaceOrNetworkId())
            sendNavigationCommand(NavigateToFeed(
                spaceOrNetworkId(),
                listener = { context.signalSuccess() },
                resultListener = { context.signalError(it) },
                postTypeFilter = "Content::Questions"))
        }
    }

    // Same shape as launchNewPost: immediate success for the network, and success after a
    // successful refresh for any other space.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/spaces/{${SPACE_ID}}/questions/new")
    @JvmStatic
    fun launchNewQuestion(context: DeepLinkContext)
    {
        context.apply {
            Timber.d("Launching New Question UI for space %s...", spaceId)

            val consumer = MNConsumer<OwnableSpace> { context.signalSuccess() }
            if (spaceIdSameAsNetworkId()) {
                consumer.accept(Network.current())
            } else {
                OwnableSpace.refresh(MBApplication.getMainActivity(),
                                     spaceId,
                                     { consumer.accept(it) },
                                     { context.signalError(it) })
            }
        }
    }

    // tab_type is optional. "past", "yours" and "nearby" pass through unchanged, and anything
    // else, including an absent tab, becomes "upcoming". For example, "all" yields "upcoming".
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/spaces/{${SPACE_ID}}/events/(${TAB_TYPE})")
    @JvmStatic
    fun launchEventsList(context: DeepLinkContext)
    {
        context.apply {
            val eventsType = when(tabType)
            {
                "past" -> "past"
                "yours" -> "yours"
                "nearby" -> "nearby"
                else -> "upcoming"
            }
            sendNavigationCommand(NavigateToEvents(
                spaceId,
                eventsType,
                { context.signalSuccess() },
                { context.signalError(it) }
            ))
        }
    }

    // Opens the space with OwnableSpaceFeature.EVENT_PAGE selected and the usual optional tokens.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/spaces/{${SPACE_ID}}/event-page")
    @JvmStatic
    fun launchEventPage(context: DeepLinkContext)
    {
        context.apply {
            sendNavigationCommand(NavigateToSpace(
                spaceId,
                referralTokenParamOrNull,
                inviteTokenParamOrNull,
                OwnableSpaceFeature.EVENT_PAGE,
                onSuccess = { context.signalSuccess() },
                onError = { context.signalError(it) }))
        }
    }

    // Opens the space with OwnableSpaceFeature.HASHTAB selected.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/spaces/{${SPACE_ID}}/hashtags")
    @JvmStatic
    fun launchSpaceHashtab(context: DeepLinkContext)
    {
        context.apply {
            sendNavigationCommand(NavigateToSpace(
                spaceId,
                referralTokenParamOrNull,
                inviteTokenParamOrNull,
                OwnableSpaceFeature.HASHTAB,
                onSuccess = { context.signalSuccess() },
                onError = { context.signalError(it) }))
        }
    }

    // Opens the space with OwnableSpaceFeature.SPACE_PAGE selected and no comment target.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/spaces/{${SPACE_ID}}/page")
    @JvmStatic
    fun launchSpacePage(context: DeepLinkContext)
    {
        context.apply {
            sendNavigationCommand(NavigateToSpace(
                spaceId,
                referralTokenParamOrNull,
                inviteTokenParamOrNull,
                OwnableSpaceFeature.SPACE_PAGE,
                onSuccess = { context.signalSuccess() },
                onError = { context.signalError(it) }))
        }
    }

    // Any negative commentId is passed as null, so a value of -1 opens the page without a comment
    // target, while 0 or above is forwarded as the target.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/spaces/{${SPACE_ID}}/page/comments/{${COMMENT_ID}}")
    @JvmStatic
    fun launchSpacePageComment(context: DeepLinkContext)
    {
        context.apply {
            sendNavigationCommand(NavigateToSpace(
                spaceId,
                referralTokenParamOrNull,
                inviteTokenParamOrNull,
                OwnableSpaceFeature.SPACE_PAGE,
                if (commentId > -1) commentId else null,
                onSuccess = { context.signalSuccess() },
                onError = { context.signalError(it) }))
        }
    }

    // An explicit null comes before the comment id here, so the comment id fills the next
    // positional parameter of NavigateToSpace. Negative ids become null, as in
    // launchSpacePageComment.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/spaces/{${SPACE_ID}}/event-page/comments/{${COMMENT_ID}}")
    @JvmStatic
    fun launchEventPageComment(context: DeepLinkContext)
    {
        context.apply {
            sendNavigationCommand(NavigateToSpace(
                spaceId,
                referralTokenParamOrNull,
                inviteTokenParamOrNull,
                OwnableSpaceFeature.EVENT_PAGE,
                null,
                if (commentId > -1) commentId else null,
                onSuccess = { context.signalSuccess() },
                onError = { context.signalError(it) }))
        }
    }

    // Fetches the post by postId with named arguments and signals success when the fetch returns.
    // The fetch's error ends the link as a failure.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/posts/{${POST_ID}}/edit")
    @JvmStatic
    fun launchEditArticle(context: DeepLinkContext)
    {
        context.apply {
            Timber.d("Launching Edit Article UI for post $postId...")
            NetworkPresenter.getPost(handler = MBApplication.getMainActivity(),
                                     postId = postId,
                                     onSuccess = { context.signalSuccess() },
                                     onError = { context.signalError(it) })
        }
    }

    // PaymentController receives only a success callback, so this route never calls signalError
    // itself.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/app-settings/purchase-summary")
    @JvmStatic
    fun launchSettingsPurchases(context: DeepLinkContext)
    {
        Timber.d("Launching Purchase Summary Settings UI")
        PaymentController.launchPurchases { context.signalSuccess() }
    }

    // Older path kept as an alias that runs launchSettingsPurchases with the same context.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/app-settings/subscription")
    @JvmStatic
    fun launchSettingsPurchasesLegacy(context: DeepLinkContext)
    {
        Timber.d("Redirecting legacy link to non-legacy route...")
        launchSettingsPurchases(context)
    }

    // Like launchSettingsPurchases, only a success callback is passed, here together with
    // bundleId.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/app-settings/purchase-summary/bundles/{${BUNDLE_ID}}")
    @JvmStatic
    fun launchSettingsPlanDetail(context: DeepLinkContext)
    {
        context.apply {
            Timber.d("Launching Plan Detail Settings UI for bundle %s", bundleId)
            PaymentController.launchPlanInfo(bundleId) { context.signalSuccess() }
        }
    }

    // When the custom field parameter is null, the edit screen opens with
    // ProfileEditScrollTarget.None. Otherwise it scrolls to that custom field. Success is
    // signalled right after show().
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/app-settings/profile")
    @JvmStatic
    fun launchAppSettingsProfileEdit(context: DeepLinkContext)
    {
        Timber.d("Launching Profile Edit from App Settings URI")

        ProfileEditFragment.create(
            context.customFieldScrollIdParam?.let {
                ProfileEditScrollTarget.CustomField(it)
            } ?: ProfileEditScrollTarget.None
        ).show()

        context.signalSuccess()
    }

    // Shows a new settings root fragment through FragmentNavigator, then signals success without
    // waiting on it.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/app-settings")
    @JvmStatic
    fun launchSettingsApp(context: DeepLinkContext)
    {
        Timber.d("Launching Application Settings UI")

        SettingsRootFragment()
            .also { FragmentNavigator.showFragment(it) }

        context.signalSuccess()
    }

    // Same pattern as launchSettingsApp for the notification settings screen.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/app-settings/notifications")
    @JvmStatic
    fun launchSettingsNotifications(context: DeepLinkContext)
    {
        Timber.d("Launching Notification Settings UI")

        SettingsNotificationsFragment.create()
            .also { FragmentNavigator.showFragment(it) }

        context.signalSuccess()
    }

    // The custom field parameter is handed over as is, including when it is null.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/app-settings/private-responses")
    @JvmStatic
    fun launchAppSettingsPrivateResponses(context: DeepLinkContext)
    {
        Timber.d("Launching Private Responses from App Settings URI")

        SettingsPrivateResponsesFragment.create(context.customFieldScrollIdParam)
            .show()

        context.signalSuccess()
    }

    // Copying the property into a local val lets the null check smart-cast it. With no token, the
    // link still succeeds and no server call is made.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/migrations/customers/verify")
    @JvmStatic
    fun verifyEmail(context: DeepLinkContext)
    {
        context.apply {
            val verificationToken = verificationToken
            if (verificationToken != null) {
                NetworkPresenter.finalizeImportedSubscriptions(
                    MBApplication.getMainActivity(),
                    verificationToken,
                    { context.signalSuccess() },
                    { context.signalError(it) }
                )
            } else {
                signalSuccess()
            }
        }
    }

    // tab_type is optional in both templates, and this method does not read it. The invite uses
    // both the network id and spaceOrNetworkId(), so the network-only route passes the network id
    // twice.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/invite/(${TAB_TYPE})")
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/spaces/{${SPACE_ID}}/invite/(${TAB_TYPE})")
    @JvmStatic
    fun launchInvite(context: DeepLinkContext)
    {
        context.apply {
            Timber.d("Launching Invite to space %s...", context.spaceOrNetworkId())
            ExternalServiceHelper.invite(
                context.networkId,
                context.spaceOrNetworkId(),
                { context.signalSuccess() },
                { context.signalError(it) }
            )
        }
    }

    // Requests referred members for the current user, first page only and one member
    // (FIRST_PAGE_REFERRED_MEMBERS and REFERRED_MEMBERS_TO_SHOW_ON_INVITE_ACCEPTED). The request's
    // callbacks end the link.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/invite-accepted")
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/spaces/{${SPACE_ID}}/invite-accepted")
    @JvmStatic
    fun launchInviteAccepted(context: DeepLinkContext)
    {
        context.apply {
            Timber.d("Launching Invite Accepted UI...")
            NetworkPresenter.getReferredMembers(
                FragmentNavigator.getSubscriptionHandler(),
                User.current().id,
                context.spaceOrNetworkId(),
                FIRST_PAGE_REFERRED_MEMBERS,
                REFERRED_MEMBERS_TO_SHOW_ON_INVITE_ACCEPTED,
                { context.signalSuccess() },
                { context.signalError(it) }
            )
        }
    }

    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/admin/*")
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/settings/*")
    @JvmStatic
    fun launchSettingsNetwork(context: DeepLinkContext)
    {
        context.apply {
            if (wildcardPath.isNotEmpty()) {
                Timber.d("Launching Network Admin Path: %s", wildcardPath)
            } else {
                Timber.d("Launching Network Admin")
            }
            WebUiNavigator.inNetwork()
                          .settingsPath(wildcardPath)
                          .withQueryParameters(webSafeQueryParams)
                          .show({ context.signalSuccess() }, { context.signalError() })
        }
    }

    // Unlike the network variant, this always refreshes the space first, even when spaceId equals
    // the network id. wildcardPath is only logged here.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/spaces/{${SPACE_ID}}/admin/*")
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/spaces/{${SPACE_ID}}/settings/*")
    @JvmStatic
    fun launchSettingsSpace(context: DeepLinkContext)
    {
        context.apply {
            if (wildcardPath.isNotEmpty()) {
                Timber.d("Launching Space (%s) Admin Path: %s", spaceId, wildcardPath)
            } else {
                Timber.d("Launching Space Admin for space %s", spaceId)
            }
            // The fetched space opens its settings web page (DeepLinkCallback 8; 9 a failed fetch).
            OwnableSpace.refresh(MBApplication.getMainActivity(),
                                 spaceId,
                                 DeepLinkCallback(context, 8),
                                 DeepLinkCallback(context, 9))
        }
    }

    // Shows the saved posts screen and signals success at once.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/current_user/saved_posts")
    @JvmStatic
    fun launchSavedPostsList(context: DeepLinkContext)
    {
        Timber.d("Launching Bookmarks List...")
        SavedPostsFragment.create().show()
        context.signalSuccess()
    }

    // Sends NavigateToProfile with its defaults and signals success immediately, without waiting
    // for the command to finish.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/members/current_user")
    @JvmStatic
    fun launchCurrentMember(context: DeepLinkContext)
    {
        Timber.d("Launching Member Profile UI for current user")
        sendNavigationCommand(NavigateToProfile())
        context.signalSuccess()
    }

    // Fetches the members tied to notificationId. The fetch's callbacks end the link.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/notifications/{${NOTIFICATION_ID}}/members")
    @JvmStatic
    fun launchMembersNotification(context: DeepLinkContext)
    {
        context.apply {
            Timber.d("Launching Members Notification with notification %s...", notificationId)
            NetworkPresenter.getNotificationMembers(
                MBApplication.getMainActivity(),
                notificationId,
                { context.signalSuccess() },
                { context.signalError(it) })
        }
    }

    // Synchronous pop to the profile screen followed by immediate success.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/gamification/game_center")
    @JvmStatic
    fun launchMemberGameCenter(context: DeepLinkContext)
    {
        Timber.d("Launching Member's Your Profile Screen focusing on Game Center")
        FragmentNavigator.popToProfileFragment()
        context.signalSuccess()
    }

    // The only template without the spaces/{network_id} prefix, so no network or space id is
    // parsed for it.
    @MNDeepLink(path = "app-already-downloaded")
    @JvmStatic
    fun launchAppAlreadyDownloadedPopup(context: DeepLinkContext)
    {
        Timber.d("Launching 'App Already Downloaded' dialog...")
        DialogUtil.showAppAlreadyDownloadedDialog()
        context.signalSuccess()
    }

    // Requests a referral link for spaceOrNetworkId() through the navigator's subscription
    // handler. The request's callbacks end the link.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/share")
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/spaces/{${SPACE_ID}}/share")
    @JvmStatic
    fun launchSharePrompt(context: DeepLinkContext)
    {
        context.apply {
            Timber.d("Launching Share Card for space %s...", spaceOrNetworkId())
            val subscriptionHandler = FragmentNavigator.getSubscriptionHandler()
            NetworkPresenter.getReferralLink(
                subscriptionHandler,
                spaceOrNetworkId(),
                { context.signalSuccess() },
                { context.signalError(it) }
            )
        }
    }

    // Both templates may redirect to the web. The fetched bundle is passed to
    // DeepLinkDispatchConsumer with the buy flag and code 1. A null fetch error becomes
    // CommandError.deepLinkFailure().
    @MNDeepLink(canPathSupportWebRedirect = true,
                path = "spaces/{${NETWORK_ID}}/bundles/{${BUNDLE_ID}}/buy")
    @MNDeepLink(canPathSupportWebRedirect = true,
                path = "spaces/{${NETWORK_ID}}/bundles/{${BUNDLE_ID}}")
    @JvmStatic
    fun launchPlanAbout(context: DeepLinkContext)
    {
        context.apply {
            Timber.d("Fetching bundle to launch web page or plan about UI for bundle %s...", bundleId)
            // For example, ".../bundles/9/buy" matches and gives true, while ".../bundles/9" gives
            // false. The match is against the whole original URI.
            val shouldBuyPlan = StringUtils.containsIgnoreCase(context.originalUri, BUY_PATH_SEGMENT)

            // The fetched bundle opens its plan about screen (or, for a buy link, the web page).
            PaymentUtils.fetchFullBundle(
                bundleId,
                bundleInviteTokenParam,
                { bundle -> DeepLinkDispatchConsumer(context, shouldBuyPlan, 1).accept(bundle!!) },
                { context.signalError(it ?: CommandError.deepLinkFailure()) }
            )
        }
    }

    // Needs no user session, unlike launchPlanAbout. It refuses with an error when a user token
    // already exists for the network. Otherwise it fetches as launchPlanAbout does, but uses code
    // 0.
    @MNDeepLink(canPathSupportWebRedirect = true,
                path = "spaces/{${NETWORK_ID}}/external_bundles/{${BUNDLE_ID}}",
                requiresUserSession = false)
    @MNDeepLink(canPathSupportWebRedirect = true,
                path = "spaces/{${NETWORK_ID}}/external_bundles/{${BUNDLE_ID}}/buy",
                requiresUserSession = false)
    @JvmStatic
    fun launchPlanAboutExternal(context: DeepLinkContext)
    {
        context.apply {
            Timber.d("Launching Plan About UI or web page for external bundle %s...", bundleId)

            // A stored token for this network ends the link with a client error built from a
            // string resource, and no bundle is fetched.
            if (AppSession.hasUserToken(networkId)) {
                val error = CommandError.genericClientError(TechDebt.resolveString(R.string.user_id_exists_in_plan))
                context.signalError(error)
            } else {
                val shouldBuyPlan = StringUtils.containsIgnoreCase(context.originalUri, BUY_PATH_SEGMENT)

                PaymentUtils.fetchFullBundle(
                    bundleId,
                    bundleInviteTokenParam,
                    { bundle -> DeepLinkDispatchConsumer(context, shouldBuyPlan, 0).accept(bundle!!) },
                    { context.signalError(it ?: CommandError.deepLinkFailure()) }
                )
            }
        }
    }

    // Fetches the bundle for the network, passing the bundle invite token parameter. The fetch's
    // callbacks end the link.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/bundles/{${BUNDLE_ID}}/products")
    @JvmStatic
    fun launchPlanProductList(context: DeepLinkContext)
    {
        context.apply {
            Timber.d("Launching Plan Product List for bundle %s...", bundleId)
            NetworkPresenter.getBundle(
                MBApplication.getMainActivity(),
                networkId,
                bundleId,
                bundleInviteTokenParam,
                { context.signalSuccess() },
                { context.signalError(it) }
            )
        }
    }

    // giftTransactionId is passed before userId, the reverse of their order in the template and
    // the log line.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/members/{${USER_ID}}/gamification/gift_transactions/{${GIFT_TRANSACTION_ID}}")
    @JvmStatic
    fun launchGiftTransaction(context: DeepLinkContext)
    {
        context.apply {
            Timber.d("Launching Gift Transaction for user %s and transaction %s...", userId, giftTransactionId)
            NetworkPresenter.getGiftTransaction(
                FragmentNavigator.getSubscriptionHandler(),
                giftTransactionId,
                userId,
                { context.signalSuccess() },
                { context.signalError(it) }
            )
        }
    }

    // Object properties initialize in declaration order, so this array must stay above
    // ALL_ID_FIELDS, which reads it. It holds 11 required id tokens, from "{network_id}" to
    // "{gift_transaction_id}".
    val ALL_REQUIRED_ID_FIELDS = arrayOf(
        FIELD_REQUIRED.format(NETWORK_ID),
        FIELD_REQUIRED.format(SPACE_ID),
        FIELD_REQUIRED.format(COLLECTION_ID),
        FIELD_REQUIRED.format(BUNDLE_ID),
        FIELD_REQUIRED.format(USER_ID),
        FIELD_REQUIRED.format(POST_ID),
        FIELD_REQUIRED.format(COMMENT_ID),
        FIELD_REQUIRED.format(ANNOUNCEMENT_ID),
        FIELD_REQUIRED.format(NOTIFICATION_ID),
        FIELD_REQUIRED.format(AMBASSADOR_LEVEL_ID),
        FIELD_REQUIRED.format(GIFT_TRANSACTION_ID),
    )

    // Requires the network's AMBASSADOR flag. A level id parameter of 0 or above opens that
    // level's detail, and anything else opens the invite screen. Without the flag, the link fails
    // with no error detail.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/ambassador")
    @JvmStatic
    fun launchAmbassador(context: DeepLinkContext) {
        context.apply {
            Timber.d("Launching Ambassador UI...")
            if (Network.current().isFeatureFlagEnabled(FeatureFlag.AMBASSADOR)) {
                if (ambassadorLevelIdParam > -1) {
                    LevelDetailFragment.create(ambassadorLevelIdParam, context.networkId)
                        .show()
                } else {
                    InviteFragment().show()
                }

                signalSuccess()
            } else {
                Timber.w("Network does not have the Ambassador feature enabled. Ignoring link.")
                signalError()
            }
        }
    }

    // Both the AMBASSADOR flag and a level id are required. If either is missing, the same warning
    // is logged and the link fails with no detail.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/invite/levels/{${AMBASSADOR_LEVEL_ID}}")
    @JvmStatic
    fun launchLevelRewardDetails(context: DeepLinkContext) {
        context.apply {
            Timber.d("Launching Level Reward UI...")
            if (Network.current().isFeatureFlagEnabled(FeatureFlag.AMBASSADOR) &&
                context.hasAmbassadorLevelId) {
                LevelDetailFragment.create(context.ambassadorLevelId, context.networkId)
                    .show()

                context.signalSuccess()
            } else {
                Timber.w("Network does not have the Ambassador feature enabled. Ignoring link.")
                context.signalError()
            }
        }
    }
    // Fetches the announcement. Its two outcomes go to DeepLinkResultConsumer objects for this
    // context with codes 14 and 15.
    @MNDeepLink(path = "spaces/{${NETWORK_ID}}/announcements/{${ANNOUNCEMENT_ID}}")
    @JvmStatic
    fun launchAnnouncement(context: DeepLinkContext) {
        context.apply {
            Timber.d("Launching Announcement UI for announcement %s...", announcementId)
            NetworkPresenter.getAnnouncement(
                MBApplication.getMainActivity(),
                announcementId,
                DeepLinkResultConsumer(context, 14),
                DeepLinkResultConsumer(context, 15)
            )
        }
    }

    // The 11 optional id tokens, in the same order as ALL_REQUIRED_ID_FIELDS, for example
    // "(space_id)".
    val ALL_OPTIONAL_ID_FIELDS = arrayOf(
        FIELD_OPTIONAL.format(NETWORK_ID),
        FIELD_OPTIONAL.format(SPACE_ID),
        FIELD_OPTIONAL.format(COLLECTION_ID),
        FIELD_OPTIONAL.format(BUNDLE_ID),
        FIELD_OPTIONAL.format(USER_ID),
        FIELD_OPTIONAL.format(POST_ID),
        FIELD_OPTIONAL.format(COMMENT_ID),
        FIELD_OPTIONAL.format(ANNOUNCEMENT_ID),
        FIELD_OPTIONAL.format(NOTIFICATION_ID),
        FIELD_OPTIONAL.format(AMBASSADOR_LEVEL_ID),
        FIELD_OPTIONAL.format(GIFT_TRANSACTION_ID),
    )
    // String-valued fields have three tokens in each form, required "{tab_type}" and optional
    // "(tab_type)", kept apart from the id tokens.
    val ALL_REQUIRED_STRING_FIELDS = arrayOf(
        FIELD_REQUIRED.format(TAB_TYPE),
        FIELD_REQUIRED.format(POST_TYPE),
        FIELD_REQUIRED.format(PINNED_TYPE),
    )
    val ALL_OPTIONAL_STRING_FIELDS = arrayOf(
        FIELD_OPTIONAL.format(TAB_TYPE),
        FIELD_OPTIONAL.format(POST_TYPE),
        FIELD_OPTIONAL.format(PINNED_TYPE),
    )

    // Array + builds new arrays, required entries first. The sizes are 22 id tokens, 6 string
    // tokens, 28 in ALL_FIELDS and 14 in ALL_OPTIONAL_FIELDS.
    val ALL_ID_FIELDS: Array<String> = ALL_REQUIRED_ID_FIELDS + ALL_OPTIONAL_ID_FIELDS
    val ALL_STRING_FIELDS: Array<String> = ALL_REQUIRED_STRING_FIELDS + ALL_OPTIONAL_STRING_FIELDS
    val ALL_FIELDS: Array<String> = ALL_ID_FIELDS + ALL_STRING_FIELDS
    val ALL_OPTIONAL_FIELDS: Array<String> = ALL_OPTIONAL_ID_FIELDS + ALL_OPTIONAL_STRING_FIELDS

    // Page and size passed by launchInviteAccepted: the first page, holding one referred member.
    const val FIRST_PAGE_REFERRED_MEMBERS = 1
    const val REFERRED_MEMBERS_TO_SHOW_ON_INVITE_ACCEPTED = 1
}
