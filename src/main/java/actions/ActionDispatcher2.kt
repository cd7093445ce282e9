/*
 * Runs one deferred callback chosen by an integer case index, using up to three stored values
 * whose runtime types differ from case to case. Each branch of runThrows casts the stored values
 * to the types that branch expects, does its work (feed and comment counters, navigation,
 * live-space presence, purchases, wallet confirmation), and then usually runs a callback held in
 * secondArg or thirdArg. The three secondary constructors only reorder their parameters into the
 * primary one, so callers must pick the overload whose order matches their values. Any index not
 * matched by a branch falls into the final else branch.
 */
package actions

import android.content.Context
import android.content.Intent
import promocard.CallToActionButton
import ui.handlers.BundlePurchaseCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.json.AnswerData
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.json.UserPollData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.data.json.webui.JSMenuItemData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.empty
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.features.about.screens.AboutNetworkFragment
import com.syrino.android.features.ai.constants.AiSentiment
import com.syrino.android.features.carousel.adapters.AdvertisementCardAdapter
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.chat.fragments.ConversationErrorConsumer
import com.syrino.android.features.chat.fragments.MultiplexConsumer
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragmentModel
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.content.shared.openSpace
import com.syrino.android.features.debug.bugreporter.data.BugReport
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.detail.data.CommentReplyItem
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailAdapter
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.gamification.screens.SendGiftDialog
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.logging.LivestreamDebugLog
import com.syrino.android.features.live.logging.body.ApiResponsePromotionSentBody
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.preview.ProfilePreviewDialog
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.web3.components.ConfirmWalletModel
import com.syrino.android.features.web3.screens.LegacyInternalWalletConfirmationFragment
import com.syrino.android.features.web3.screens.internal.InternalWalletConfirmationFragment
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.ChainedExecutor
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LegacySmallDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.DialogUtil
import app.chat2.ActionConsumer
import app.actions2.DispatchConsumer
import app.actions5.FileInfoConsumer
import java.io.Serializable
import kotlin.jvm.internal.Ref
import app.settings.plan.SettingsPlanAction
import app.settings.plan.AttachClickListener as SettingsPlanAction2
import app.dispatch4.SwitchAction
import timber.log.Timber

/**
 * Runs one of several deferred callbacks, chosen by [caseIndex], using up to three captured values.
 */
