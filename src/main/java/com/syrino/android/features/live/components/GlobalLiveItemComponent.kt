/*
 * Renders one live space as a card that switches between a collapsed summary row and an expanded
 * view with a video player and top and bottom bars. Every toggle path flips model.isCollapsed,
 * calls model.onToggleCollapsedHandler, then calls refreshComponent, which re-runs onPopulateView
 * to apply widths, video settings and visibility. While the view is attached, a property callback
 * on model.liveSpace rewrites both presence labels on the UI thread. The video source is
 * configured only when model.liveSpaceDataDirty is set, and the flag is then cleared.
 */
package com.syrino.android.features.live.components

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.databinding.Observable
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.databinding.ComponentGlobalLiveItemBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.extensions.setLayoutParamsWidth
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class GlobalLiveItemComponent(model: GlobalLiveItemModel) : BaseComponent<GlobalLiveItemComponent, GlobalLiveItemModel>(model) {
    private val binding by AutoComponentViewBinding(this) { ComponentGlobalLiveItemBinding.bind(rootView) }
    override fun getLayoutResource(): Int =
        R.layout.component_global_live_item

    override fun onInitializeLayout(view: View) {
        // The model-level click handler and both chevrons run the same sequence. The state is
        // flipped first, so onToggleCollapsedHandler already sees the new value, and the refresh
        // comes last so the layout reflects it.
        model.onClickHandler = {
            model.isCollapsed = !model.isCollapsed
            model.onToggleCollapsedHandler?.invoke()
            refreshComponent()
        }
        binding.collapsedChevronButton.apply {
            setColorFilter(ifDarkLight(MNColor.white, MNColor.semantic_placeholder).get(this))
            setOnClickListener {
                model.isCollapsed = !model.isCollapsed
                model.onToggleCollapsedHandler?.invoke()
                refreshComponent()
            }
        }
        binding.expandedChevronButton.apply {
            setColorFilter(ifDarkLight(MNColor.white, MNColor.semantic_placeholder).get(this))
            setOnClickListener {
                model.isCollapsed = !model.isCollapsed
                model.onToggleCollapsedHandler?.invoke()
                refreshComponent()
            }
        }
    }

    /**
     * Any property change on the live space refreshes the count, whatever its id. Changes may
     * arrive off the main thread, so the view update is posted to the UI thread.
     */
    private val observer = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(observable: Observable?, propertyId: Int) {
            AppUtil.runOnUiThread { updateMemberCount() }
        }
    }

    override fun onComponentViewAttached() {
        super.onComponentViewAttached()
        // The callback is registered only while attached and is removed on detach, so a live space
        // that outlives this view stops writing into its bindings.
        model.liveSpace.addOnPropertyChangedCallback(observer)
    }

    override fun onComponentViewDetached() {
        model.liveSpace.removeOnPropertyChangedCallback(observer)
        super.onComponentViewDetached()
    }

    /**
     * Both the collapsed and expanded labels are written, so whichever layout becomes visible
     * already shows the current count.
     */
    fun updateMemberCount() {
        binding.collapsedLivePresence.text = model.liveSpace.abbreviatedCount
        binding.expandedLivePresence.text = model.liveSpace.abbreviatedCount
    }

    override fun onPopulateView() {
        binding.root.apply {
            // The card fills the row only when exactly one live space is online. With zero or
            // several, it wraps its content.
            setLayoutParamsWidth(if(Network.current().onlineLiveSpaces.count == 1) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT)
            setLayoutParamsHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        binding.cardContainer.apply {
            val baseWidth = resolveDimen(R.dimen.global_live_item_width)
            // For example, with a base width of 100 px and a ratio of 2, a single live space gives
            // 200 px minus the single-item adjustment, and several give 180 px. toInt drops any
            // fraction.
            val calculatedWidth = AspectRatio.HD.ratio * baseWidth
            setLayoutParamsWidth((if(Network.current().onlineLiveSpaces.count == 1) calculatedWidth - resolveDimen(R.dimen.global_live_item_single_adjust) else calculatedWidth * 0.9).toInt())
        }

        binding.liveVideo.apply {
            // Media settings are applied only for new live-space data, so a collapse toggle, which
            // also repopulates, does not push the same source into the player again.
            if(model.liveSpaceDataDirty) {
                setAspectRatio(model.liveSpace.aspectRatio)
                setMediaUri(Uri.parse(model.liveSpace.url))
                setLivespaceId(model.liveSpace.id)
                setFallbackAvatar(model.liveSpace.creator.avatarUrl)
                setShouldUseLowDefinition(true)
                setSurfaceBackgroundColor(ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder))
                setMute(model.isMuted)
                model.liveSpaceDataDirty = false
            }
            // Height and layout are reapplied on every populate because the height is resolved
            // against the current view context, unlike the one-time media setup.
            setFixedHeight(model.height.get(viewContext))
            updateLayout()
            visible(!model.isCollapsed)
        }

        binding.collapsedLayout.apply {
            // The collapsed row is shown exactly when the expanded bars are hidden.
            // updateMemberCount is passed as the action, so the count is filled in along with the
            // visibility change.
            toggleVisibilityWithAction(model.isCollapsed) { updateMemberCount() }
        }

        binding.liveVideo.visible(!model.isCollapsed)

        binding.expandedTopLayout.apply {
            toggleVisibilityWithAction(!model.isCollapsed) { updateMemberCount() }
        }

        binding.expandedBottomLayout.apply {
            toggleVisibilityWithAction(!model.isCollapsed) { updateMemberCount() }
        }
    }

    override fun onRenderLayout() = Unit

    companion object
}
