/*
 * Builds the creator-category screen: a title and a subtitle from the view model, then a spinner
 * placeholder while the categories are fetched. The fetch starts as soon as the components are set
 * up. Its success and error callbacks decide what happens to the placeholder. Body scrolling is
 * off for this screen.
 */
package com.syrino.android.features.onboarding.external.screens

import app.actions6.ActionDispatcher
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.utils.DialogUtil

class ExternalNetworkCategoryFragment : BaseExternalOnboardingComponentFragment<ExternalNetworkCategoryFragmentModel>() {
    val recyclerComponent = RecyclerComponent(RecyclerModel())

    override fun onSetupViewModel(): ExternalNetworkCategoryFragmentModel = ExternalNetworkCategoryFragmentModel(this)

    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents() {
        // The base setup runs before the title, subtitle and placeholder are added, in that order.
        super.onSetupComponents()

        TextComponent(viewModel.titleViewModel).apply {
            withTopMarginRes(2131166319)
            withHorizontalMarginsRes(2131166264)
            addBodyComponent(this)
        }

        TextComponent(viewModel.subTitleViewModel).apply {
            withTopMarginRes(2131166206)
            withHorizontalMarginsRes(2131166264)
            addBodyComponent(this)
        }

        // Once the fetch succeeds, the placeholder is switched to Success and the list of
        // categories takes its place (ActionDispatcher 5). A failure shows the server's error.
        val viewHolder = PlaceholderComponent.whiteSpinnerPlaceholder()
        // The placeholder is added before the fetch starts, so the spinner is on screen while the
        // request runs.
        addBodyComponent(viewHolder)

        viewModel.getCreatorCategories(
            {
                updatePlaceholderState(viewHolder, PlaceholderState.Success)
                ActionDispatcher(this, viewHolder, 5).run()
            },
            { DialogUtil.showError(it) },
        )
    }
}
