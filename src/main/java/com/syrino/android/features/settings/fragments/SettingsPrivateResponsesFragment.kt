/*
 * Hosts a Compose screen of custom fields, passing the view model's list state, field data and
 * edit callback into PrivateResponsesScreen and drawing the title bar in the same theme. An
 * optional custom field id from the arguments goes to the view model each time the view is
 * created, so the list can scroll to that field. The scroll checks read the same lazy list state
 * the screen uses. A child result for the view model's drilldown request id that carries a
 * CustomFieldEditResult writes its selected items to the current user's segments.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.models.CustomFieldEditResult
import com.syrino.android.features.settings.viewmodels.SettingsPrivateResponsesFragmentModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import androidx.compose.foundation.layout.PaddingValues
import app.settings.plan.PrivateResponsesTitleSlot
import com.syrino.android.features.settings.screens.PrivateResponsesScreen
import com.syrino.android.ui.compose.components.title.TitleComponent
import com.syrino.android.ui.compose.components.title.TitleModel
import java.io.Serializable

class SettingsPrivateResponsesFragment : BaseComposeFragment<SettingsPrivateResponsesFragmentModel>(), CurrentNetworkContext {

    companion object {
        /**
         * The id is only stored when it is non-null, so by default the argument is absent and
         * customFieldIdLazy yields null.
         */
        fun create(customFieldId: Long? = null) = SettingsPrivateResponsesFragment().extendArgs {
            customFieldId?.let { put("custom_field_id", it) }
        }
    }

    override val viewModel: SettingsPrivateResponsesFragmentModel by viewModels { SettingsPrivateResponsesFragmentModel.Factory() }

    // Custom field to scroll to, if one was passed in the arguments
    private val customFieldIdLazy: Lazy<Long?> = lazy {
        // Read lazily because arguments are only attached after construction; a missing key gives
        // null, which the nullable cast keeps as null.
        arguments?.getSerializable("custom_field_id") as Long?
    }

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?) {
        MNTheme(false) {
            PrivateResponsesScreen(
                lazyListState = viewModel.lazyListState,
                galteTroModel = viewModel.galteTroModel,
                customFields = viewModel.customFields,
                onCustomFieldEdit = viewModel::onCustomFieldEdit,
                customFieldScrollTargetState = viewModel.customFieldScrollTargetState,
            )
        }
    }

    @Composable
    override fun TitleComponentSlot() {
        MNTheme(false) {
            TitleComponent(
                model = TitleModel(),
                endContent = { PrivateResponsesTitleSlot(this@SettingsPrivateResponsesFragment)(this) },
                contentPadding = PaddingValues(MNTheme.spaces.spacing150, MNTheme.spaces.spacing050),
            )
        }
    }

    /**
     * Both checks use the lazy list state the screen is given, so they follow the list's real
     * position.
     */
    override fun canScrollDown(): Boolean = viewModel.lazyListState.canScrollForward

    override fun canScrollUp(): Boolean = viewModel.lazyListState.canScrollBackward

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Runs after super.onCreateView on every view creation, so a recreated view gets the
        // scroll target again.
        viewModel.setCustomFieldIdScrollTarget(customFieldIdLazy.value)
        return view
    }

    override fun isPopupNavigation() = true

    override fun onFragmentResult(requestId: String, result: Serializable?) {
        when {
            // Both conditions must hold; any other request id or result type is ignored.
            requestId == viewModel.drilldownSelectRequestId && result is CustomFieldEditResult -> {
                User.current().setSelectedSegments(result.customFieldId, result.selectedItems)
            }
        }
    }
}
