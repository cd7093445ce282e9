package app.lambda

import com.syrino.android.features.customfields.models.CustomField

/** A tap on a custom field's chip (private responses screen): hands the field to [onSelect]. */
class CustomFieldChipClickHandler(
    private val onSelect: (Any?) -> Unit,
    private val field: CustomField,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        onSelect(field)
    }
}
