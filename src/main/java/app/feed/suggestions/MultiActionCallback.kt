/*
 * Stores two untyped values, data and onCallback, and on run casts them to the concrete types its
 * type code needs and performs one action. Types 0 through 28 each have a branch; any other value
 * falls to the last branch. Because both fields are Any?, a wrong pairing of type and values is
 * only caught as a cast failure when runThrows executes. The two constructors differ only in
 * parameter order, and callers such as LocationPromptConsumer use the (data, onCallback, type)
 * form.
 */
package app.feed.suggestions

import accordion.ExpandCallback
import debounce.DebouncerReleaseAction
import errorcallbacks.SeenErrorCallback
import app.feed.callbacks.ActionCallback as DeleteEventAction
import callbacks.EventPassCallback
import eventpass.EventPassErrorCallback
import fragmentcallbacks.FragmentSeenCallback
import fragmenterrors.FragmentSeenErrorCallback
import members.PersonSelectedHandler
import app.bindings.LegacyPromoJoinAction as PromoCardAction
import promocard.CallToActionButton
import promocard.CallToActionState
import quickpost.AssetUploadAction
import unblock.UnblockSuccessCallback
import unblockerrors.UnblockErrorCallback
import app.course.actions.TableOfContentsAction as TableOfContentsSeenCallback
import androidx.compose.runtime.MutableState
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.analytics.Action
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.extensions.getEstimatedVideoProgressInPercent
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.LegacyPromoCardComponent
import com.syrino.android.features.content.shared.openSpace
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.course.models.TableOfContentsFragmentViewModel
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCard
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.components.TagComponent
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.components.polls.PollComposite
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.progress.ProgressBarComponent
import com.syrino.android.features.media.progress.ProgressBarModel
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.AccordionHostComponent
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.ViewHelper
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Action holding two captured values; [type] selects which action runs with them.
 */
class MultiActionCallback : MNAction, Serializable {
    /**
     * Selects the branch in runThrows; it is fixed at construction.
     */
    val type: Int
    /**
     * Declared Any? even though the first constructor only accepts an MNAction, so the second
     * constructor can store any value here.
     */
    val onCallback: Any?
    val data: Any?

    constructor(type: Int, onCallback: MNAction, data: Any?) {
        this.type = type
        this.onCallback = onCallback
        this.data = data
    }

    /**
     * Matched by calls passing data first and an Int last, for example (card, action, 0) from
     * LocationPromptConsumer.
     */
    constructor(data: Any?, onCallback: Any?, type: Int) {
        this.type = type
        this.data = data
        this.onCallback = onCallback
    }

