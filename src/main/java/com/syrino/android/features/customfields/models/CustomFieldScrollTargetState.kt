package com.syrino.android.features.customfields.models

/**
 * State of a custom field item targeted for scrolling.
 */
sealed class CustomFieldScrollTargetState(open val customFieldId: Long) {
    /**
     * The custom field item is highlighted.
     */
    data class HIGHLIGHTED(override val customFieldId: Long) : CustomFieldScrollTargetState(customFieldId)

    /**
     * The custom field item is still loading.
     *
     * @param onLoaded Action to run once the item has loaded.
     */
    data class LOADING(override val customFieldId: Long, val onLoaded: suspend () -> Unit) : CustomFieldScrollTargetState(customFieldId)
}
