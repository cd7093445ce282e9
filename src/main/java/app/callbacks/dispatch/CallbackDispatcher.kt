/*
 * Delivers the result of an asynchronous call to the handler chosen by caseId. Each instance holds
 * a target and an argument from construction, and acceptThrows casts them and the incoming value
 * to the types that case expects. The cases cover member and tag paging, the welcome checklist,
 * plan purchase and tax, draft asset uploads, polls, comments, tooltips, file uploads and quizzes.
 * The creator must pair each caseId with objects of the matching runtime types. A mismatch only
 * shows up when a value arrives, as a ClassCastException.
 */
package app.callbacks.dispatch

import actions.ActionDispatcher
import actions.ActionSwitch
import actions.ForwardingConsumer
import app.actions.NavigationBuilderAction
import app.actions3.ButtonIdleAction
import app.media.upload.DescriptorCloser
import app.media.upload.UploadResultConsumer
import app.welcome.actions.RefreshOrHideConsumer
import app.welcome.actions.RefreshSuccessListener
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.KalturaUploadData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.VideoAssetData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.TaxData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.people.LiveSpacePresence
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.databinding.ComponentAvatarDetailBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.hasCourse
import com.syrino.android.extensions.visible
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragment
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragmentModel
import com.syrino.android.features.content.shared.MiniEventCardComponent
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.course.components.TableOfContentsComposite
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCardCompleteSuggestedMembersModel
import com.syrino.android.features.feed.cards.prompt.profile.segment.LargeSegmentPromptCardCompleteSuggestedMembersModel
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.features.payments.PlanAboutLauncher
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.payments.screens.ExternalPlanAboutFragment
import com.syrino.android.features.peopleexplorer.components.AvatarDetailComponent
import com.syrino.android.features.peopleexplorer.models.PeopleExplorerLoader
import com.syrino.android.features.peopleexplorer.views.fragments.PeopleExplorerListFragment
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklist
import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklistItem
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistData
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.ProgressButtonModel
import com.syrino.android.ui.components.TooltipComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import tableofcontents.ModelActionHandler

import java.io.Serializable

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CompletableDeferred

import timber.log.Timber

/**
 * Consumer that routes the accepted value to one of several callbacks, selected by [caseId],
 * using the captured [target] and [argument].
 */
