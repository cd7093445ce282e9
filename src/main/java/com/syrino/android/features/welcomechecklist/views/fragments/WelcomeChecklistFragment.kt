/*
 * Lists the current network's welcome checklist in a pull-to-refresh recycler and opens the
 * completion dialog once the checklist is complete. A LegacyComponentAdapter sits over
 * Network.current().welcomeChecklist, with four binders that claim items by kind: SolmeBex, posts
 * of type tip/article/poll/space_page, event posts and suggestions. Between onAttach and onDetach
 * the fragment clears the checklist and observes it, and each property change runs
 * ChecklistUpdateCallback and then the completion check on the UI thread. The dialog opens only
 * when the checklist is complete and pendingCompleteDialog is set. onResume and
 * onUpdateFragmentView repeat that check, and show/hide events are sent on resume and pause.
 */
package com.syrino.android.features.welcomechecklist.views.fragments

import android.content.Context
import android.content.Intent
import androidx.databinding.Observable
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.Navigator
import app.welcome.actions.ChecklistUpdateCallback
import app.welcome.actions.HideChecklistEventSender
import app.welcome.actions.ShowChecklistEventSender
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.EventData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Post
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.content.shared.ItemPreviewCardComponent
import com.syrino.android.features.content.shared.ItemPreviewCardModel
import com.syrino.android.features.content.shared.MiniEventCardComponent
import com.syrino.android.features.content.shared.MiniEventCardModel
import com.syrino.android.features.welcomechecklist.components.checklistitem.PostChecklistComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.PostChecklistModel
import com.syrino.android.features.welcomechecklist.components.checklistitem.SuggestionChecklistComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.SuggestionChecklistModel
import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklist
import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklistItem
import com.syrino.android.features.welcomechecklist.views.dialogs.WelcomeChecklistCompleteDialog
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.decorations.SpaceDecoration
import com.syrino.android.ui.fragments.component.FullComponentFragment
import kotlinx.coroutines.launch

@FeedNavigation
class WelcomeChecklistFragment : FullComponentFragment(), DisableSpaceContext {

    companion object {
        @JvmStatic
        fun create(): WelcomeChecklistFragment = WelcomeChecklistFragment()
    }

    /**
     * This is assigned in onSetupComponents. A refresh before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: LegacyComponentAdapter<WelcomeChecklistItem>

    /**
     * This gates the completion dialog. showCompleteDialogIfDone clears it before showing, so one
     * arming opens at most one dialog, even when several checks run.
     */
    var pendingCompleteDialog: Boolean = false

    /** Pull-to-refresh: the checklist is loaded again and the list redrawn; a failure is toasted. */
    private fun refreshDataWithUI() {
        adapter.forceRefresh(
            com.syrino.android.app.callbacks.MNAction { },
            com.syrino.android.app.callbacks.MNConsumer { error -> com.syrino.android.models.utils.ToastUtil.showError(error) }
        )
    }

    private fun showCompleteDialogIfDone() {
        // Both conditions are needed. A complete checklist with the flag unset opens nothing, and
        // an armed flag waits for completion until the next property change, resume or fragment
        // update checks again.
        if (currentChecklist.isComplete && pendingCompleteDialog) {
            // The flag is cleared before show(), so a check that runs again, such as onResume
            // after the dialog closes, cannot open a second dialog.
            pendingCompleteDialog = false
            // Closing the dialog by back or continue runs this action and navigates to the news
            // feed.
            WelcomeChecklistCompleteDialog.create {
                Navigator.navigateToNewsFeed()
            }.show()
        }
    }

    val currentChecklist: WelcomeChecklist
        get() = Network.current().welcomeChecklist

    override fun onAttach(context: Context) {
        super.onAttach(context)

        currentChecklist.apply {
            // The list is cleared before the observer is added, so the clear does not reach this
            // fragment's callback. The adapter is later built over this same object.
            clear()
            addOnPropertyChangedCallback(checklistObserver)
        }
    }

    override fun onDetach() {
        // This removal pairs with the add in onAttach and runs before super.onDetach, so later
        // checklist changes no longer call into this fragment.
        currentChecklist.removeOnPropertyChangedCallback(checklistObserver)
        super.onDetach()
    }

