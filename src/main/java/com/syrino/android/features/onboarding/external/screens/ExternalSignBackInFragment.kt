/*
 * Shows the sign-back-in step as a single non-scrolling body holding a recycler list. The rows
 * come from the model's listItemModels, wrapped in a pageable and fed to a LegacyComponentAdapter,
 * which picks a component for each item through its registered binders. The add-a-network row,
 * bound inline here, sends the user back through the model's relaunchApp.
 */
package com.syrino.android.features.onboarding.external.screens

import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.generic.LegacySimpleIndexablePageableModel
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalAddANetworkComponent
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalAddANetworkListItem
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalAddANetworkModel
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalNetworkListItem
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel

class ExternalSignBackInFragment : BaseExternalOnboardingComponentFragment<ExternalSignBackInFragmentModel>()
{
    /**
     * Built with the fragment, but only usable after onSetupComponents gives its model the adapter
     * and layout manager.
     */
    private val recyclerComponent = RecyclerComponent(RecyclerModel())

    private lateinit var networkComponentAdapter : LegacyComponentAdapter<ExternalNetworkListItem>

    /**
     * The strategy builds the model for SIGN_BACK_IN; the cast throws ClassCastException if it
     * returns any other model type.
     */
    override fun onSetupViewModel() = strategy.createViewModel(this, ExternalOnboardingScreen.SIGN_BACK_IN) as ExternalSignBackInFragmentModel

    /**
     * The body stays still because the recycler, given match-parent height below, scrolls its own
     * rows.
     */
    override fun canBodyScroll() = false

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        val pageable = LegacySimpleIndexablePageableModel(viewModel.listItemModels)

        networkComponentAdapter = LegacyComponentAdapter.create(this, pageable, viewContext).apply {
            registerComponentBinder(object : ComponentBinder<ExternalNetworkListItem, ExternalAddANetworkComponent>
            {
                // Only ExternalAddANetworkListItem rows go to this binder. populateComponent
                // ignores the item's own label and always sets the fixed icon, label and click.
                override fun canBind(data : ExternalNetworkListItem) = data is ExternalAddANetworkListItem

                override fun createComponent() = ExternalAddANetworkComponent(ExternalAddANetworkModel())

                override fun populateComponent(component : ExternalAddANetworkComponent, data : ExternalNetworkListItem)
                {
                    component.model.apply {
                        imageResId = R.drawable.context_white_50_90
                        label = MNString.fromStringRes(R.string.external_add_a_network_button_label)
                        setOnClickHandler { viewModel.relaunchApp() }
                    }
                }
            })

            registerComponentBinder(ExternalSignBackInComponentBinder())
            registerComponentBinder(ExternalSignBackInComponentBinder2())
        }

        addBodyComponent(recyclerComponent)

        // Margin and model are set after addBodyComponent. The adapter must already be assigned
        // above, since reading the lateinit field earlier throws
        // UninitializedPropertyAccessException.
        recyclerComponent
            .withTopMarginRes(R.dimen.keyline_all_spacing)
            .apply {
                model.apply {
                    adapter = networkComponentAdapter
                    setMatchParentHeight()
                    layoutManager = LinearLayoutManager(viewContext)
                    isSwipeToRefreshEnabled = false
                }
            }
    }
}
