/*
 * A serializable MNConsumer whose acceptThrows branches on caseIndex. Each branch casts primary
 * and secondary to the objects captured for that callback, and casts the delivered data to the
 * type that callback receives. Many branches end by running a follow-up action. Others build
 * further indexed objects with their own case numbers, such as DispatchAction, ButtonIdleAction,
 * RetryAction, DebouncedConsumer and DispatchingConsumer, so one delivery can chain into another
 * switch. Indexes 0–28 have their own branches; any other index handles a bundle purchase click.
 */
package app.dispatch2

import app.actions3.ButtonIdleAction
import app.actions4.DispatchAction
import app.actions5.FileInfoConsumer
import actions.ActionDispatcher2
import app.callbacks.dispatch4.DispatchingConsumer
import app.feed.suggestions.MultiActionCallback as ConfirmAction
import course.toc.internal.CourseworkErrorAction
import course.toc.internal.CourseworkNavigationAction
import debounce.DebouncerReleaseAction as DebouncedConsumer
import app.deferred.DeferredErrorCallback
import app.feed.callbacks2.PostNavigationAction
import app.feed.compose.FeedRefreshAction
import app.retry.RetryAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.MorePostsData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.LogcatEntry
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.generic.SimpleIndexablePageableModel
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.features.flexspaces.fragments.SolmeBexCollectionFragment
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.features.mfa.viewmodels.MFASetupKeyFragmentModel
import com.syrino.android.features.mfa.viewmodels.MFASetupRequiredFragmentModel
import com.syrino.android.features.mfa.viewmodels.MFATokenPromptFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.features.profile.models.YourProfileFragmentModel
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.components.ChildrenHostComponent
import com.syrino.android.ui.components.HtmlBlocksComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.dialogs.LegacySmallDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import ui.handlers.BundlePurchaseCallback
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.IconWithTextView
import solmebex.ActionErrorFailsafe
import solmebex.SolmeBexCollectionPageModel
import java.io.Serializable
import timber.log.Timber
import kotlinx.coroutines.CompletableDeferred
import org.jsoup.nodes.Element
import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

