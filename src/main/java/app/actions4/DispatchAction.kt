/*
 * Runs one deferred step chosen by an integer kind against a target that arrives as Any?.
 * runThrows switches on kind, casts target to the type that branch expects, and acts on it once:
 * it updates a model state, refreshes or hides a component, shows a dialog, or starts a coroutine.
 * Kinds 0 through 28 each have their own branch, and every other value, including negatives, falls
 * to the final branch. Both fields are set at construction, and the only state touched is the
 * target's own.
 */
package app.actions4

import android.widget.FrameLayout
import android.widget.LinearLayout
import app.actions.DismissDispatcher
import app.actions5.NavigationAction
import app.dispatch2.Task2
import app.feed.actions.ActionResultConsumer
import app.network.pusher.NetworkUpdatedSender
import app.profile.ProfileEditLoadAction
import app.ui.lambdas.ComponentBindingAction
import androidx.lifecycle.lifecycleScope
import androidx.transition.Fade
import androidx.transition.TransitionManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.extensions.alterPaddingRes
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.components.polls.PollComposite
import com.syrino.android.features.feed.components.polls.PollModel
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.flexspaces.fragments.SolmeBexCollectionFragment
import com.syrino.android.features.network.presenters.network.pusher.events.NetworkPusherEventListener
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListSendingFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.features.profile.models.YourProfileFragmentModel
import com.syrino.android.features.profile.models.preview.ProfilePreviewDialogModel
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.quiz.screens.QuizSubmitAttemptLambda
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.components.CollapsibleContainerComponent
import com.syrino.android.ui.components.ImageBoxComponent
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.TruncatableHtmlComposite
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.IconWithTextView
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Because the class is Serializable and target is a field, writing an instance out works only when
 * target is null or itself serializable. kind alone decides which branch runThrows takes.
 */