class CallbackDispatcher(
    val target: Any?,
    val argument: Any?,
    val caseId: Int,
) : MNConsumer<Any?>, Serializable {
    /**
     * Casting target, argument or value to the wrong type throws a ClassCastException out of this
     * method, so nothing in the chosen case after the failing cast runs.
     */
    override fun acceptThrows(value: Any?) {
        // Values 0 through 28 each have a branch; any other caseId, including a negative one,
        // reaches the final branch, which treats target as an ActionCardModel and argument as an
        // MNAction.
        when (caseId) {
            // The value here is a plain member list; completing the deferred is left to the
            // presence object.
            0 -> {
                (target as LiveSpacePresence).completeWithMembers(argument as CompletableDeferred<PageLoadResult>, value as List<MemberData>)
            }

            // Unlike case 0, the value is a paged ListData, and the presence object takes the
            // whole page along with the deferred.
            1 -> {
                (target as MemberPresence).completeWithPage(argument as CompletableDeferred<PageLoadResult>, value as ListData<MemberData>)
            }

            // The fragment is both the owner of vm and the first argument of the call; the tag
            // comes from the captured argument, not from the value.
            2 -> {
                (target as MovePostFragment).vm.signalSpaceClicked(target, argument as Tag, ActionSwitch(0))
            }

            // The captured consumer is handed to the search results together with the page of
            // tags.
            3 -> {
                (target as MovePostFragmentModel.SearchResults).appendTags(argument as MNConsumer<Any?>, value as ListData<Tag>)
            }

            // The loaded checklist data and the captured consumer go to the checklist together, so
            // the consumer's use is up to the checklist.
            4 -> {
                (target as WelcomeChecklist).onChecklistLoaded(argument as MNConsumer<Any?>, value as WelcomeChecklistData)
            }

            5 -> {
                // The bundle is stored on the builder before either navigation path runs, so the
                // action sees the new bundle.
                with(target as PlanAboutLauncher.BundleNavigationBuilder) {
                    val bundleData = value as BundleData
                    bundle = bundleData
                    // When the associated space has a course, the navigation action is passed as
                    // the refresh callback instead of running at once; otherwise it runs
                    // immediately.
                    if (bundleData.associatedSpace.hasCourse()) {
                        refreshAssociatedSpace { (argument as NavigationBuilderAction)() }
                    } else {
                        (argument as NavigationBuilderAction)()
                    }
                }
            }

            6 -> {
                // Each fetched member becomes an avatar appended to the model's items, and the
                // deferred completes with this page's size. For example, a page of 4 members adds
                // 4 avatars and completes with Success(4, false).
                val dummyMembers = (target as LargeLocationPromptCardCompleteSuggestedMembersModel).items
                dummyMembers.addAll((value as ListData<MemberData>).items.map { Avatar.createForPerson(it) })
                (argument as CompletableDeferred<PageLoadResult>).complete(PageLoadResult.Success((value as ListData<MemberData>).items.size, false))
            }

            7 -> {
                val component = target as RecyclerComponent

                // The refresh indicator is switched on only if it is not already refreshing, so an
                // ongoing refresh is not toggled again.
                if (!component.isRecyclerRefreshing) {
                    component.toggleRecyclerRefreshing(true)
                }

                // The adapter must be a LegacyComponentAdapter or the cast throws; both listeners
                // for the forced refresh are built around the same component.
                val fragment = argument as WelcomeChecklistFragment
                (fragment.adapter as LegacyComponentAdapter<*>).forceRefresh(
                    RefreshSuccessListener(component, 0),
                    RefreshOrHideConsumer(component, 0)
                )
            }

            8 -> {
                (target as MiniEventCardComponent).checkItem()
                // The card item is checked first; then the post linked to the checklist item is
                // opened, with a spinner shown and errors logged.
                ContentController.selectPostId((argument as WelcomeChecklistItem).getData().post.id)
                    .withSpinner(true)
                    .withLoggingErrorHandler()
                    .go()
            }

            9 -> {
                val taxData = value as TaxData
                (target as PriceBreakdownDriver).let {
                    // The tax payload is stored and the calculating flag cleared before validity
                    // is reported, so the consumer sees the driver in its settled state.
                    it.payload.taxData = taxData
                    it.setIsTaxBeingCalculated(false)
                }
                with(argument as MNConsumer<Any?>?) {
                    // The captured consumer may be null, in which case the tax ID validity is not
                    // reported.
                    this?.accept(taxData.isTaxIdValid)
                }
            }

            10 -> {
                // The video flag is read before pendingAsset is cleared below, and it decides
                // which attachment field receives the uploaded value.
                val hasPendingVideo = (target as BaseDraft).hasPendingVideoAsset

                (target as BaseDraft).pendingAsset = FileInfo.getEmpty()
                (target as BaseDraft).uploadingAsset = false
                (target as BaseDraft).embeddedLinkData = EmbeddedLinkData()

                // A video upload must deliver VideoAssetData and any other upload AssetData; a
                // value of the other type throws on the cast.
                if (hasPendingVideo) {
                    (target as BaseDraft).attachedVideoAsset = value as VideoAssetData
                } else {
                    (target as BaseDraft).attachedAsset = value as AssetData
                }

                // The completion action runs after the draft fields are updated; the dirty flag is
                // recomputed after it, so observers of the flow see every change made here.
                MNCallback.safeInvoke(argument as MNAction)

                (target as BaseDraft)._isDirtyFlow.value = (target as BaseDraft).isDirty()
            }

            11 -> {
                // This failure path clears only the pending upload state; attached assets and
                // embedded link data are left as they were, unlike case 10.
                val exception = value as CommandError
                if ((target as BaseDraft).hasPendingVideoAsset) {
                    // The error toast appears only for a pending video, but the error reaches the
                    // consumer in every case.
                    ToastUtil.showError(MNString.fromStringRes(2131888504))
                }
                (target as BaseDraft).pendingAsset = FileInfo.getEmpty()
                (target as BaseDraft).uploadingAsset = false
                // The error is forwarded only after the draft's upload state has been reset.
                MNCallback.safeInvoke(argument as MNConsumer<Any?>, exception)
            }

            12 -> {
                val result = value as PostData
                Timber.d("Poll creation was successful!")
                // When the poll edits an existing post, that post is updated from the returned
                // data before the result is forwarded; a null originalPost skips the update.
                if ((target as DraftPoll).originalPost != null) {
                    (target as DraftPoll).originalPost?.updateFromPostData(result)
                }
                (argument as MNConsumer<Any?>).accept(result)
            }

            13 -> {
                // Exactly one of the two actions runs: target when the value is true, argument
                // when it is false.
                if (value as Boolean) (target as MNAction).run() else (argument as MNAction).run()
            }

            14 -> {
                val rootComments = value as ListData<com.syrino.android.data.json.CommentData>
                // The thread is stored on the post detail before the completion action is invoked.
                Timber.d("Fetched ${rootComments.size()} default comment thread")
                (target as PostDetail).setRootComments(rootComments)
                MNCallback.safeInvoke(argument as MNAction)
            }

            15 -> {
                // Same flow as case 6, but it fills the segment prompt model: avatars are appended
                // and the deferred completes with this page's size.
                val dummyMembers = (target as LargeSegmentPromptCardCompleteSuggestedMembersModel).items
                dummyMembers.addAll((value as ListData<MemberData>).items.map { Avatar.createForPerson(it) })
                (argument as CompletableDeferred<PageLoadResult>).complete(PageLoadResult.Success((value as ListData<MemberData>).items.size, false))
            }

            16 -> {
                val planData = value as PlanData
                val fragment = target as BaseAboutPlanFragment<*>
                // Nothing happens when buying is disabled; a token-gated plan shows a warning
                // instead of starting the purchase.
                if (!fragment.shouldDisableBuy()) {
                    if (planData.isTokenGated) {
                        ToastUtil.showWarning(MNString.fromStringRes(2131887954))
                    } else {
                        // The purchase receives the price breakdown's current model together with
                        // the freshly loaded plan.
                        fragment.onBuyButtonClicked((argument as PriceBreakdownComposite).model, planData)
                    }
                }
            }

            17 -> {
                // Here the value is the container; the fragment in target only supplies the
                // context for the fallback screen center.
                val component = value as HorizontalSplitContainerComponent
                // The tooltip is held in an ObjectRef so it can be assigned after this dispatcher
                // is built; while it is still null, nothing is positioned.
                val pageSlideAnchorIcon = (argument as Ref.ObjectRef<TooltipComponent?>).element
                if (pageSlideAnchorIcon != null) {
                    // The anchor x is the right child's on-screen center, or the screen's
                    // horizontal center when there is none. Subtracting the container's x makes it
                    // relative, so a center of 540 with the container at 40 gives 500.
                    val forRightComponent = component.rightComponent?.xCenterOnScreen
                        ?: Config.getScreenHorizontalCenter((target as BaseAboutPlanFragment<*>).viewContext)

                    val xOnScreen = component.xOnScreen

                    // Position, visibility and the dirty mark are all set on the model before
                    // rendering, so the render picks them up.
                    pageSlideAnchorIcon.model
                        .setXPosition(forRightComponent - xOnScreen)
                        .show()
                        .markDirty()

                    pageSlideAnchorIcon.renderAndPopulate()
                }
            }

            18 -> {
                // Only a multi-product bundle opens the space about popup; for any other bundle
                // this callback does nothing.
                if ((target as ExternalPlanAboutFragment).bundle.isMultiProductBundle()) {
                    Timber.d("Showing Space About UI (Bundled Product Mode)...")
                    ContentController.selectSpaceForAboutPopup(argument as Network)
                        .withForceSkipPlanAboutPage(true)
                        .withBundledProductMode(true)
                        .go()
                }
            }

            19 -> {
                val component = target as LegacyButtonComponent
                // The button is marked busy first, then the action built around the same component
                // is dispatched right away.
                component.model.markBusy()
                ActionDispatcher(ButtonIdleAction(component, 2), 24).run()
            }

            20 -> {
                // The value is the success consumer, and the argument supplies the member query
                // options. Success and error both go through ForwardingConsumer instances holding
                // the fragment and that consumer, which differ only in their case number.
                val onSuccess = value as MNConsumer<Any?>
                val fragment = target as AboutSolmeBexFragment
                NetworkPresenter.getSpaceAllMembers(
                    fragment,
                    fragment.space.id,
                    1,
                    10,
                    argument as MemberQueryOptions,
                    null,
                    null,
                    ForwardingConsumer(fragment, onSuccess, 27),
                    ForwardingConsumer(fragment, onSuccess, 28))
            }

            // The captured composite is forwarded to the target consumer whatever value arrives.
            21 -> {
                (target as MNConsumer<Any?>).accept(argument as TableOfContentsComposite)
            }

            22 -> {
                // The flag is read from a BooleanRef when the callback fires, so it can change
                // after creation; when it is false, nothing happens.
                if ((target as Ref.BooleanRef).element) {
                    val loadingModel = value as ProgressButtonModel
                    // The loading model is marked busy before navigation, and it is handed to each
                    // completion handler so they can act on it.
                    loadingModel.markBusy()
                    ((argument as TableOfContentsDriver).courseProgress().currentPostLink)
                        .let { link ->
                            if (UrlUtil.isHttpLink(link)) {
                                // Links that UrlUtil treats as HTTP open in the web UI under the
                                // space's group management title; any other link goes to the deep
                                // link handler.
                                WebUiNavigator.inSpace(argument.space())
                                    .custom(argument.space().groupManagementTitle, link)
                                    .show(
                                        ModelActionHandler(loadingModel, 0),
                                        ModelActionHandler(loadingModel, 1)
                                    )
                            } else {
                                DeepLinkManager.handleLink(link, true, CallToActionType(loadingModel, 10))
                            }
                        }
                }
            }

            23 -> {
                (target as AvatarDetailComponent).model.avatar.setSimilarities(value as String)
                with(argument as ComponentAvatarDetailBinding) {
                    avatarDescription.setText(value as String)
                    avatarDescription.visible()
                    spinnerView.gone()
                }
            }

            24 -> {
                (target as PeopleExplorerLoader).appendPage((argument as CompletableDeferred<PageLoadResult>), (value as ListData<Network>))
            }

            25 -> {
                val result = value as KalturaUploadData
                Timber.d("File Upload Success!")
                (target as DescriptorCloser).run()
                (argument as UploadResultConsumer).accept(result)
            }

            26 -> {
                val exception = value as CommandError
                // The failure is logged with its message, the closer runs, and then the error
                // reaches the consumer through safeInvoke.
                Timber.w("File Upload Failure: %s", exception.message)
                (target as DescriptorCloser).run()
                MNCallback.safeInvoke(argument as MNConsumer<Any?>, exception)
            }

            27 -> {
                val targetFragment = target as RecyclerComponent

                // Same refresh flow as case 7, but the adapter comes from the list fragment's
                // componentAdapter, and the listeners are built with a different case number.
                if (!targetFragment.isRecyclerRefreshing) {
                    targetFragment.toggleRecyclerRefreshing(true)
                }

                val fragment = argument as PeopleExplorerListFragment
                fragment
                    .componentAdapter.value
                    .forceRefresh(
                        RefreshSuccessListener(targetFragment, 1),
                        RefreshOrHideConsumer(targetFragment, 1)
                    )
            }

            28 -> {
                val quizAttemptData = target as QuizAttemptThinData
                val fragment = argument as CourseworkComposite

                // A force-canceled attempt opens the quiz from the course item card alone;
                // otherwise the attempt data is passed along with the card.
                if (quizAttemptData.isForceCanceled) {
                    QuizFragment.create(
                        (fragment.model as CourseworkCompositeModel).courseItemCard
                    ).show()
                } else {
                    QuizFragment.create(
                        (fragment.model as CourseworkCompositeModel).courseItemCard,
                        quizAttemptData
                    ).show()
                }
            }

            else -> {
                (target as ActionCardModel).markBusy()
                (argument as MNAction).run()
            }
        }
    }
}
