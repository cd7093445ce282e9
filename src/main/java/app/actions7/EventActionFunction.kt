/*
 * Routes many unrelated callbacks through one Function1 whose branch is picked by the integer kind
 * given at construction, with target holding the object the callback acts on. Each call casts
 * target and the argument p1 to the types its branch expects, so a kind paired with the wrong
 * target or argument type fails with ClassCastException. Branches return a Boolean for id-matching
 * predicates, a View for the emoji picker factory, a Float for toolbar scroll consumption, or a
 * call result or Unit otherwise. The class keeps no state of its own; every change lands on the
 * captured target or on global managers such as Network, User, DeepLinkManager and
 * FragmentNavigator.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.actions7

import androidx.compose.ui.graphics.toArgb
import app.dispatch4.NetworkListSendingRunnable
import app.networks.paging.NoResultsItem
import fa.UsersReactionsItemContent
import app.settings.plan.ButtonClickHandler
import coil.disk.DiskLruCache
import com.google.android.play.core.install.model.InstallStatus
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.app.navigation.bottom.LegacyMainFragment
import com.syrino.android.app.navigation.bottom.MainTab
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.realtime.RealtimeChannel
import com.syrino.android.app.realtime.constants.PusherSubscriptionType
import com.syrino.android.data.constants.DeepLinkState
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.api.events.PrivateChatEvent
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelCard
import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelComponent
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListSendingFragment
import com.syrino.android.features.settings.fragments.SettingsChatFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.models.global.CoachmarksModel
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.components.semantics.setSemanticPosition
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarState
import com.pusher.client.Pusher
import io.intercom.android.sdk.blocks.messengercard.CardWebView
import io.intercom.android.sdk.m5.data.IntercomEvent
import io.intercom.android.sdk.overlay.OverlayPresenter
import java.io.IOException
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import com.syrino.android.features.reactions.data.UpdatedReactionsData
import timber.log.Timber

/**
 * Shared callback whose behaviour is selected by [kind], acting on the captured [target].
 */
