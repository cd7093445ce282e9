/*
 * Shows a full-height screen that takes the user through a queue of device permissions one at a
 * time. It has a close icon, a title and subtitle for the current permission, and a Continue
 * button. The first onPopulateView calls refreshPermissionState, which shows the head entry's
 * texts and posts checkPermissions. That check removes granted entries and loops back, and once
 * the queue is empty the model's onPermissionsGranted callback runs.
 */
package com.syrino.android.features.live.components

import android.view.Gravity
import android.view.LayoutInflater

import com.syrino.android.R
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.LegacyTextStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LegacyTextComponent
import com.syrino.android.ui.components.LegacyTextModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

class PermissionsRequestComposite(
    model: PermissionsRequestCompositeModel
) : BaseCompositeComponent<PermissionsRequestComposite, PermissionsRequestCompositeModel>(model)
{
    /**
     * Lazy so that rootView's context is read only when onSetupComponents needs an inflater.
     */
    private val layoutInflater = lazy { LayoutInflater.from(rootView.context) }

    /**
     * Set when onPopulateView starts the permission flow, so later populates don't restart it.
     * Cleared when the queue drains.
     */
    private var permissionsChecked = false
    private val childrenContainer = ContainerComponent(ContainerModel())
    /**
     * These are fields rather than being rebuilt in onPopulateView, so refreshPermissionState can
     * change their text later.
     */
    private val titleText = LegacyTextComponent(LegacyTextModel())
    private val subtitleText = LegacyTextComponent(LegacyTextModel())

    /**
     * A copy of the model's map that keeps its insertion order. Keys are permissions, and values
     * hold the title (first) and subtitle (second) shown while that key is at the head. Only this
     * copy is shrunk.
     */
    val pendingPermissions = LinkedHashMap(model.permissionList)
    //==============================================================================================
    // Functions
    //==============================================================================================
    fun refreshPermissionState()
    {
        //Get the next permission we need
        pendingPermissions.entries.firstOrNull()?.let {
            titleText.model.setText(it.value.first)
            subtitleText.model.setText(it.value.second)
        }

        //Check if pendingPermissions is now empty (so that we can trigger the onPermissionsGranted callback)
        if (pendingPermissions.entries.firstOrNull() == null)
        {
            permissionsChecked = false

            // The map is empty here, so all() yields true and the callback, if set, runs each time
            // the queue drains.
            val allPermissionsGranted = pendingPermissions.all {
                DevicePermissionHandler.hasPermission(it.key)
            }

            if (allPermissionsGranted)
            {
                model.onPermissionsGranted?.run()
            }

            return
        }

        // Posting puts the check on the view's message queue, so the new texts are applied first
        // and the stack unwinds between steps of the loop.
        rootView.post { checkPermissions() }
    }

    private fun checkPermissions()
    {
        //Check permissions
        val firstPermission = pendingPermissions.entries.first()
        // The permission is already granted, so it is dropped without a prompt and the next entry
        // is shown.
        if (DevicePermissionHandler.hasPermission(firstPermission.key))
        {
            pendingPermissions.remove(firstPermission.key)

            refreshPermissionState()

            return
        }

        // If the user denies it, the entry stays at the head with its texts, and the Continue
        // button asks again.
        DevicePermissionHandler.handlePermission(MNConsumer { granted ->
            if (granted) {
                pendingPermissions.remove(firstPermission.key)
                refreshPermissionState()
            }
        }, firstPermission.key)
    }

    //==============================================================================================
    // Layout
    //==============================================================================================
    override fun onSetupComponents()
    {
        // -1 is LayoutParams.MATCH_PARENT, so the view fills its parent's height.
        rootView.layoutParams.height = -1

        childrenContainer.createView(layoutInflater.value)
        childrenContainer.model.setMatchParentHeight(true)
        addComponent(childrenContainer)
    }

    override fun onPopulateView()
    {
        // onPopulateView can run more than once, so the old children are cleared before the same
        // components are added again.
        childrenContainer.clearChildren()

        val close = ImageModel().apply {
            setImageHeight(resolveDimen(R.dimen.icon_size_24dp))
            setImageWidth(resolveDimen(R.dimen.icon_size_24dp))
            setImageResId(R.drawable.ic_close_large)
            setImageColorTint(MNColor.fromColorRes(ifDarkLight(R.color.gray8, R.color.gray1)))
            // Finishes the hosting Activity. If the context is not an Activity, the tap does
            // nothing.
            setOnClickHandler { (rootView.context as? android.app.Activity)?.finish() }
        }
        val closeImage = ImageComponent(close).withLeftMarginRes(R.dimen.fab_padding).withTopMarginRes(R.dimen.border_size_large).withPaddingRes(R.dimen.context_horizontal_padding)
        childrenContainer.addChild(closeImage)
        // A matching divider follows the button, so the texts and button sit between two of them.
        childrenContainer.addChild(DividerComponent.spaceDividerFullWeight())

        titleText.setHorizontalAlignment(Gravity.CENTER_HORIZONTAL).withHorizontalMarginsRes(R.dimen.border_size_2x).withBottomMarginRes(R.dimen.padding_default_small).model.setStyle(LegacyTextStyle.TEXT_STYLE_3_WHITE_MEDIUM)
        childrenContainer.addChild(titleText)


        subtitleText.setHorizontalAlignment(Gravity.CENTER_HORIZONTAL).withHorizontalMarginsRes(R.dimen.border_size_2x).withBottomMarginRes(R.dimen.border_size_large).model.setStyle(LegacyTextStyle.TEXT_STYLE_4_WHITE_REGULAR)
        childrenContainer.addChild(subtitleText)

        val button = LegacyButtonComponent(LegacyButtonModel().apply {
            setSize(1)
            setTitle(R.string.continue_text)
            // Checks again the permission at the head of the queue.
            setOnClickHandler { checkPermissions() }
        })
        button.setHorizontalAnchor(Gravity.CENTER_HORIZONTAL)
        button.setStyle(LegacyButtonStyle.FILL_WHITE_G1_SMALL)
        button.setAsWrapContent()
        button.withHorizontalPaddingRes(R.dimen.border_size_2x)
        childrenContainer.addChild(button)

        childrenContainer.addChild(DividerComponent.spaceDividerFullWeight())

        if (!permissionsChecked)
        {
            permissionsChecked = true
            // Starts the flow on the first populate, and again on the first populate after the
            // queue has drained.
            refreshPermissionState()
        }
    }

    override fun onRenderLayout()
    {

    }
}