    override fun runThrows() {
        when (type) {
            0 -> {
                // The job runs in the subscription handler's lifecycleScope, so it is cancelled
                // when that lifecycle is destroyed; the third argument is passed as null.
                FragmentNavigator.subscriptionHandler.lifecycleScope.launch(
                    block = LocationPromptJob(data as LargeLocationPromptCard, onCallback as MNAction, null)
                )
            }
            1 -> {
                val attachmentModel =
                    (data as ComposerBarComponent).mediaAttachmentComponent.model as MediaAttachmentModel
                // The attachment is rebuilt from the draft and the model is flagged dirty after
                // the new value is set.
                attachmentModel.attachment = (onCallback as BaseDraft).toAttachment()
                attachmentModel.markDirty()
            }
            2 -> {
                Timber.d("Asset Uploaded!")
                val model = data as ComposerBarModel
                val layout = onCallback as ComposerBarComponent

                val draft = model.draft
                // With a video plus a freshly uploaded image, the image becomes that video's
                // thumbnail, either on the uploaded video asset or on the existing video. With
                // only an uploaded video, its captions setting is copied into the draft and a
                // success toast is shown. With neither, only the posting and footer steps below
                // run.
                if (draft.hasAnyVideo && draft.hasUploadedImageAsset) {
                    if (draft.hasUploadedVideoAsset) {
                        draft.attachedVideoAsset.thumbnailUrl = draft.newAsset.assetUrl
                        draft.attachedVideoAsset.thumbnailId = draft.newAsset.id
                    } else{
                        draft.existingVideo.thumbnailUrl = draft.newAsset.assetUrl
                        draft.existingVideo.thumbnailId = draft.newAsset.id
                    }
                    draft.notifyAssetChange()
                } else if(draft.hasUploadedVideoAsset){
                    draft.captionsEnabled = draft.attachedVideoAsset.isCaptionsEnabled
                    ToastUtil.showDefault(layout.resolveString(R.string.feed_uploaded_successfully))
                    draft.notifyAssetChange()
                }

                // Posting is enabled after every upload result; the video options are hidden
                // only when the draft has no video.
                layout.isPostEnabled = true
                if(!layout.model.draft.hasAnyVideo){
                    layout.showVideoOptions(false)
                }
                layout.showDraftFooter()

            }
            3 -> {
                val draft = data as ComposerBarModel
                val nextAction = onCallback as MNAction
                // Progress is forced to 100 before the follow-up action runs, so the bar ends full
                // whatever the last report was.
                draft.uploadProgress.accept(100)
                nextAction.run()
            }
            4 -> {
                val action = onCallback as PromoCardAction
                val promoCard = data as LegacyPromoCardComponent
                // The order is fixed: refresh the right button, run the join action, flag the
                // model dirty, then navigate to the space.
                promoCard.updateRightButton()
                action.run()
                promoCard.model.markDirty()
                promoCard.navigateToSpace()
            }
            5 -> {
                // A new CallToActionButton is created on every run; the button state travels in
                // the MutableState.
                openSpace(
                    data as MNSpaceScope,
                    onCallback as MutableState<CallToActionState>,
                    CallToActionButton()
                )
            }
            6 -> {
                val model = data as DraftQuickPost
                val nextAction = onCallback as MNAction
                // The captions flag is copied only when an uploaded video exists, then the next
                // action always runs.
                if (model.hasUploadedVideoAsset) {
                    model.captionsEnabled = model.attachedVideoAsset.isCaptionsEnabled
                }
                nextAction.run()
            }
            7 -> {
                Timber.d("Pending Asset Uploaded!")
                // The roles are swapped compared with type 6: data holds the success action and
                // onCallback the draft.
                val onSuccess = data as AssetUploadAction
                val model = onCallback as DraftQuickPost
                onSuccess.run()
                RemoteAsset.preloadImage(model.newAsset.assetUrl)
            }
            8 -> {
                // The filter string comes from data; the space id and presence filter come from
                // the fragment, which is smart-cast after the first cast.
                FragmentNavigator.showFragment(
                    GeneralMembersListFragment.forBundleMembersFiltered(
                        data as String,
                        (onCallback as InternalPlanAboutFragment).space.id,
                        MemberQueryOptions.create(onCallback.presenceFilterID)
                    )
                )
            }
            9 -> {
                val fragment = data as AboutMeSuggestionFragment
                // Clearing the pending flag and idling the button together let the user send
                // another request.
                fragment.isRequestPending = false
                (onCallback as ButtonModel).markIdle()
            }
            10 -> {
                Timber.d("Delete Single Event Selected")
                val event = data as EventCard
                // For creator-only RSVP events the delete action runs directly; otherwise a delete
                // popup is shown first.
                if (event.event.creatorOnlyRsvp) {
                    (onCallback as DeleteEventAction).run()
                } else {
                    EventMessageAllPopup.createForDelete(event, true)
                        .show()
                }
            }
            11 -> {
                (data as ContainerComponent).removeChild(onCallback as ProgressBarComponent)
            }
            12 -> {
                val model = onCallback as PostCardComposite<*, *, *>
                // The estimate comes from the post's creation time and predicted completion time,
                // and is truncated to a whole percent by toInt.
                val progress = getEstimatedVideoProgressInPercent(model.postCard.post.createdAt,
                    model.postCard.post.predictedCompletionTime).toInt()
                (data as ProgressBarModel).setCurrentProgress(progress)
            }
            13 -> {
                (data as TagComponent).model.signalTagClick(onCallback as Tag)
            }
            14 -> {
                // The Ref's element may be null, and it is handed to the consumer unchanged.
                val element = (onCallback as Ref.ObjectRef<*>).element
                (data as MNConsumer<Any?>).accept(element)
            }
            // The action always runs first; the seen report is sent only for members, with the
            // view model receiving the result.
            15 -> {
                (onCallback as MNAction).run()
                val model = data as TableOfContentsFragmentViewModel
                if (model.space.isMember) {
                    NetworkPresenter.updateSpaceTableOfContentsSeen(
                        FragmentNavigator.currentFragment,
                        model.space.id,
                        TableOfContentsSeenCallback(model, 0),
                        SeenErrorCallback(9)
                    )
                }
            }
            16 -> {
                val subscriptionHandler = FragmentNavigator.subscriptionHandler
                val personData = data as PersonThinData
                val onSuccess = onCallback as MNAction
                // Success runs the given action through UnblockSuccessCallback; failure goes to
                // UnblockErrorCallback with the person's data.
                NetworkPresenter.unBlacklistMember(subscriptionHandler,
                    personData.id,
                    UnblockSuccessCallback(11, onSuccess),
                    UnblockErrorCallback(personData, 22)
                )
            }
            17 -> {
                Timber.d("Send Message Selected")
                val event = data as EventCard
                // The popup opens with the RSVP response from onCallback already selected.
                EventMessageAllPopup.create(
                        event,
                        preSelectedOptions = arrayListOf(onCallback as RsvpResponse)
                    )
                    .show()
            }
            18 -> {
                val composite = data as EventInfoComposite

                // The click is logged before the fetch starts, so it is recorded even if the fetch
                // fails; both the success and error callbacks receive nextAction.
                Analytics.logEvent(EventLogBody("clicked event link fetch event pass", Action.CLICK.action, ObjectType.POST.type, composite.event.id.toString(), spaceTag = composite.event.spaceTag.id))
                val nextAction = onCallback as MNAction
                composite.event.fetchEventPass(
                    composite,
                    EventPassCallback(composite, nextAction, 1),
                    EventPassErrorCallback(22, nextAction)
                )
            }
            19 -> {
                val layout = data as AccordionHostComponent<*, *>
                // Children are rendered before anything is shown. Expansion modes 1 and 3 animate
                // and hand the end callback to the animation; any other mode shows the container
                // at once and invokes the end callback directly.
                layout.renderAndPopulate()
                val end = onCallback as ExpandCallback
                if ((layout.expansionMode == 1 || layout.expansionMode == 3)) {
                    AnimationHelper.expandView(layout.childContainer, end)
                } else {
                    ViewHelper.showViews(layout.childContainer)
                    MNCallback.safeInvoke(end)
                }
            }
            20 -> {
                val frag = data as TableOfContentsFragment
                // The loaded flag is set, the table of contents is added, the placeholder is
                // removed when one was passed, and the contents are refreshed.
                frag.isSpaceLoaded = true
                data.addBodyComponent(frag.tableOfContentsComposite)
                (onCallback as PlaceholderComponent?)?.let {
                    frag.removeBodyComponent(it)
                }
                frag.refreshTableOfContents(true)
            }
            // Same as type 15, but the seen report is sent from the fragment itself and its result
            // goes back to it.
            21 -> {
                (onCallback as MNAction).run()
                val frag = data as TableOfContentsFragment
                if (frag.space.isMember) {
                    NetworkPresenter.updateSpaceTableOfContentsSeen(
                        frag,
                        frag.space.id,
                        FragmentSeenCallback(frag, 1),
                        FragmentSeenErrorCallback(10)
                    )
                }
            }
            22 -> {
                (data as PollComposite<*, *, *>).onVoteSubmitted(onCallback as ChoiceBodyData)
            }
            23 -> {
                val debouncer = data as MNDebouncer
                // A locked debouncer drops the call. The callee receives a release action and is
                // responsible for unlocking.
                if (!debouncer.locked) {
                    debouncer.locked = true
                    (onCallback as (MNAction) -> Unit)
                        .invoke(DebouncerReleaseAction(debouncer, 0))
                }
            }
            24 -> {
                val debouncer = data as MNDebouncer
                if (!debouncer.locked) {
                    // Here the lock is released by scheduleUnlock after the function returns, not
                    // by the callee.
                    debouncer.locked = true
                    (onCallback as () -> Unit).invoke()
                    debouncer.scheduleUnlock()
                }
            }
            25 -> {
                // The card leaves the feed before the follow-up runs, and that follow-up goes
                // through safeInvoke.
                Feed.removeCard(data as EventCard)
                MNCallback.safeInvoke(onCallback as MNAction)
            }
            26 -> {
                (data as PersonSelectedHandler).invoke(
                    onCallback as Person
                )
            }
            27 -> {
                val adapter = data as ComponentAdapter<*>
                val holder = onCallback as ComponentViewHolder<*>
                // The removal is reported at the holder's current adapter position, read at run
                // time.
                adapter.notifyItemRemoved(holder.adapterPosition)
            }
            28 -> {
                val adapter = data as LegacyComponentAdapter<*>
                val holder = onCallback as ComponentViewHolder<*>
                adapter.notifyItemRemoved(holder.adapterPosition)
            }
            else -> {
                // A toast is shown and the floating button is rebuilt for the current feature. The
                // page at that feature's index in the space context is redrawn, and the button is
                // then idled and hidden.
                ToastUtil.showDefault(R.string.solmebex_call_to_action_button_disabled)
                val fragment = data as SolmeBexFragment
                fragment.setupFloatingActionButton(fragment.selectedFeature)
                // The shown page draws again as the member's (a course leaves its preview)
                fragment.adapter.getFragmentForPosition(fragment.primarySpaceContext.features.indexOf(fragment.selectedFeature)).updateViewIfReady()

                val model = onCallback as ButtonModel
                model.markIdle()
                model.gone()
            }
        }
    }
}