@Suppress("UNCHECKED_CAST")
class EventActionFunction(
    val target: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {
    /**
     * The when covers kinds 0 to 28 explicitly, and every other value, including negatives, falls
     * to the else branch, which expects a PelnoRelComponent target and a PrivateChatEvent
     * argument.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // Predicate that matches on id alone, so two distinct Network objects with the same id
            // count as equal here.
            0 -> return (p1 as com.syrino.android.app.models.spaces.api.Network).id == (target as com.syrino.android.app.models.spaces.api.Network).id
            1 -> {
                // A false value schedules nothing, while true queues two runnables on the
                // fragment, at 2000 ms and 4000 ms, told apart by the index 0 or 1.
                val loading = p1 as Boolean
                if (loading) {
                    val fragment = target as ExternalNetworkListSendingFragment
                    fragment.runWithDelay(2000L, NetworkListSendingRunnable(fragment, 0))
                    fragment.runWithDelay(4000L, NetworkListSendingRunnable(fragment, 1))
                }
                return Unit
            }
            // Same id-only match as kind 0, applied to PersonTinyData.
            2 -> return (p1 as com.syrino.android.data.json.PersonTinyData).id == (target as com.syrino.android.data.json.PersonTinyData).id
            3 -> {
                // Acts as a view factory: given a Context it builds an emoji picker wired to the
                // captured DefaultEmojiPicker and returns it, filling its parent in both
                // directions.
                val context = p1 as android.content.Context
                val defaultEmojiPicker = target as com.syrino.android.features.reactions.services.DefaultEmojiPicker
                val emojiPickerView = androidx.emoji2.emojipicker.EmojiPickerView(context).apply {
                    layoutParams = android.view.ViewGroup.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    )
                    setOnEmojiPickedListener {
                        // Every pick hands the emoji string to the model, so selection handling
                        // lives in the model, not in the view.
                        defaultEmojiPicker.model.onEmojiSelected(it.emoji)
                    }
                    // The recent-emoji provider is set only when one exists, otherwise the picker
                    // keeps its own default.
                    defaultEmojiPicker.recentEmojiProvider?.let(this::setRecentEmojiProvider)
                    emojiGridColumns = defaultEmojiPicker.model.emojiPickerSize.columnCount
                    // The Compose color is converted to an ARGB int for the View API and applied
                    // only when the model has one.
                    defaultEmojiPicker.model.backgroundColor?.toArgb()?.let(this::setBackgroundColor)
                }
                return emojiPickerView
            }
            4 -> {
                val semantics = p1 as androidx.compose.ui.semantics.SemanticsPropertyReceiver
                val itemState = target as com.syrino.android.features.drawer.components.collections.SolmeBexItemState
                // Writes the item's position into the semantics tree, so accessibility services
                // can report where this item sits in the collection.
                semantics.setSemanticPosition(itemState.position)
                return Unit
            }
            5 -> {
                val solmeBex = p1 as com.syrino.android.app.models.spaces.api.SolmeBex
                val networkEvent = target as com.syrino.android.app.models.spaces.features.NetworkEventImpl
                // New events are cleared, with the card kept visible, on every SolmeBex except the
                // one whose id equals the event's parentId, which keeps its state.
                if (solmeBex.id != networkEvent.parentId) {
                    solmeBex.eventFeature.clearNewEvents(shouldHideCard = false)
                }
                return Unit
            }
            6 -> {
                val appUpdateInfo = p1 as com.google.android.play.core.appupdate.AppUpdateInfo
                val appUpdateManager = target as com.google.android.play.core.appupdate.AppUpdateManager
                // Only the DOWNLOADED status triggers completeUpdate, which installs the
                // downloaded update, and other statuses pass through with no effect.
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    appUpdateManager.completeUpdate()
                }
                return Unit
            }
            7 -> {
                val event = p1 as PrivateChatEvent
                val fragment = target as com.syrino.android.features.chat.fragments.PairConversationDetailFragment
                // Only toggle events change a member's private-chat flag, while other private chat
                // events skip straight to the refresh below.
                if (event is ToggleMemberPrivateChatEvent) {
                    fragment.conversation.updatePrivateChatUserFlag(
                        userId = event.userId,
                        privateChatEnabled = event.memberPrivateChatEnabled
                    )
                }
                // The refresh runs for every private chat event, so the detail screen reflects the
                // conversation as it stands after any flag change.
                fragment.refreshPrivateChatState()
                return Unit
            }
            8 -> {
                val event = p1 as PrivateChatEvent
                val fragment = target as com.syrino.android.features.chat.fragments.ThreadConversationDetailFragment
                if (event is ToggleMemberPrivateChatEvent) {
                    fragment.conversation.updatePrivateChatUserFlag(
                        userId = event.userId,
                        privateChatEnabled = event.memberPrivateChatEnabled
                    )
                }
                // Both calls read isPrivateChatDisabledInRoot after the flag update, so the
                // disabled bar and the composer always follow the same value.
                fragment.disabledComposerBar.model.toggleVisible(fragment.conversation.isPrivateChatDisabledInRoot())
                fragment.composer.model.toggleGone(fragment.conversation.isPrivateChatDisabledInRoot())
                return Unit
            }
            9 -> {
                val seeMore = p1 as com.syrino.android.ui.components.AvatarBarModel
                val fragment = target as com.syrino.android.features.feed.screens.BaseSpaceFeedFragment
                // Any click on the avatar bar's see-more entry is routed to the fragment, which
                // decides what to open.
                fragment.onSeeMoreClicked()
                return Unit
            }
            10 -> {
                val badgeView = p1 as com.syrino.android.ui.views.BadgeView
                val component = target as com.syrino.android.features.search.components.SearchResultArticleComponent
                // The badge shows the name of the article's tag type.
                badgeView.title = component.model.tagTypeData.name
                return Unit
            }
            11 -> {
                val textView = p1 as com.syrino.android.ui.views.CustomTextView
                val data = target as com.syrino.android.data.json.MemberData
                // The member location is stripped of HTML markup before it is shown as plain text.
                textView.text = com.syrino.android.models.utils.HtmlUtil.stripHtml(data.location)
                return Unit
            }
            12 -> {
                val badgeView = p1 as com.syrino.android.ui.views.BadgeView
                val component = target as com.syrino.android.features.search.components.SearchResultSpacePageComponent
                // Same as kind 10, for space page search results.
                badgeView.title = component.model.tagTypeData.name
                return Unit
            }
            13 -> {
                // Turns a scroll delta into toolbar height change. A negative delta shrinks the
                // toolbar no further than minHeight, and a positive one grows it no further than
                // maxHeight. Example: minHeight 100, height 120, delta -30 gives max(-20, -30) =
                // -20, and maxHeight 200, height 190, delta 15 gives min(10, 15) = 10.
                val delta = p1 as Float
                val state = target as CollapsingToolbarState
                val consumption = if (delta < 0) {
                    max((state.minHeight - state.height).toFloat(), delta)
                } else {
                    min((state.maxHeight - state.height).toFloat(), delta)
                }
                // Only whole pixels are applied; the fractional part is carried over to the next call
                val actualDelta = consumption + state.fractionRemainder
                // toInt truncates toward zero. Example: consumption -20 with remainder 0.4 gives
                // -19.6, so height drops by 19 to 101 and -0.6 is kept as the new remainder.
                val intDelta = actualDelta.toInt()
                // At exactly zero neither height nor remainder is written, which avoids a needless
                // state change.
                if (abs(actualDelta) > 0) {
                    state.heightState.intValue = state.height + intDelta
                    state.fractionRemainder = actualDelta - intDelta
                }
                // The clamped consumption is returned rather than the whole-pixel amount, so the
                // caller treats any delta beyond the height limits as not used by the toolbar.
                return consumption
            }
            14 -> {
                val fragment = target as LegacyMainFragment
                // The argument is ignored, and every call refreshes the main fragment's tabs with
                // false.
                fragment.refreshTabs(false)
                return Unit
            }
            15 -> {
                val tab = p1 as BottomNavigationTab
                val mainTab = target as MainTab
                // One-shot: the home nav is shown on the first selection after the flag is set,
                // then the flag is cleared, even when no main fragment exists and nothing could be
                // shown.
                if (mainTab.shouldShowHomeNavOnSelection) {
                    FragmentNavigator.getMainFragment()?.showHomeNav()
                    mainTab.shouldShowHomeNavOnSelection = false
                }
                // The bottom-bar post tab pulse coachmark is marked shown on every selection of
                // this tab.
                CoachmarksModel.markCoachmarkShown("pref_bottom_bar_post_tab_pulse")
                return Unit
            }
            16 -> {
                val scope = p1 as androidx.compose.foundation.lazy.LazyListScope
                val dialog = target as com.syrino.android.features.chat.compose.screens.UsersReactionsDialog
                // Adds one lazy item per entry in the pageable model, and each index is rendered
                // by UsersReactionsItemContent bound to the dialog.
                scope.items(
                    count = dialog.viewModel.usersReactionsPageableModel.count,
                    itemContent = { index -> with(UsersReactionsItemContent(dialog)) { invoke(index) } },
                )
                return Unit
            }
            17 -> {
                val iOException = p1 as IOException
                val diskLruCache = target as DiskLruCache
                // Any IOException reported here only flags the cache's journal as having errors,
                // and the exception itself is not inspected.
                diskLruCache.hasJournalErrors = true
                return Unit
            }
            18 -> {
                val event = p1 as UpdatedReactionsData
                // Delegates to the conversation's reaction handler and returns whatever it
                // returns.
                return com.syrino.android.features.chat.data.Conversation.onReactionsUpdated(target as com.syrino.android.features.chat.data.Conversation, event)
            }
            19 -> {
                val fragment = p1 as SpaceMembersFragment
                // A null initial type leaves the fragment on its current tab.
                val initialType = target as SpaceMembersFragment.MemberListType?
                initialType?.let(fragment::switchToTab)
                return Unit
            }
            20 -> {
                val event = p1 as PrivateChatEvent
                val fragment = target as SettingsChatFragment
                // Private chat and individual private chat control must both be enabled on the
                // current network, and if either is off, the settings screen closes itself with a
                // back press.
                if (!Network.current().isFeatureFlagEnabled(FeatureFlag.PRIVATE_CHAT) || !Network.current().isFeatureFlagEnabled(FeatureFlag.INDIVIDUAL_PRIVATE_CHAT_CONTROL)) {
                    FragmentNavigator.handleBackPressed()
                }
                return Unit
            }
            21 -> {
                val event = p1 as PrivateChatEvent
                val fragment = target as SettingsRootFragment
                // Every private chat event makes the root settings screen recompute whether its
                // private chat entry is visible.
                fragment.updatePrivateChatVisibility()
                return Unit
            }
            22 -> {
                // A card update reloads the card's web view.
                if (p1 as IntercomEvent == IntercomEvent.CardUpdated) (target as CardWebView).reload()
                return Unit
            }
            23 -> {
                p1 as io.intercom.android.sdk.identity.AppConfig
                // A new app config redraws the overlays.
                (target as OverlayPresenter).onNewConfig()
                return Unit
            }
            24 -> {
                val lazyListScope = p1 as androidx.compose.foundation.lazy.LazyListScope
                val model = target as DrilldownSelectionModel<*>
                // Adds a single no-results row rendered for the given drilldown model.
                lazyListScope.item(content = { NoResultsItem(model)(this) })
                return Unit
            }
            25 -> {
                val newValue = p1 as String
                val customField = target as CustomField
                // Each new text value is written straight to the current user's custom field, with
                // no debouncing here.
                User.current().updateTextCustomField(customField, newValue)
                return Unit
            }
            26 -> {
                val cardModel = p1 as com.syrino.android.features.events.components.eventlistcard.EventListCardModel
                val eventCard = target as EventCard
                // Records the button press for analytics before opening the event card's content.
                LegacyAnalytics.sendGAEvent("user_gesture_interaction", "button_pressed", "post_detail")
                ContentController.selectCard(eventCard).go()
                return Unit
            }
            27 -> {
                val sessionResult = p1 as AppSessionResult
                val deepLinkContext = target as DeepLinkContext
                // The MUAT parameter is cleared before the outcome is checked, so it is consumed
                // whether or not the session activates.
                if (deepLinkContext.hasMuatParam()) {
                    Timber.d("MUAT processed from Deep Link. Removing.")
                    deepLinkContext.clearMuat()
                }
                // Three outcomes are handled: the session activated, it failed while the link's
                // network is already current, or it failed on another network.
                if (sessionResult.isSuccess) {
                    Timber.d("Successfully activated session. Performing Network Load...")
                    // On success the deep link state becomes BUSY_DEFERRED, the context is told it
                    // succeeded and external onboarding starts its completion.
                    DeepLinkManager.setState(DeepLinkState.BUSY_DEFERRED)
                    deepLinkContext.signalSuccess()
                    ExternalOnboarding.navigator.beginCompletion()
                } else if (Network.isCurrent(deepLinkContext.networkId)) {
                    Timber.d("Could not activate session, but target network is the current Network. Continuing...")
                    DeepLinkManager.setState(DeepLinkState.READY)
                    // The deferred link is opened only outside external onboarding, and it is
                    // neither stored if unhandled nor logged if handled.
                    if (!ExternalOnboarding.isActive) {
                        DeepLinkManager.handleDeferredLink(onOpenCallback = ButtonClickHandler(27), storeIfUnhandled = false, logIfHandled = false)
                    }
                } else {
                    Timber.d("Could not activate session on single-tenant app. We should already be in the sign up flow in external onboarding...")
                    val userCredentials = ExternalOnboarding.userCredentials
                    // Sign-up credentials are prefilled from the invite when invite data exists.
                    if (!deepLinkContext.inviteData.isEmpty) {
                        userCredentials.setFirstName(deepLinkContext.inviteData.recipientFirstName)
                        userCredentials.setLastName(deepLinkContext.inviteData.recipientLastName)
                        userCredentials.setEmail(deepLinkContext.inviteData.recipientEmail)
                        userCredentials.setInviteToken(deepLinkContext.inviteData.token)
                        userCredentials.setInvitedUserRole(deepLinkContext.inviteData.role)
                        userCredentials.setSkipNetworkPayment(deepLinkContext.inviteData.skipNetworkPayment)
                    } else {
                        // Without invite data every credential is reset to empty, null or false,
                        // so values from an earlier invite do not carry into this sign-up.
                        userCredentials.setFirstName("")
                        userCredentials.setLastName("")
                        userCredentials.setEmail("")
                        userCredentials.setInviteToken("")
                        userCredentials.setInvitedUserRole(null)
                        userCredentials.setSkipNetworkPayment(false)
                    }
                    // A link that needs no user session is handled at once and the deferred link
                    // is dropped, while one that needs a session is marked successful and, when it
                    // can, opened in the browser with the deferred link cleared. If it cannot, the
                    // deferred link stays stored.
                    if (!deepLinkContext.requiresUserSession()) {
                        deepLinkContext.invokeHandler()
                        DeepLinkManager.clearDeferredLink()
                    } else {
                        deepLinkContext.signalSuccess()
                        if (deepLinkContext.canLaunchDeepLinkInBrowser()) {
                            deepLinkContext.launchInBrowser()
                            DeepLinkManager.clearDeferredLink()
                        }
                    }
                }
                return Unit
            }
            28 -> {
                val realtimeChannel = target as RealtimeChannel
                val pusher = p1 as Pusher
                // Only IllegalArgumentException from subscribing is caught and logged, and in that
                // case no channel instance is attached.
                try {
                    // PRIVATE and PRESENCE are the only types handled, so any other subscription
                    // type registers nothing.
                    when (realtimeChannel.getSubscriptionType()) {
                        PusherSubscriptionType.PRIVATE -> {
                            Timber.d("Registering PRIVATE Channel: " + realtimeChannel.getChannelName())
                            // The channel object serves as the event listener, and its event names
                            // are spread into the vararg, so it is bound to every event it lists.
                            val privateChannel = pusher.subscribePrivate(realtimeChannel.getChannelName(), realtimeChannel, *realtimeChannel.getEventNames())!!
                            realtimeChannel.attachChannelInstance(privateChannel)
                        }
                        PusherSubscriptionType.PRESENCE -> {
                            Timber.d("Registering PRESENCE Channel: " + realtimeChannel.getChannelName())
                            val presenceChannel = pusher.subscribePresence(realtimeChannel.getChannelName(), realtimeChannel, *realtimeChannel.getEventNames())!!
                            realtimeChannel.attachChannelInstance(presenceChannel)
                        }
                    }
                } catch (ex: IllegalArgumentException) {
                    Timber.e(ex, "Registering Failed! Channel: " + realtimeChannel.getChannelName())
                }
                return Unit
            }
            else -> {
                // Default branch for every kind not listed above: it keeps a PelnoRel card's
                // members in step with private chat changes.
                val event = p1 as PrivateChatEvent
                val component = target as PelnoRelComponent
                val cardModel = component.model.getCardModel() as PelnoRelCard

                // A card with no users has nothing to update or rebind.
                if (cardModel.users.isEmpty()) {
                    return Unit
                }

                // The member currently shown is read from the avatar view's tag, and it is null
                // when there is no view or no tag.
                val shownView = component.avatarView?.tag as MemberData?

                if (event is ToggleMemberPrivateChatEvent) {
                    // The flag is updated both in the card's user list and on the shown member,
                    // since the tag may hold a separate MemberData object with the same id.
                    cardModel.users.find { it.id == event.userId }?.enabledFeatures?.privateChat = event.memberPrivateChatEnabled
                    if (shownView != null && shownView.id == event.userId) {
                        shownView.enabledFeatures.privateChat = event.memberPrivateChatEnabled
                    }
                }

                // The shown member is rebound for any private chat event, not only toggles, so the
                // avatar view reflects the latest flags.
                if (shownView != null) {
                    component.avatarView?.let { view ->
                        component.bindSelectedMember(shownView, view)
                    }
                }
                return Unit
            }
        }
    }
}