    /**
     * Re-checks the checklist for completion on the UI thread whenever one of its properties changes.
     */
    private val checklistObserver = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            // Both steps are posted to the UI thread together. The update callback runs first and
            // the completion check after it.
            AppUtil.runOnUiThread {
                ChecklistUpdateCallback(propertyId, this@WelcomeChecklistFragment, 0).invoke()
                showCompleteDialogIfDone()
            }
        }
    }

    override fun onUpdateFragmentView(intent: Intent) {
        super.onUpdateFragmentView(intent)
        // A new intent for this fragment triggers the completion check again.
        showCompleteDialogIfDone()
    }

    override fun onPause() {
        // The event is launched in the application-wide scope before super.onPause, so the
        // coroutine is not tied to this fragment's lifecycle.
        MBApplication.scope.launch { HideChecklistEventSender(this@WelcomeChecklistFragment).send() }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // A checklist completed while the screen was paused shows the dialog on return, as long as
        // the flag is armed.
        showCompleteDialogIfDone()
        MBApplication.scope.launch { ShowChecklistEventSender(this@WelcomeChecklistFragment).send() }
    }

    override fun onSetupComponents() {
        val titleModel = TitleModel().apply {
            setPrimaryLeftAsBack()
            // Only hosts and moderators get the settings gear.
            if (User.current().isHostOrModerator) {
                setPrimaryRightIcon(R.drawable.ic_gear) { Navigator.navigateToWelcomeChecklistSettings() }
            }
            // The title text depends on whether the current network has the WELCOME_CHECKLIST
            // feature flag on.
            setTitle(
                if (Network.current().isFeatureFlagEnabled(FeatureFlag.WELCOME_CHECKLIST)) {
                    R.string.welcome_checklist_title
                } else {
                    R.string.your_checklist
                }
            )
        }

        TitleComponent(titleModel).attachToFragment(this)

        // Each binder claims items through canBind. The post and event binders split posts by type
        // string, so a post whose type is in neither list matches none of them.
        adapter = LegacyComponentAdapter.create(this, currentChecklist, requireContext()).apply {
            registerComponentBinder(object : ComponentBinder<WelcomeChecklistItem, ItemPreviewCardComponent> {
                override fun toString(): String {
                    return "Welcome Checklist: SolmeBex"
                }

                override fun canBind(data: WelcomeChecklistItem): Boolean {
                    return data.data.isSolmeBex
                }

                override fun createComponent(): ItemPreviewCardComponent {
                    return ItemPreviewCardComponent(ItemPreviewCardModel())
                }

                override fun populateComponent(component: ItemPreviewCardComponent, data: WelcomeChecklistItem) {
                    // All four binders pass the network's shouldShowWelcomeChecklist as the second
                    // argument of setChecklistItem.
                    component.model.setChecklistItem(data, Network.current().shouldShowWelcomeChecklist)
                    // A space that does not convert to a SolmeBex is shown as SolmeBex.EMPTY
                    // instead of failing.
                    component.populateFromSpace(data.data.toSpace() as? SolmeBex ?: SolmeBex.EMPTY)
                }
            })

            // Post CheckListItem
            registerComponentBinder(object : ComponentBinder<WelcomeChecklistItem, PostChecklistComponent> {
                override fun toString(): String {
                    return "Welcome Checklist: Post/Article/Polls/Space Page"
                }

                override fun canBind(data: WelcomeChecklistItem): Boolean {
                    // isEqualAny checks the type against each listed string. For example, "poll"
                    // binds here, while "event" goes to the mini event card.
                    return data.data.isPost && data.data.post.type.isEqualAny("tip", "article", "poll", "space_page")
                }

                override fun createComponent(): PostChecklistComponent {
                    return PostChecklistComponent.create()
                }

                override fun populateComponent(component: PostChecklistComponent, data: WelcomeChecklistItem) {
                    (component.model as PostChecklistModel).apply {
                        setChecklistItem(data, Network.current().shouldShowWelcomeChecklist)
                        // The raw post data is wrapped in a Post model, and markDirty is called
                        // only after every field is set.
                        post = Post(data.data.post)
                        markDirty()
                    }
                }
            })

            // Mini Event Card
            registerComponentBinder(object : ComponentBinder<WelcomeChecklistItem, MiniEventCardComponent> {
                override fun toString(): String {
                    return "Welcome Checklist: Event/Event Page"
                }

                override fun canBind(data: WelcomeChecklistItem): Boolean {
                    return data.data.isPost && data.data.post.type.isEqualAny("event", "event_page")
                }

                override fun createComponent(): MiniEventCardComponent {
                    return MiniEventCardComponent(MiniEventCardModel())
                }

                override fun populateComponent(component: MiniEventCardComponent, data: WelcomeChecklistItem) {
                    component.model.apply {
                        setChecklistItem(data, Network.current().shouldShowWelcomeChecklist)
                        // The handler captures this item's data, so a reused component gets a
                        // fresh handler each time it is populated.
                        onClickHandler = { component.onClick(data.data) }
                        // This assumes event-type post data is EventData. Any other class fails
                        // the cast.
                        event = Event(data.data.post as EventData)
                        markDirty()
                    }
                }
            })

            registerComponentBinder(object : ComponentBinder<WelcomeChecklistItem, SuggestionChecklistComponent> {
                override fun toString(): String {
                    return "Welcome Checklist: Suggestions"
                }

                // No type check is needed here: isSuggestion alone decides.
                override fun canBind(data: WelcomeChecklistItem) = data.data.isSuggestion

                override fun createComponent() = SuggestionChecklistComponent.create()

                override fun populateComponent(component: SuggestionChecklistComponent, data: WelcomeChecklistItem) {
                    (component.model as SuggestionChecklistModel).apply {
                        setChecklistItem(data, Network.current().shouldShowWelcomeChecklist)
                        suggestion = data.data.suggestion
                        markDirty()
                    }
                }
            })
        }

        val recyclerComponent = RecyclerComponent(RecyclerModel())
        recyclerComponent.model.apply {
            layoutManager = LinearLayoutManager(this@WelcomeChecklistFragment.context)
            itemDecorator = SpaceDecoration(R.dimen.spacing_large, false)
            // This points at the checklist adapter built above, so it must be created first in
            // this method.
            adapter = this@WelcomeChecklistFragment.adapter
            enableNestedScrolling = true
            setMatchParentHeight()
            // A pull-to-refresh gesture calls the adapter's forceRefresh through
            // refreshDataWithUI.
            onRefreshListener = {
                refreshDataWithUI()
            }
        }
        addBodyComponent(recyclerComponent)
    }
}
