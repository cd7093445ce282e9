package com.syrino.android.features.profile.models

import com.syrino.android.app.models.spaces.api.Segment
import java.io.Serializable

/**
 * The result of editing a dropdown custom field: the field and the segments now selected.
 */
data class CustomFieldEditResult(
    val customFieldId: Long,
    val selectedItems: List<Segment>,
) : Serializable