class DispatchAction(val target: Any?, val kind: Int) : MNAction, Serializable {
    /**
     * Nothing here catches exceptions. A target of the wrong type makes its cast throw
     * ClassCastException, and a null target fails the non-null casts in the same way; either error
     * reaches the caller.
     */
    override fun runThrows() {
        // The local copy lets every branch cast one value instead of re-reading the property.
        val target = this.target
        when (kind) {
            0 -> {
                (target as VideoStatus).markComplete()
            }
            1 -> {
                (target as Task2).run()
            }
            2 -> {
                val value = true
                // The MNResult is invoked through safeInvoke with true, and its result is cast to
                // Boolean. The billing upgrade screen opens only when that result is true.
                if (MNCallback.safeInvoke(target as MNResult<*>, value) as Boolean) {
                    WebUiNavigator.inNetwork().settingsBillingUpgrade().show()
                }
            }
            3 -> {
                Timber.d("More Menu on the Comment Selected...")
                // bb is the same builder under a second name. The block toggle and the report
                // entry are added to it before show, so both appear in the menu for the comment's
                // creator.
                val builder: SmallDialogBuilder = SmallDialogBuilder()
                val bb: SmallDialogBuilder = builder
                val invoke = Person.create((target as Comment).creator)
                // The member is built from the comment's creator, so blocking or reporting acts on
                // the author rather than on the comment itself.
                DialogUtil.addMemberBlockToggleAction(invoke, bb, ActionResultConsumer(19))
                DialogUtil.addReportAction(bb, invoke, (target as Comment).id, "Comment")
                bb.show()
            }
            4 -> {
                (target as Event).addToCalendar(FragmentNavigator.getSubscriptionHandler())
            }
            5 -> {
                // The target must be a ViewComponent whose wrapped view is an IconWithTextView;
                // any other wrapped view fails the cast.
                val view: IconWithTextView = (((target as ViewComponent<*>).wrappedView as IconWithTextView))
                view.hideSpinner()
            }
            6 -> {
                val composite: EventInfoComposite = (target as EventInfoComposite)
                // The model is signalled before onPopulateView, so the view is repopulated from
                // the model after the change.
                composite.getModel().signalStateChanged()
                composite.onPopulateView()
            }
            7 -> {
                (target as YourProfileFragmentModel).supplementalDataState = SupplementalDataState.Success
            }
            8 -> {
                val component: CollapsibleContainerComponent<*, *> = (target as CollapsibleContainerComponent<*, *>)
                component.reRenderHeader()
                // The expansion event is signalled only when an animation is pending; the header
                // is re-rendered either way.
                if (component.model.pendingExpandCollapseAnimation) {
                    component.model.signalExpansionEvent()
                }
                // The delayed transition starts before the padding and visibility change, so those
                // changes fade in the next layout pass. Starting it after them would make them
                // snap.
                TransitionManager.beginDelayedTransition(component.b.expandedContainer, Fade())
                // For example, an expanded model gets spacing_09 at top and bottom and a visible
                // expanded container. A collapsed model gets spacing_auto_20 and a container
                // hidden through visible(false).
                val n: Int = if ((component.model.isExpanded)) R.dimen.spacing_09 else R.dimen.spacing_auto_20
                val dim: Int = n
                // Only the vertical padding changes; left and right keep their defaults
                component.rootView.alterPaddingRes(top = dim, bottom = dim)
                val expandedContainer = component.b.expandedContainer
                expandedContainer.visible((component.model.isExpanded))
            }
            9 -> {
                val view: FrameLayout = (((target as ImageBoxComponent).binding.root))
                val root: FrameLayout = view
                // Only the image box's root frame is hidden; the component itself stays as it is.
                root.gone()
            }
            10 -> {
                val component: ImageComponent = (target as ImageComponent)
                val consumer = component.actionConsumer
                // When no action consumer is set, this kind does nothing.
                if (consumer != null) {
                    consumer.accept(component)
                }
            }
            11 -> {
                val component: LegacyEditComponent = (target as LegacyEditComponent)
                val model = (component.getModel())
                // Focus and the click listener both depend on the model being enabled and its
                // events not being suspended; otherwise nothing happens.
                if (!model.areEventsSuspended() && (component.getModel().isEnabled())) {
                    component.requestFocus()
                    component.invokeClickListener(false)
                }
            }
            12 -> {
                // The binding work is handed to the UI thread as a new action, not done on the
                // calling thread.
                AppUtil.runOnUiThread(ComponentBindingAction(target as TruncatableHtmlComposite, 4))
            }
            13 -> {
                val poll = (((target as PollComposite<*, *, *>).pollComponent))
                val model2: PollModel = ((poll).model as PollModel)
                // The poll's model returns to idle before the loading dialog closes, so the poll
                // is ready for input once the dialog is gone.
                model2.markIdle()
                LoadingDialog.close()
            }
            14 -> {
                (target as ProfilePreviewDialogModel).supplementalDataState = SupplementalDataState.Success
            }
            15 -> {
                (target as ProfileEditLoadAction).invoke()
            }
            16 -> {
                (target as ProfileFragmentModel).supplementalDataState = SupplementalDataState.Success
            }
            17 -> {
                // The card is removed through Feed's static removeCard, so the target is only the
                // card to remove.
                Feed.removeCard(target as FeedCard)
            }
            18 -> {
                val edit: EditComponent = (target as EditComponent)
                val model3 = (edit.getModel())
                // Unlike kind 11, only the focus request depends on the enabled and not-suspended
                // checks. signalClick runs in every case.
                if (!model3.areEventsSuspended() && (edit.getModel().isEnabled())) {
                    edit.onFocusRequested()
                }
                edit.getModel().signalClick()
            }
            19 -> {
                val body = ((target as SolmeBexCollectionFragment).bodyComponent)
                // Passing false ends the refresh state on the body's recycler.
                body.toggleRecyclerRefreshing(false)
            }
            20 -> {
                val listener: NetworkPusherEventListener = (target as NetworkPusherEventListener)
                // The coroutine body is the suspend lambda class NetworkUpdatedSender
                listener.scope.launch { listener.NetworkUpdatedSender() }
            }
            21 -> {
                (target as NavigationAction).run()
            }
            22 -> {
                (target as DispatchAction).run()
            }
            23 -> {
                val fragment: QuizFragment = (target as QuizFragment)
                Timber.d("Quiz Finished!")
                // The action component is marked busy before the submit coroutine starts. Because
                // the coroutine runs in the fragment's lifecycleScope, it is cancelled when that
                // lifecycle is destroyed.
                fragment.actionComponent.getModel().markBusy()
                fragment.lifecycleScope.launch(block = QuizSubmitAttemptLambda(fragment, null) as suspend CoroutineScope.() -> Unit)
            }
            24 -> {
                val bar: SearchBarComponent = (target as SearchBarComponent)
                // suppressNextAction skips exactly one dispatch. The first run after it is set
                // clears it without acting, and the next run calls runAction.
                if (bar.suppressNextAction) {
                    bar.suppressNextAction = false
                } else {
                    bar.runAction()
                }
            }
            25 -> {
                (target as BaseExternalOnboardingComponentFragmentModel).beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
            }
            26 -> {
                val instance: MBDialog? = FullScreenContainerDialog.getInstance()
                // With no full-screen dialog instance, this kind does nothing. Otherwise the
                // target function is wrapped in a DismissDispatcher and registered for that
                // dialog's dismissal.
                if (instance != null) instance.addOnDismissListener(DismissDispatcher(target as Function1<Any?, Unit>, 3))
            }
            27 -> {
                val model: ExternalNetworkListSendingFragmentModel = (target as ExternalNetworkListSendingFragmentModel)
                val value = (model.successState)
                // Setting the success state's value to true is the only effect on the sending
                // model.
                value.value = true
            }
            28 -> {
                val composite: ExternalNonpaidPlanBuyFragment = (target as ExternalNonpaidPlanBuyFragment)
                val spinnerComponent = (composite.spinnerComponent)
                val model4: FancySpinnerModel = ((spinnerComponent).getModel() as FancySpinnerModel)
                // The spinner model is moved to its next state by transition; nothing else on the
                // fragment changes.
                model4.transition()
            }
            else -> {
                (target as ExternalNonpaidPlanBuyFragmentModel).beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
            }
        }
    }
}
