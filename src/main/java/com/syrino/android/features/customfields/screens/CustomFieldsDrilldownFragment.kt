/*
 * Hosts a popup drilldown picker for a custom field's values. The field comes in as a serializable
 * argument, which the view model factory reads to build the model. The title slot shows the field
 * title and breadcrumbs that change the drilldown level. Going back posts the selected segments as
 * an edit result under this fragment's request ID, then continues the back navigation.
 */
package com.syrino.android.features.customfields.screens

import android.os.Bundle
import app.compose.lambdas.ComposeScreenLambda2
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.customfields.viewmodels.CustomFieldsDrilldownFragmentModel
import com.syrino.android.features.profile.models.CustomFieldEditResult
import com.syrino.android.ui.components.drilldownselection.DrilldownBreadcrumbs
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import java.io.Serializable

/**
 * Shows a popup drilldown selection populated from a [CustomField]'s available values.
 *
 * Selection results are returned in a [CustomFieldEditResult].
 */
class CustomFieldsDrilldownFragment : BaseComposeFragment<CustomFieldsDrilldownFragmentModel>(), CurrentNetworkContext, OnFragmentBackListener {
    /**
     * Built lazily on first access. requireArguments throws when no arguments were set, as
     * createFor does, and the cast fails if the stored value is not a CustomField.
     */
    override val viewModel: CustomFieldsDrilldownFragmentModel by viewModels {
        CustomFieldsDrilldownFragmentModel.Factory(
            requireArguments().getSerializable(ARGUMENT_CUSTOM_FIELD) as CustomField
        )
    }

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?) = MNTheme {
        ProvideVisualStartPadding { ComposeScreenLambda2(content, this@CustomFieldsDrilldownFragment, 2)() }
    }

    @Composable
    override fun TitleComponentSlot() = MNTheme {
        Column {
            Component(viewModel.customField.title, MNTheme.typography.heading2)

            // Tapping a breadcrumb moves the selection model back to that breadcrumb's level.
            DrilldownBreadcrumbs(
                state = viewModel.drilldownSelectionModel.breadcrumbsState,
                on_breadcrumb_click = { breadcrumb ->
                    viewModel.drilldownSelectionModel.setCurrentLevel(breadcrumb.level)
                }
            )
        }
    }

    override fun onBack(onContinueBack: MNAction?) {
        // The drilldown model keeps the chosen segments themselves.
        val editedInstances: List<Segment> = viewModel.drilldownSelectionModel.selectedItems.toList()
        // The result is posted before continuing back, so it is delivered even when onContinueBack
        // is null.
        MBFragment.postResult(getRequestID(), CustomFieldEditResult(viewModel.customField.id, editedInstances))
        onContinueBack?.run()
    }

    override fun canScrollUp() = true

    override fun canScrollDown() = true

    override fun isPopupNavigation() = true

    companion object {
        const val ARGUMENT_CUSTOM_FIELD = "custom_field"

        /**
         * Creates a new instance for a [CustomField].
         */
        fun createFor(customField: CustomField): CustomFieldsDrilldownFragment {
            val fragment = CustomFieldsDrilldownFragment()
            // A new fragment normally has no arguments, so a fresh Bundle is used. Every map value
            // is cast to Serializable when stored.
            val arguments = fragment.arguments ?: Bundle()
            val map = LinkedHashMap<String, Any>()
            map[ARGUMENT_CUSTOM_FIELD] = customField
            for ((key, value) in map) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
