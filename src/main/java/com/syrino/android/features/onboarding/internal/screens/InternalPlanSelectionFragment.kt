/*
 * Builds the internal onboarding plan-selection screen: it moves the base header into a split
 * container, adds an HTML description, and adds a body container that first holds a spinner
 * placeholder and then the plan recycler. Text, header, footer and split-container settings come
 * from InternalPlanSelectionFragmentModel, which onSetupViewModel creates and onSetupComponents
 * reads through viewModel.
 */
package com.syrino.android.features.onboarding.internal.screens

import android.annotation.SuppressLint
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.internal.BaseInternalOnboardingFragment
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.text.TextComponent
import app.compose.theme.createTextModel

@SingleInstanceNavigation
@SuppressLint("WrongConstant")
class InternalPlanSelectionFragment : BaseInternalOnboardingFragment<InternalPlanSelectionFragmentModel>() {

    /**
     * Assigned only in onSetupComponents; because it is lateinit, reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var headerContainer: HorizontalSplitContainerComponent

    override fun onResume() {
        super.onResume()
        // Dismisses any keyboard left open each time the screen returns to the foreground.
        AppUtil.hideKeyboard()
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        headerContainer = HorizontalSplitContainerComponent(viewModel.headerContainerViewModel)
        // The header is detached from the header area first, so the same component is not attached
        // twice once it becomes the left child of the split container.
        removeHeaderComponent(headerComponent)
        // When headerComponent is null, the split container is never added, so the screen shows no
        // header.
        headerComponent?.also {
            headerContainer.setLeftComponent(it)
            headerContainer.withTopMarginRes(2131166665)
            addHeaderComponent(headerContainer)
            it.withTopMarginRes(2131166140)
        }

        addBodyComponent(TextComponent(createTextModel(2131952275).apply {
            color = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
            // With this flag set, the description string is rendered as HTML markup rather than
            // plain text.
            isHtmlText = true
            text = viewModel.descriptionText
        }))

        val containerComponent = ContainerComponent
                .create()
                .withTopMarginRes(2131166308)
                .withBottomPaddingRes(2131166308)
        val recyclerComponent = RecyclerComponent(RecyclerModel().apply {
            minimumHeight = MNDimen.fromDimensionRes(2131165272)
            setSwipeToRefreshEnabled(false)
        })
        // Only the placeholder goes in now; the recycler is built up front but attached only when
        // the ready action runs.
        val placeholderComponent = PlaceholderComponent.whiteSpinnerPlaceholder()
        containerComponent.addChild(placeholderComponent)
        addBodyComponent(containerComponent)

        // Shows the spinner until the plans are ready, then swaps in the plan list
        MNCallback.safeInvoke(
            MNConsumer<MNAction> { onReady -> onReady.run() },
            MNAction {
                // The placeholder is removed before the recycler is added, so the container never
                // shows both at once.
                containerComponent.removeChild(placeholderComponent)
                containerComponent.addChild(recyclerComponent)
            })

        // The footer model defines a goBack handler, but the button is hidden here, and next is
        // hidden in the model, so this screen shows neither.
        viewModel.footerModel.isBackButtonVisible = false
    }

    override fun onSetupMargins() {
        withBodyMarginsRes(
            2131166308,
            2131166308,
            2131166151,
            2131166217)
    }

    override fun onSetupViewModel(): InternalPlanSelectionFragmentModel {
        return InternalPlanSelectionFragmentModel(this)
    }
}
