package com.syrino.android.data.repositories

import com.syrino.android.features.customfields.services.CustomFieldServiceImpl

/**
 * Where custom-field data comes from: the service that loads the fields, and the repository of
 * their segments.
 */
object CustomFields
{
    val customFieldService = CustomFieldServiceImpl()

    val segments = Segments
}
