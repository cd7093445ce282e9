/*
 * Backs the custom-field segment drilldown screen. The init block turns one CustomField into a
 * DrilldownSelectionModel holding search settings, a selection limit, ad-hoc permission, the
 * initial segment rows, a loading flag and a pager scoped to that field's id. The model is built
 * once and then only shared, so its state lasts as long as the ViewModel. onSegmentSelected reacts
 * to a pick by leaving the screen for single-select fields only. Factory builds instances with the
 * field passed in.
 */
package com.syrino.android.features.customfields.viewmodels

import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.customfields.constants.ResponseType
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.profile.models.SearchSegmentsPageableModel
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.components.search.SearchModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

class CustomFieldsDrilldownFragmentModel(val customField: CustomField) :
    BaseComposeFragmentModel<CustomFieldsDrilldownFragmentModel>() {

    val drilldownSelectionModel: DrilldownSelectionModel<Segment>

    init {
        val searchModel = SearchModel(
            searchHint =
                if (customField.placeholder.isNotBlank()) {
                    // A placeholder that is empty or whitespace-only falls back to the generic
                    // search string.
                    customField.placeholder.toMNString()
                } else {
                    MNString.fromStringRes(R.string.search)
                },
            inputTransformation = InputTransformation.maxLength(AppConfig.getMaxSegmentTitleLength())
        )
        // Only multi-select dropdowns use the field's maxResponses; every other response type is
        // capped at 1. For example, a multi-select field with maxResponses 3 allows three picks,
        // while a single-select field allows one.
        val maxResponses = mutableIntStateOf(
            if (customField.responseType == ResponseType.DROPDOWN_MULTI_SELECT) {
                customField.maxResponses
            } else {
                1
            }
        )
        val allowAdHoc = mutableStateOf(customField.allowAdHoc)
        // Each segment becomes a row keyed by its id converted to a string. toMutableStateList
        // lets Compose observe later changes to the list.
        val items = customField.segments.items.map { segment ->
            DrilldownRendererData.RegularItem(
                data = segment,
                title = segment.title,
                id = segment.id.toString(),
                includeImage = true,
                showNotifications = false
            )
        }.toMutableStateList()
        val isLoading = mutableStateOf(false)
        val pageable = SearchSegmentsPageableModel(customFieldId = customField.id)
        drilldownSelectionModel = DrilldownSelectionModel(
            searchModel = searchModel,
            maxResponses = maxResponses,
            allowAdHoc = allowAdHoc,
            items = items,
            isLoading = isLoading,
            pageable = pageable
        )
    }

    fun onSegmentSelected() {
        // Multi-select stays on screen so more segments can be picked. Single-select closes after
        // the first pick.
        if (customField.responseType == ResponseType.DROPDOWN_SINGLE_SELECT) {
            FragmentNavigator.handleBackPressed()
        }
    }

    class Factory(private val customField: CustomField) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass != CustomFieldsDrilldownFragmentModel::class.java) {
                throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
            }
            return CustomFieldsDrilldownFragmentModel(customField) as T
        }
    }
}