// Shared consumer for several callbacks; caseIndex selects which callback body runs.
public class SwitchConsumer(
  val primary: Any?,
  val secondary: Any?,
  val caseIndex: Int
) : MNConsumer<Any?>, Serializable {

    /**
     * What data must be depends on the branch. Branches 4, 5, 8, 9, 10, 19, 21, 24, 25 and 28
     * never read it, so any value is accepted there. A mismatched type in the other branches
     * throws ClassCastException.
     */
    override fun acceptThrows(data: Any?) {
        val primary = this.primary
        val secondary = this.secondary
        when (caseIndex) {
            0 -> {
                val model = primary as CourseworkCompositeModel
                val action = secondary as MNAction
                val data1 = data as MorePostsData
                // The next-page value is stored before the action runs, so the action sees the
                // updated model.
                model.nextPost = data1.next
                action.run()
            }

            1 -> {
                val dialog = primary as LegacySmallDialog
                val fileConsumer = secondary as FileInfoConsumer
                val it = data as Boolean
                // Data is the camera permission result. False shows the permission-denied dialog;
                // true opens the camera with the dialog and file consumer.
                if (!it) {
                    DialogHelper.showPermissionDeniedDialog(DevicePermissionHandler.Permission.CAMERA)
                } else {
                    Timber.d("Launching camera to take picture")
                    ExternalServiceHelper.openCameraToTakePhoto(dialog, fileConsumer)
                }
            }

            2 -> {
                val scope = primary as SmallDialogScope
                val busyState = secondary as MutableState<Boolean>
                val it = data as Boolean
                // The busy state is cleared on both outcomes. The dialog is dismissed only when
                // data is true.
                busyState.value = false
                if (it) {
                    scope.dialog.dismiss()
                }
            }

            3 -> {
                val composite = primary as EventComposite
                val event = secondary as Event
                val it = data as List<MemberData>
                // An empty member list yields one avatar, the event creator's. Otherwise there is
                // one avatar per member, in list order, without the creator; for example, 3
                // members give 3 avatars.
                if (it.isEmpty()) {
                    val listOf = listOf(Avatar.createForPerson(event.getCreator()))
                    composite.rsvpMembersPageable = SimpleIndexablePageableModel(listOf)
                }
                else {
                    val arrayList = ArrayList<Avatar>(it.size)
                    for (member in it) {
                        arrayList.add(Avatar.createForPerson(member))
                    }
                    composite.rsvpMembersPageable = SimpleIndexablePageableModel(arrayList)
                }
                // The loaded instance index is recorded before the view is repopulated.
                composite.loadedInstanceIndex = event.currentInstance.index
                composite.onPopulateView()
            }

            4 -> {
                val composite = primary as EventInfoComposite
                // In detail mode the click is ignored entirely: no spinner, no action.
                if (composite.getModel().isDetailMode) {
                    return
                }
                val component = secondary as ViewComponent<*>
                (component.wrappedView as IconWithTextView).showSpinner()
                composite.buildAction(DispatchAction(component, 5)).action.run()
            }

            5 -> {
                val component = primary as LegacyButtonComponent
                val composite = secondary as EventInfoComposite
                // The button is marked busy before its action runs. ButtonIdleAction index 3 is
                // the action handed to the composite.
                component.getModel().markBusy()
                composite.buildAction(ButtonIdleAction(component, 3)).action.run()
            }

            6 -> {
                val model = primary as YourProfileFragmentModel
                val person = secondary as Person
                val it = data as CommandError
                // The error state carries a RetryAction with index 3 over the same model and
                // person, so a retry can repeat the load for that person.
                model.setSupplementalDataState(
                    SupplementalDataState.Error(
                        it,
                        RetryAction(model, person, 3)
                    )
                )
            }

            7 -> {
                val host = primary as ChildrenHostComponent<*, *>
                val action = secondary as MNAction
                val it = data as List<BaseComponent<*, *>>
                // Children are added in list order. The action is invoked through
                // MNCallback.safeInvoke only after all of them are added.
                for (child in it) {
                    host.addChild(child)
                }
                MNCallback.safeInvoke(action)
            }

            8 -> {
                // The link's href attribute is logged, then passed to the component's click
                // handler only if one is set. Otherwise the click does nothing further.
                val url = (primary as Element).attr("href")
                Timber.d("Link Clicked: $url")

                val component = secondary as HtmlBlocksComponent
                val clickHandler = component.linkClickHandler
                if (clickHandler != null) {
                    clickHandler.accept(component, url)
                }
            }

            9 -> {
                val card = secondary as PostCard
                val fragment = primary as CourseContentFragment
                // The navigation card is marked busy before the request. Success goes to
                // CourseworkNavigationAction index 0, and failure goes to CourseworkErrorAction
                // index 2.
                fragment.postNavigationCardModel.markBusy()
                val courseFeature = fragment.space.courseFeature
                courseFeature.handleCourseworkNavigation(
                    card.postId,
                    card.post.promptType,
                    CourseworkNavigationAction(fragment, 0),
                    CourseworkErrorAction(fragment, 2)
                )
            }

            10 -> {
                val courseContentTinyData = secondary as CourseContentTinyData
                val course = (primary as CourseContentFragment).space.courseFeature
                // This uses the two-argument overload, so no success or error callbacks are
                // supplied, unlike case 9.
                course.handleCourseworkNavigation(courseContentTinyData.id, courseContentTinyData.promptType)
            }

            11 -> {
                val fragment = primary as TableOfContentsFragment
                val it = data as CommandError
                // On error the table-of-contents composite is re-added, the placeholder is removed
                // if one was given, and a refresh is requested with true. The error dialog is
                // shown last.
                fragment.addBodyComponent(fragment.tableOfContentsComposite)
                val placeholder = secondary as PlaceholderComponent?
                if (placeholder != null) {
                    fragment.removeBodyComponent(placeholder)
                }
                fragment.refreshTableOfContents(true)
                DialogUtil.showError(it)
            }

            12 -> {
                val it = primary as MNDebouncer
                // Cases 12 and 13 debounce. While the debouncer is locked, the delivery is
                // dropped. In this case the lock is not cleared here; the function receives a
                // DebouncedConsumer with index 3 built over the same debouncer.
                if (it.locked) {
                    return
                }

                it.locked = true
                val consumer = DebouncedConsumer(
                    it,
                    3
                )
                (secondary as Function2<Any?, Any, Unit>)
                    .invoke(
                        data,
                        consumer
                    )
            }

            13 -> {
                val it = primary as MNDebouncer
                if (it.locked) {
                    return
                }

                // Here the function runs synchronously, and scheduleUnlock is called only after it
                // returns.
                it.locked = true
                (secondary as Function1<Any?, Unit>)
                    .invoke(
                        data
                    )
                it.scheduleUnlock()
            }

            14 -> {
                val it = primary as EventCard
                val action = secondary as MNAction
                val eventData = data as EventData
                // The card's post is replaced with the fresh event data and the card is notified
                // before the follow-up action runs.
                it.feedData.post = eventData
                it.onFeedDataUpdated()
                action.run()
            }

            15 -> {
                val instance = primary as FeedInstance
                val it = data as List<PostData>
                // Delegates to FeedInstance.onPostsLoaded, which receives the deferred captured as
                // secondary along with the loaded posts.
                FeedInstance.onPostsLoaded(
                    instance,
                    secondary as CompletableDeferred<List<PostData>>,
                    it
                )
            }

            16 -> {
                val it = primary as PollCard
                val dispatcher = secondary as ActionDispatcher2
                val postData = data as PostData
                // Delegates to PollCard.onPollUpdated with the card, its dispatcher and the
                // updated post.
                PollCard.onPollUpdated(
                    it,
                    dispatcher,
                    postData
                )
            }

            17 -> {
                val localCheer = primary as CheerData
                val action = secondary as MNAction
                val it = data as CheerData
                Timber.d("Cheer Success")
                // The returned cheer's id and createdAt are copied into the locally held cheer
                // object. The action then runs through safeInvoke.
                localCheer.id = it.id
                localCheer.createdAt = it.createdAt
                MNCallback.safeInvoke(action)
            }

            18 -> {
                val it = primary as PostCard.CheerLoader
                val consumer = secondary as MNConsumer<Any?>
                val listData = data as ListData<CheerData>
                // The loader is both the receiver and the first argument of appendCheerPage.
                it.appendCheerPage(
                    it,
                    consumer,
                    listData
                )
            }

            19 -> {
                val it = primary as Function0<Unit>
                val model = secondary as MFASetupKeyFragmentModel
                // The callback runs before the authenticator button's loading flag is cleared.
                it.invoke()
                model.authenticatorAppButtonLoading.value = false
            }

            20 -> {
                val it = primary as MFASetupRequiredFragmentModel
                val onSignedOut = secondary as Function0<Unit>
                val success = data as Boolean
                // The loading flag is cleared first. onSignedOut runs only when data is true.
                it.signOutButtonLoading.value = false
                if (success) {
                    onSignedOut.invoke()
                }
            }

            21 -> {
                val it = primary as Function0<Unit>
                val model = secondary as MFATokenPromptFragmentModel
                it.invoke()
                // As in case 19, the callback runs before the continue button's loading flag is
                // cleared.
                model.continueButtonLoading.value = false
            }

            22 -> {
                val it = data as List<LogcatEntry>
                val builder = secondary as StringBuilder
                // The builder comes from secondary and is never cleared, so its earlier text is
                // kept and repeated deliveries accumulate. For example, entries "a" and "b" on an
                // empty builder give "a\nb\n".
                for (entry in it) {
                    builder.append(entry.message).append("\n")
                }
                val str = builder.toString()
                (primary as MNConsumer<Any?>).accept(str)
            }

            23 -> {
                val postCard = data as PostCard
                (primary as PostNavigationBuilder).postCard = postCard
                (secondary as PostNavigationAction).run()
            }

            24 -> {
                val composite = secondary as FeedComposite
                // The check reads the primary recycler, but the toggle acts on the composite's
                // recycler. The indicator is turned on only if primary is not already refreshing.
                // The refresh then uses FeedRefreshAction index 0 and DispatchingConsumer index 7.
                if (!(primary as RecyclerComponent).isRecyclerRefreshing) {
                    composite.recyclerComponent.toggleRecyclerRefreshing(true)
                }
                composite.componentAdapter.forceRefresh(
                    FeedRefreshAction(composite, 0),
                    DispatchingConsumer(
                        composite,
                        7
                    )
                )
            }

            25 -> {
                val fragment = secondary as SolmeBexCollectionFragment
                // Same pattern as case 24 for the collection fragment: its body recycler is
                // toggled, and the refresh uses DispatchAction index 19 and DispatchingConsumer
                // index 8.
                if (!(primary as RecyclerComponent).isRecyclerRefreshing) {
                    fragment.bodyComponent
                        .toggleRecyclerRefreshing(true)
                }
                val componentAdapter = fragment.componentAdapter
                componentAdapter.forceRefresh(
                    DispatchAction(
                        fragment,
                        19
                    ),
                    DispatchingConsumer(
                        fragment,
                        8
                    )
                )
            }

            26 -> {
                val page = primary as SolmeBexCollectionPageModel
                val callback = secondary as DeferredErrorCallback<*>
                val it = data as ListData<com.syrino.android.data.json.SearchResultData>
                // Delegates appending the page of search results to
                // SolmeBexCollectionPageModel.appendPage, along with the captured deferred
                // callback.
                SolmeBexCollectionPageModel.appendPage(
                    page,
                    callback,
                    it
                )
            }

            27 -> {
                val it = data as CommandError
                // The error is shown, then forwarded to the deferred callback, and finally the
                // fragment's adapter is told all of its data changed.
                DialogUtil.showError(it)
                (primary as DeferredErrorCallback<*>).accept(it)
                (secondary as SolmeBexCollectionFragment).componentAdapter.notifyDataSetChanged()
            }

            28 -> {
                val model = primary as ButtonModel
                // The button is marked busy before joining. ConfirmAction index 29 handles success
                // and ActionErrorFailsafe index 0 handles failure, both over the same button
                // model.
                model.markBusy()
                val fragment = secondary as SolmeBexFragment
                fragment.primarySpaceContext.join(
                    fragment,
                    ConfirmAction(
                        fragment,
                        model,
                        29
                    ),
                    ActionErrorFailsafe(
                        model,
                        0
                    )
                )
            }

            else -> {
                val it = data as BundleData
                val plan = primary as PlanData
                val viewHolder = secondary as DiscoveryCardAdapter.BundleViewHolder
                Timber.d("Buy Button Clicked")
                // If a bundle is already selected under a different plan id, an info dialog offers
                // two titled actions: BundlePurchaseCallback index 2, and ActionDispatcher2 index
                // 16 carrying the bundle and plan. Otherwise the bundle is selected directly, with
                // BundlePurchaseCallback index 3 as the cancel consumer.
                if (ExternalOnboarding.userCredentials.isBundleSelected && plan.id != ExternalOnboarding.userCredentials.plan.id) {
                    DialogUtil.showInfo(2131887795, 0, ActionWithTitle(2131886341, BundlePurchaseCallback(
                        viewHolder,
                        2
                    )), ActionWithTitle(2131886459, ActionDispatcher2(viewHolder, it, 16, plan)))
                } else {
                    val cancelConsumer = BundlePurchaseCallback(
                        viewHolder,
                        3
                    )
                    viewHolder.selectBundle(it, plan, cancelConsumer)
                }
            }
        }
    }
}
