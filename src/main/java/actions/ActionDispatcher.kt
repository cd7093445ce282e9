/*
 * Turns an integer kind plus an untyped target into one of many UI, payment, draft and navigation
 * callbacks, so a single serializable MNAction class can stand in for many small actions.
 * runThrows switches on kind, casts target to the type that branch expects and calls into it. A
 * target of the wrong type makes the cast throw ClassCastException. Every link-attachment branch
 * follows one pattern: it defers to the model's click handler when one exists, and otherwise sends
 * a read event and opens the attachment url. The only state is the two constructor values, so each
 * run repeats the same side effects.
 */
package actions

import app.actions3.ButtonIdleAction
import bundles.BundleBuyOrCancelRequest
import app.feed.callbacks.ActionBarInvoker
import app.clicks.ViewClickDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragmentModel
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.feed.cards.prompt.profile.bio.SmallBioPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.introduction.LargeIntroPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.introduction.SmallIntroPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.notification.LargeNotificationPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.notification.SmallNotificationPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.segment.LargeSegmentPromptCard
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.video.VideoAttachmentModel
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.screens.ExternalPlanAboutFragment
import com.syrino.android.features.profile.screens.AddIntroFragment
import com.syrino.android.features.profile.screens.AddMiniBioFragment
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment
import java.io.Serializable
import tabs.TabPagerAdapter
import timber.log.Timber

/**
 * The pairing of target and kind is fixed at construction because both are vals, and target's
 * runtime type must match the branch that kind selects. Java serialization of an instance also
 * writes target, so it succeeds only when target's own class is serializable.
 */