class ActionDispatcher2 constructor(
    val caseIndex: Int,
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
) : MNAction, Serializable {

    /**
     * Takes the values in the order first, second, third, then the index, with a narrower type for
     * the second and third values.
     */
    constructor(firstArg: Any?, secondArg: MNAction?, thirdArg: Serializable?, caseIndex: Int) : this(
        caseIndex,
        firstArg,
        secondArg,
        thirdArg,
    )
    
    /**
     * The first parameter is stored as secondArg and the second as firstArg. For example,
     * ActionDispatcher2(a, b, 3, c) stores firstArg = b, secondArg = a and thirdArg = c.
     */
    constructor(secondArg: Any?, firstArg: Any?, caseIndex: Int, thirdArg: Any?) : this(
        caseIndex,
        firstArg,
        secondArg,
        thirdArg,
    )
    
    /**
     * The order here is first, third, second, then the index, so the action argument in third
     * position becomes secondArg.
     */
    constructor(firstArg: Any?, thirdArg: Any?, secondArg: MNAction?, caseIndex: Int) : this(
        caseIndex,
        firstArg,
        secondArg,
        thirdArg,
    )
    
    /**
     * Each branch casts without checking first. If the stored values do not match the types that
     * caseIndex expects, the call throws ClassCastException, and a null query in cases 3 and 4
     * throws NullPointerException.
     */
    override fun runThrows() {
        when (caseIndex) {
            0 -> {
                // The loading dialog is closed and the caller's callback runs before the success
                // toast and the feed updates.
                LoadingDialog.close()
                (secondArg as MNAction).run()
                val model = firstArg as MovePostFragmentModel
                val space = thirdArg as Tag
                // The success message is filled with the post's friendly type name and the name of
                // the destination space.
                ToastUtil.showSuccess(MNString.fromStringRes(2131888305, model.post.postTypeFriendly, space.name))
                Feed.removeCard(model.post.id)
                // A feed exists only for spaces that have one loaded. When there is none, the
                // stale signal is skipped.
                val feedInstance = Feed.getFeedInstanceForSpace(space.id)
                if (feedInstance != null) {
                    feedInstance.signalCollectionStale()
                }
            }

            1 -> {
                openSpace(secondArg as MNSpaceScope, firstArg.uncheckedCast(), thirdArg as CallToActionButton)
            }

            2 -> {
                val detail = firstArg as PostDetail
                val threadItems = detail.threadItems
                // If no CommentItem is present in the thread, a CommentReplyItem is appended
                // before the parent is looked up.
                if (!threadItems.any { it is CommentItem }) {
                    threadItems.add(CommentReplyItem())
                }
                val findCommentIndex = detail.findCommentIndex((thirdArg as Comment).parentId)
                // findCommentIndex returns -1 when the parent is not found. In that case no reply
                // count changes, and the callback still runs.
                if (findCommentIndex > -1) {
                    val comment = (threadItems.get(findCommentIndex) as CommentItem).getComment()
                    comment.replyCount = comment.replyCount - 1
                }
                MNCallback.safeInvoke(secondArg as MNAction)
            }

            3 -> {
                val id = (firstArg as AboutSolmeBexFragment).space.id
                // Case 3 and case 4 do the same thing for two different fragment types. The query
                // options may be typed as nullable, but the non-null assertion below requires them
                // to be present.
                val queryOptions = thirdArg as MemberQueryOptions?
                FragmentNavigator.showFragment(
                    GeneralMembersListFragment.forSpaceMembersFiltered(
                        secondArg as String,
                        id,
                        queryOptions!!
                    )
                )
            }

            4 -> {
                val id = (firstArg as AboutNetworkFragment).space.id
                val queryOptions = thirdArg as MemberQueryOptions?
                FragmentNavigator.showFragment(
                    GeneralMembersListFragment.forSpaceMembersFiltered(
                        secondArg as String,
                        id,
                        queryOptions!!
                    )
                )
            }

            5 -> {
                val executor = firstArg as ChainedExecutor
                // The executor's current task index is compared with the size of its task list to
                // decide whether any tasks remain.
                val index = executor.taskIndex.get()
                val tasks = executor.tasks
                val callback = secondArg as MNAction
                // With 3 tasks, an index of 0 to 2 runs the next task again with the same
                // callback. An index of 3 clears the list and invokes the callback exactly once.
                if (index < tasks.size) {
                    Timber.d("Task Complete, Iterating Next Task...")
                    executor.execute(callback, thirdArg.uncheckedCast())
                } else {
                    Timber.d("All Tasks Executed!")
                    tasks.clear()
                    MNCallback.safeInvoke(callback)
                }
            }

            6 -> {
                val item = secondArg as JSMenuItemData
                Timber.d("Item \"${item.text}\" [${item.id}] Clicked")
                (firstArg as Ref.BooleanRef).element = true
                // The consumer receives the item's id, not its text.
                MNCallback.safeInvoke(thirdArg as MNConsumer<String>, item.id)
            }

            7 -> {
                // The dialog, the accepted file types and the result consumer are passed straight
                // to the file chooser.
                DialogUtil.showFileChooser(secondArg as LegacySmallDialog, firstArg as Array<String>, thirdArg as FileInfoConsumer)
            }

            8 -> {
                Timber.d("Share Selected")
                DialogUtil.showShareConfirmationDialog(secondArg as Context, firstArg as PostCard, false)
                // The menu consumer is given a result built from code 5 right after the share
                // dialog is shown, without waiting for the dialog to finish.
                val create = MoreMenuResult.create(5)
                MNCallback.safeInvoke(thirdArg as MNConsumer<MoreMenuResult>, create)
            }

            9 -> {
                val gamificationSource = (thirdArg as ProfilePreviewDialog).gamificationSource
                // The gift dialog receives the second Person before the first, and uses the
                // preview dialog's gamification source.
                SendGiftDialog(secondArg as Person, firstArg as Person, gamificationSource).show()
            }

            10 -> {
                val pollCard = firstArg as PollCard
                // The answer is recorded against the poll card's post id on the current user, then
                // the card is told to redraw.
                val fromAnswerData = UserPollData.fromAnswerData(pollCard.postId, thirdArg as AnswerData)
                User.current().addPollAnswer(fromAnswerData.postId, fromAnswerData)
                pollCard.notifyChange()
                (secondArg as MNAction).run()
            }

            11 -> {
                val postCard = firstArg as PostCard
                // One is always taken off for the deleted comment itself. For a parent comment,
                // its replies and one root comment are also removed. For example, 10 comments
                // minus a parent with 3 replies leaves 6, and the root count drops by 1.
                postCard.post.commentCount--
                val comment = thirdArg as Comment
                if (comment.isParent) {
                    postCard.post.rootCommentCount--
                    postCard.post.commentCount -= comment.replyCount
                }
                (secondArg as MNAction).run()
            }

            12 -> {
                Timber.d("Successfully committed the user changes")
                val model = secondArg as ProfileEditFragmentModel
                val interactionId = model.interactionId
                if (interactionId != null) {
                    // An AI rating is sent only when the model carries an interaction id. Both
                    // result consumers are empty, so any outcome of the rating is ignored.
                    NetworkPresenter.rateAiInteraction(FragmentNavigator.getSubscriptionHandler(), interactionId.toLong(), AiSentiment.POSITIVE, TargetableType.POST, User.current().introductionId, null, RxUtil.getEmptyConsumer(), RxUtil.getEmptyConsumer())
                }
                ToastUtil.showSuccess(2131888513)
                // A true result is posted under the fragment's request id, then the supplied
                // function runs, and the loading dialog is closed last.
                MBFragment.postResult((firstArg as ProfileEditFragment).getRequestID(), true)
                (thirdArg as Function0<*>).invoke()
                LoadingDialog.close()
            }

            13 -> {
                // The report is delivered only once the shared counter is zero or below. A value
                // of 2 delivers nothing, while 0 passes the report to the consumer.
                if ((secondArg as Ref.IntRef).element <= 0) {
                    (firstArg as MNConsumer<BugReport>).accept(thirdArg as BugReport)
                }
            }

            14 -> {
                val advertisementCardAdapter = secondArg as AdvertisementCardAdapter
                // The whole card is removed when the advertisement is not multi-prompt or only one
                // prompt remains. Otherwise, only the prompt with the matching id is removed.
                if (advertisementCardAdapter.advertisement.hasMultiplePrompts()) {
                    if (advertisementCardAdapter.advertisement.prompts.size == 1) {
                        Feed.removeCard(advertisementCardAdapter.advertisement)
                    } else {
                        advertisementCardAdapter.advertisement.removePrompt((firstArg as PromptData).id)
                        // Removing a single prompt notifies the adapter at the holder's current
                        // position, so only that item is animated out instead of the whole card
                        // being rebuilt.
                        advertisementCardAdapter.notifyItemRemoved((thirdArg as AdvertisementCardAdapter.ViewHolder).adapterPosition)
                    }
                } else {
                    Feed.removeCard(advertisementCardAdapter.advertisement)
                }
                LoadingDialog.close()
            }

            15 -> {
                val holder = firstArg as DiscoveryCardAdapter.BundleViewHolder
                val model2 = holder.component.getModel()
                // The holder's component model is refilled from the new bundle and marked dirty,
                // the sunk-edge effect is turned off on the item view, and then the callback runs.
                model2.populateFromBundle(thirdArg as BundleData)
                model2.markDirty(true)
                AnimationHelper.applySunkEdge(holder.itemView, false)
                (secondArg as MNAction).run()
            }

            16 -> {
                Timber.d("New plan selected")
                val holder = secondArg as DiscoveryCardAdapter.BundleViewHolder
                // The plan change is handed to the holder together with a BundlePurchaseCallback
                // that is built with the same holder and index 0.
                holder.selectPlan(firstArg as BundleData, thirdArg as PlanData, BundlePurchaseCallback(holder, 0))
            }

            17 -> {
                (firstArg as ExternalNonpaidPlanBuyFragmentModel).executePurchaseAndContinue(thirdArg as MBFragment, secondArg as MNAction)
            }

            18 -> {
                val participantPresence = (firstArg as LiveSpaceImpl).participantPresence
                // The attendee is added to the live space's presence with the viewer role before
                // the callback runs.
                participantPresence.addWithRole(thirdArg as LiveAttendeeAvatar, LiveBroadcastRole.VIEWER)
                (secondArg as MNAction).run()
            }

            19 -> {
                val avatars = firstArg as List<LiveAttendeeAvatar>
                // singleOrNull yields an avatar only when the list has exactly one entry. So the
                // debug log entry is written only for a single invitee. With two avatars, there is
                // no log entry, but both are still added as invitees.
                val onlyOrNull: Avatar? = avatars.singleOrNull()
                val liveSpaceImpl = thirdArg as LiveSpaceImpl
                if (onlyOrNull != null) {
                    val id2 = liveSpaceImpl.id
                    LivestreamDebugLog.toLivestreamDebug(id2, ApiResponsePromotionSentBody().apply { setAttendeeId(onlyOrNull.id) })
                }
                // Every avatar in the list is added with the invitee role. An empty list adds
                // nobody, but the callback below still runs.
                val normalizedAvatars = avatars.iterator()
                while (normalizedAvatars.hasNext()) {
                    val next = normalizedAvatars.next()
                    liveSpaceImpl.participantPresence.addWithRole(next, LiveBroadcastRole.INVITEE)
                }
                (secondArg as MNAction).run()
            }

            // The fragment is asked to edit the first comment, with the third value passed as the
            // second comment.
            20 -> {
                (secondArg as PostDetailFragment).editComment(firstArg as Comment, thirdArg as Comment)
            }

            21 -> {
                val postDetailFragment = secondArg as PostDetailFragment
                val detail2 = postDetailFragment.postDetail
                val comment2 = (firstArg as CommentModel).comment
                val adapter = thirdArg as PostDetailAdapter
                // Deletion goes through the post detail, with a SwitchAction over the adapter for
                // success and a ConversationErrorConsumer for errors.
                detail2.deleteComment(postDetailFragment, comment2, SwitchAction(adapter, 13), ConversationErrorConsumer(6))
            }

            22 -> {
                val fragment = secondArg as SwitcherPageFragment
                // The pending-refresh flag is cleared and a dark loading dialog is shown before
                // the session for the saved network is ended.
                fragment.pendingRefresh = false
                LoadingDialog.showDark()
                val network = firstArg as Network
                Timber.d("Removing Saved Network: ${network.name}")
                // The session is ended by network id with the flag set to true. The outcome goes
                // to a MultiplexConsumer built from the fragment and the menu item.
                AppSession.terminateSession(fragment, network.id, true, MultiplexConsumer(fragment, thirdArg as MenuItemComponent, 19))
            }

            23 -> {
                LoadingDialog.showDark()
                val fragment = secondArg as MBFragment
                // The bundle is bought using the subscription's pending plan id, with a
                // SettingsPlanAction for the fragment as the success action and an ActionConsumer
                // as the error handler.
                PaymentController.buyBundle(fragment, firstArg as PurchasedBundleData, (thirdArg as SubscriptionData).pendingPlanIfAvailable.id, null, SettingsPlanAction(fragment, 0), ActionConsumer(29))
            }

            24 -> {
                val fragment = secondArg as SettingsPlanFragment
                val bundle = fragment.bundle
                val plan = firstArg as PlanData
                val button = thirdArg as LegacyButtonModel
                // The bundle id comes from the fragment and the plan id from the chosen plan. The
                // token from DeepLinkContext may be null, and an empty string is passed as the
                // extra argument.
                NetworkPresenter.buyBundle(fragment, bundle.id, plan.id, DeepLinkContext.bundleTokenOrNull, null, String.empty(), SettingsPlanAction2(fragment, button, 0), DispatchConsumer(button, fragment, 28, plan))
            }

            25 -> {
                (secondArg as MNAction).run()
                // The callback runs first, then the wallet model is marked idle and a success
                // toast names the purchased bundle.
                val confirmWalletModel = firstArg as ConfirmWalletModel
                confirmWalletModel.markIdle()
                ToastUtil.showSuccess(MNString.fromStringRes(2131888568, confirmWalletModel.bundle.name))
                (thirdArg as LegacyInternalWalletConfirmationFragment).dismissHandler.accept(Intent().putExtra("Key::payment_success", true))
                // The fragment's dismiss handler receives an Intent with "Key::payment_success"
                // set to true before any full-screen container dialog is dismissed.
                FullScreenContainerDialog.dismissIfShowing()
            }

            // Same flow as case 25, but for the newer confirmation fragment, which exposes
            // onDismiss instead of dismissHandler.
            26 -> {
                (secondArg as MNAction).run()
                val confirmWalletModel2 = firstArg as ConfirmWalletModel
                confirmWalletModel2.markIdle()
                ToastUtil.showSuccess(MNString.fromStringRes(2131888568, confirmWalletModel2.bundle.name))
                (thirdArg as InternalWalletConfirmationFragment).onDismiss.accept(Intent().putExtra("Key::payment_success", true))
                // Any other caseIndex falls into the else branch, which starts the purchase on an
                // internal nonpaid plan model with the fragment and callback.
                FullScreenContainerDialog.dismissIfShowing()
            }

            else -> {
                (firstArg as InternalNonpaidPlanBuyFragmentModel).executePurchaseAndContinue(thirdArg as MBFragment, secondArg as MNAction)
            }
        }
    }
}

/** Unchecked cast whose target type is taken from the call site. */
@Suppress("UNCHECKED_CAST")
private fun <T> Any?.uncheckedCast(): T = this as T
