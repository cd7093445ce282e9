/*
 * Shows the network's online live spaces as a horizontal carousel inside a RecyclerComponent.
 * onInitializeLayout builds a LegacyComponentAdapter over Network.current().onlineLiveSpaces, with
 * a binder that creates a GlobalLiveItemComponent for each space. While the view is attached, add
 * and remove handlers on that same list re-render the recycler, and additions are skipped while
 * the gallery is collapsed. Tapping the toggle on any item flips the gallery model's isCollapsed
 * flag. onPopulateView then copies the model's height onto the recycler before rendering it.
 */
package com.syrino.android.features.live.components

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MBApplication
import com.syrino.android.databinding.ComponentGlobalLiveGalleryBinding
import com.syrino.android.features.carousel.decorations.CarouselDecoration
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class GlobalLiveGalleryComponent(model: GlobalLiveGalleryModel)
    : BaseComponent<GlobalLiveGalleryComponent, GlobalLiveGalleryModel>(model) {

    /**
     * Bound to rootView through AutoComponentViewBinding. onInitializeLayout reads the recycler's
     * root view from it.
     */
    private val binding by AutoComponentViewBinding(this) { ComponentGlobalLiveGalleryBinding.bind(rootView) }

    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Owns the horizontal list. Its model receives the adapter, layout manager and height from
     * this component.
     */
    private val recyclerComponent = RecyclerComponent(RecyclerModel())
    /** The gallery's list, sized to the model's height when the gallery collapses or expands. */
    val rootLayout: RecyclerComponent get() = recyclerComponent
    /**
     * Lateinit and assigned only in onInitializeLayout, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var componentAdapter: LegacyComponentAdapter<LiveSpace>

    override fun getLayoutResource() = R.layout.component_global_live_gallery

    override fun onComponentViewAttached() {
        super.onComponentViewAttached()
        // The same handler instances are passed to the remove calls on detach, which pairs each
        // registration with its removal.
        Network.current().onlineLiveSpaces.apply {
            addOnItemAddedHandler(itemAddedHandler)
            addOnItemRemovedHandler(itemRemovedHandler)
        }
    }

    override fun onComponentViewDetached() {
        Network.current().onlineLiveSpaces.apply {
            removeOnItemAddedHandler(itemAddedHandler)
            removeOnItemRemovedHandler(itemRemovedHandler)
        }
        // The handlers are dropped before the base detach runs, the reverse of attach, where super
        // runs first.
        super.onComponentViewDetached()
    }

    override fun onInitializeLayout(view: View) {
        recyclerComponent.attachRootView(binding.globalLiveSpaceGallery.root)

        val mainActivity = MBApplication.getMainActivity()
        val onlineLiveSpaces = Network.current().onlineLiveSpaces
        // The adapter is given the same list the handlers watch, so a render after a change works
        // from the current contents.
        componentAdapter = LegacyComponentAdapter.create(
            mainActivity,
            onlineLiveSpaces,
            rootView.context
        )
        componentAdapter.registerComponentBinder(object :
            ComponentBinder<LiveSpace, GlobalLiveItemComponent> {

            override fun toString(): String = "Global Live Gallery Binder"

            // Every LiveSpace is accepted, so this single binder serves all items.
            override fun canBind(data: LiveSpace): Boolean = true

            override fun createComponent(): GlobalLiveItemComponent {
                return GlobalLiveItemComponent(
                    GlobalLiveItemModel().apply {
                        // Toggling an item collapses or expands the whole gallery
                        onToggleCollapsedHandler = {
                            this@GlobalLiveGalleryComponent.model.isCollapsed =
                                !this@GlobalLiveGalleryComponent.model.isCollapsed
                            this@GlobalLiveGalleryComponent.model.markDirty()
                        }
                    }
                )
            }

            override fun populateComponent(
                component: GlobalLiveItemComponent,
                data: LiveSpace
            ) {
                component.model.apply {
                    // The live space is assigned only here, because createComponent builds each
                    // item without one.
                    this.liveSpace = data
                    this.isCollapsed = model.isCollapsed
                    markDirty()
                }
            }
        })

        // Items run sideways in list order, since reverseLayout is false.
        layoutManager = LinearLayoutManager(rootView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerComponent.model.apply {
            itemDecorator = CarouselDecoration(
                R.dimen.carousel_radius_inset,
                R.dimen.carousel_start_epsilon_inset
            )
            adapter = componentAdapter
            this.layoutManager = this@GlobalLiveGalleryComponent.layoutManager
            enableNestedScrolling = true
            swipeToRefreshEnabled = false
            overScrollMode = View.OVER_SCROLL_NEVER
        }
    }

    override fun onPopulateView() {
        // The height is copied on every populate, so a height change made in the model on collapse
        // or expand reaches the list before it re-renders.
        recyclerComponent.model.height = model.height
        recyclerComponent.apply {
            renderAndPopulate()
        }
    }

    override fun onRenderLayout() {
        // Nothing to do
    }

    companion object

    /**
     * Both arguments are ignored and the whole list re-renders. While the gallery is collapsed,
     * added spaces are not drawn until a later render.
     */
    private val itemAddedHandler: (Int, Int) -> Unit = { _: Int, _: Int ->
        if (!model.isCollapsed) {
            recyclerComponent.renderAndPopulate()
        }
    }

    /**
     * Unlike additions, removals re-render even while the gallery is collapsed.
     */
    private val itemRemovedHandler: (Int) -> Unit = {
        recyclerComponent.renderAndPopulate()
    }
}