class ActionDispatcher(val target: Any, val kind: Int) : MNAction, Serializable {
    /**
     * Any exception raised inside a branch, including a failed cast, propagates to the caller
     * unhandled.
     */
    @Throws(Exception::class)
    override fun runThrows() {
        // Kinds 0 through 28 have explicit branches. Any other value, negatives included, falls to
        // else and is treated as an ArticleComposite.
        when (kind) {
            // The model's search results list is emptied in place and nothing is re-queried.
            0 ->
            {
                (target as MovePostFragmentModel).searchResults.clear()
            }
            1 ->
            {
                // Both setters run before show(), so the fragment already has the server-save flag
                // and the PromptData target when it is displayed.
                val fragment = AddMiniBioFragment()
                fragment.setSaveOnServer(true)
                fragment.setPrompt(target as PromptData)
                fragment.show()
            }
            2 ->
            {
                // Unlike kind 1, the fragment is passed unconfigured to the card, and the card
                // decides how to launch it.
                val fragment = AddMiniBioFragment()
                (target as SmallBioPromptCard).launchPromptFragment(fragment)
            }
            3 ->
            {
                val component = target as InternalLinkAttachmentDefaultComponent
                // The click handler takes precedence. When one is present, signalClick runs and
                // the early return skips both the read event and URL handling.
                if (component.model.hasClickHandler())
                {
                    component.model.signalClick()
                    return
                }
                // Without a handler, the read event is sent first and the attachment's url is then
                // passed to UrlUtil.handleUrl.
                component.model.internalLinkAttachment.sendReadEventForEmbeddedLink()
                UrlUtil.handleUrl(component.model.internalLinkAttachment.url)
            }
            4 ->
            {
                // This is the same handler-first pattern as kind 3, for the small variant. Kinds
                // 7, 8, 10, 11, 15 and 16 repeat it for plan, poll and space attachments.
                val component = target as InternalLinkAttachmentSmallComponent
                if (component.model.hasClickHandler())
                {
                    component.model.signalClick()
                    return
                }
                component.model.internalLinkAttachment.sendReadEventForEmbeddedLink()
                UrlUtil.handleUrl(component.model.internalLinkAttachment.url)
            }
            5 ->
            {
                // The large (kind 5) and small (kind 6) intro prompt cards each get a fresh
                // AddIntroFragment to launch.
                val fragment = AddIntroFragment()
                (target as LargeIntroPromptCard).launchPromptFragment(fragment)
            }
            6 ->
            {
                val fragment = AddIntroFragment()
                (target as SmallIntroPromptCard).launchPromptFragment(fragment)
            }
            7 ->
            {
                // This is the plan-attachment version of the handler-first pattern, reading
                // planLinkAttachment.
                val component = target as PlanLinkAttachmentDefaultComponent
                if (component.model.hasClickHandler())
                {
                    component.model.signalClick()
                    return
                }
                component.model.planLinkAttachment.sendReadEventForEmbeddedLink()
                UrlUtil.handleUrl(component.model.planLinkAttachment.url)
            }
            8 ->
            {
                val component = target as PlanLinkAttachmentSmallComponent
                if (component.model.hasClickHandler())
                {
                    component.model.signalClick()
                    return
                }
                component.model.planLinkAttachment.sendReadEventForEmbeddedLink()

                UrlUtil.handleUrl(component.model.planLinkAttachment.url)
            }
            9 ->
            {
                // The request object is forwarded unchanged to
                // PaymentController.onBundleBuyOrCancel.
                PaymentController.onBundleBuyOrCancel(target as BundleBuyOrCancelRequest)
            }
            10 ->
            {
                // This is the poll-attachment version, reading pollLinkAttachment for both the
                // read event and the url.
                val component = target as PollLinkAttachmentDefaultComponent
                if (component.model.hasClickHandler())
                {
                    component.model.signalClick()
                    return
                }
                component.model.pollLinkAttachment.sendReadEventForEmbeddedLink()
                UrlUtil.handleUrl(component.model.pollLinkAttachment.url)
            }
            11 ->
            {
                val component = target as PollLinkAttachmentSmallComponent
                if (component.model.hasClickHandler())
                {
                    component.model.signalClick()
                    return
                }
                component.model.pollLinkAttachment.sendReadEventForEmbeddedLink()
                UrlUtil.handleUrl(component.model.pollLinkAttachment.url)
            }
            // The call is delegated to the target's own run method.
            12 ->
            {
                (target as app.feed.suggestions.MultiActionCallback).run()
            }
            // The large (kind 13) and small (kind 14) notification prompt cards are each moved to
            // their transition state.
            13 ->
            {
                (target as LargeNotificationPromptCard).goToTransitionState()
            }
            14 ->
            {
                (target as SmallNotificationPromptCard).goToTransitionState()
            }
            15 ->
            {
                // This is the space-attachment version, reading spaceLinkAttachment.
                val component = target as SpaceLinkAttachmentDefaultComponent
                if (component.model.hasClickHandler())
                {
                    component.model.signalClick()
                    return
                }
                component.model.spaceLinkAttachment.sendReadEventForEmbeddedLink()
                UrlUtil.handleUrl(component.model.spaceLinkAttachment.url)
            }
            16 ->
            {
                val component = target as SpaceLinkAttachmentSmallComponent
                if (component.model.hasClickHandler())
                {
                    component.model.signalClick()
                    return
                }
                component.model.spaceLinkAttachment.sendReadEventForEmbeddedLink()
                UrlUtil.handleUrl(component.model.spaceLinkAttachment.url)
            }
            17 ->
            {
                // The branch has an effect only while ExternalOnboarding.isActive. Otherwise kind
                // 17 does nothing, and target is not even cast.
                if (ExternalOnboarding.isActive)
                {
                    Timber.d("Plan Name Clicked")
                    // The lite about screen is built from the bundleData in the driver's payload.
                    FragmentNavigator.showFragment(ExternalPlanAboutFragment.createLite((target as PriceBreakdownDriver).payload.bundleData))
                }
            }
            18 ->
            {
                // Only the new asset's image URL is preloaded, and the draft itself is left
                // unchanged.
                Timber.d("Pending Asset Uploaded!")
                val draftComment = target as DraftComment
                RemoteAsset.preloadImage(draftComment.newAsset.assetUrl)
            }
            19 ->
            {
                val draftQuickPost = target as DraftQuickPost
                // The storage key depends on whether the draft has attachments. Drafts are saved
                // under getDraftPostKey(true) or getDraftPostKey(false), and whether those keys
                // differ is up to SharedPrefsConfig.
                SharedPrefUtil.putString(SharedPrefsConfig.getDraftPostKey(draftQuickPost.attachments.isNotEmpty()),
                        JsonConverter.serializeDraftQuickPost(draftQuickPost))
            }
            // This wraps another MNAction and calls its run, not runThrows.
            20 ->
            {
                (target as MNAction).run()
            }
            21 ->
            {
                (target as LargeSegmentPromptCard).completeSuggestedMembersModel.clear()
                // The card's suggested-members model is cleared before the profile edit screen is
                // shown.
                ProfileEditFragment.create().show()
            }
            22 ->
            {
                // onRemoveAttachment is nullable, and when it is unset this branch does nothing.
                val callback = (target as VideoAttachmentModel).onRemoveAttachment
                if (callback != null)
                {
                    callback.run()
                }
            }
            23 ->
            {
                val fragment = target as ExternalPlanAboutFragment
                // The list title comes from a string resource resolved through the fragment.
                val titleString = fragment.resolveString(R.string.members_action_hosts)
                val spaceId = fragment.space.id
                // The filter string and the fragment's space id together pick which members the
                // list shows.
                val queryOptions = MemberQueryOptions.create("hosts_moderators")
                FragmentNavigator.showFragment(GeneralMembersListFragment.forBundleMembersFiltered(titleString, spaceId, queryOptions))
            }
            24 ->
            {
                // The checks run in a fixed order: payment authorization first, then a past-due
                // Apple subscription, then billing info as the fallback. For example, a user who
                // both needs authorization and is past due only reaches launchPurchases, because
                // the return skips the rest.
                val needsAuthorization = User.current().needsPaymentAuthorization()
                val action = target as ButtonIdleAction
                if (needsAuthorization)
                {
                    PaymentController.launchPurchases(action)
                    return
                }
                if (User.current().isPastDueSubscriptionApple)
                {
                    // This path opens the manage link in a browser and then runs the action
                    // directly, whereas the other two paths hand the action to PaymentController.
                    AppUtil.launchBrowser(AppConfig.subscriptionAppleManageLink)
                    action.run()
                    return
                }
                // This is reached only when neither earlier condition holds.
                PaymentController.launchBillingInfo(action)
            }
            25 ->
            {
                (target as AboutSolmeBexFragment).addBottomSpacer()
            }
            26 ->
            {
                val fragment = target as LegacyBaseTabbedParentFragment
                // The adapter is stored on the fragment before it is bound to the pager, so the
                // fragment and the pager share one instance.
                fragment.pagerAdapter = (TabPagerAdapter(fragment))
                val noSwipeTabPager = fragment.binding.noSwipeTabPager
                noSwipeTabPager.setAdapter(fragment.pagerAdapter)
                // The pager is given an offscreen page limit of 0.
                noSwipeTabPager.setOffscreenPageLimit(0)
                val basicFilterBadge = fragment.binding.basicFilterBadge
                // The badge label is the first child tab's title. first() throws
                // NoSuchElementException when childTabs is empty.
                basicFilterBadge.setBadgeModel(BadgeModel.createBasicUnifiedFilter(MNString.fromString(fragment.childTabs.first().title)))
                // Clicks on the badge go through a ViewClickDispatcher built from the fragment,
                // the badge and the selector 3.
                basicFilterBadge.setOnClickListener(ViewClickDispatcher(fragment, basicFilterBadge, 3))
                (fragment.onPopulateParent())
                // needsChildUpdate is set only after onPopulateParent has returned.
                fragment.needsChildUpdate = (true)
            }
            // The target's invoke method is called.
            27 ->
            {
                (target as ActionBarInvoker).invoke()
            }
            28 ->
            {
                // The observers are created from the same videoSource and packed into the launch
                // intent with it, and the intent is then started as an activity.
                val videoSource = target as VideoSource
                AppUtil.startActivity(VideoManager.createLaunchIntent(videoSource, VideoManager.createObservers(videoSource)))
            }
            else ->
            {
                // Reached for every kind not listed above. It runs the article model's
                // onWebViewWindowLoaded only when that callback is non-null.
                val orDefaultAction = (target as ArticleComposite).model.onWebViewWindowLoaded
                if (orDefaultAction != null)
                {
                    orDefaultAction.run()
                }
            }
        }
    }
}
