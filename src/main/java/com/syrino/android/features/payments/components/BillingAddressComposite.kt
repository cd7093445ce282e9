/*
 * Builds a billing address form from five text inputs and a country dropdown, writing every edit
 * straight into the model's billingAddress. onSetupComponents configures the fields, chains their
 * focus and adds them as children, and onPopulateView copies the stored address back into them.
 * Each text change or country pick calls updateFormCompletion, which signals the model only when
 * completeness flips. performValidation clears old errors and flags blank required fields, and
 * getFirstErrorScrollTarget then returns the first flagged field.
 */
package com.syrino.android.features.payments.components

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditComponentImeOptions
import com.syrino.android.app.component.edit.EditComponentInputStyle
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.DropdownStyle
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.extensions.setAll
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentSettingsDarkStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentSettingsLightStyle
import com.syrino.android.ui.components.DropdownComponent
import com.syrino.android.ui.components.DropdownModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

class BillingAddressComposite(
    model: BillingAddressModel
) : BaseCompositeComponent<BillingAddressComposite, BillingAddressModel>(model) {
    /**
     * Last completeness value sent to the model, starting false, so signalFormCompleted fires only
     * on a change and a first complete state sends true once.
     */
    private var formCompleted = false
    private val addressLine1Input = EditComponent(EditModel())
    private val addressLine2Input = EditComponent(EditModel())
    private val cityInput = EditComponent(EditModel())
    private val stateInput = EditComponent(EditModel())
    private val zipCodeInput = EditComponent(EditModel())
    private val countryDropdown = DropdownComponent(DropdownModel<BillingCountryData>())

    override fun onSetupComponents() {
        addressLine1Input.model.apply {
            configureEditModel(
                this,
                EditComponentInputStyle.CAP_WORDS,
                addressLine2Input,
                MNConsumer<String> { billingModel().billingAddress.addressLinePrimary = it }
            )
            setTitleText(MNString.fromStringRes(R.string.billing_address_line_1_hint))
            setHintText(MNString.fromStringRes(R.string.billing_address_line_1_title))
        }

        addressLine2Input.model.apply {
            configureEditModel(
                this,
                EditComponentInputStyle.CAP_WORDS,
                cityInput,
                MNConsumer<String> { billingModel().billingAddress.addressLineSecondary = it }
            )
            setTitleText(MNString.fromStringRes(R.string.billing_address_line_2_hint))
            setHintText(MNString.fromStringRes(R.string.billing_address_line_2_title))
        }

        cityInput.model.apply {
            configureEditModel(
                this,
                EditComponentInputStyle.CAP_WORDS,
                stateInput,
                MNConsumer<String> { billingModel().billingAddress.city = it }
            )
            setTitleText(MNString.fromStringRes(R.string.billing_address_city_hint))
            setHintText(MNString.fromStringRes(R.string.billing_address_city_title))
        }

        stateInput.model.apply {
            configureEditModel(
                this,
                EditComponentInputStyle.CAP_WORDS,
                zipCodeInput,
                MNConsumer<String> { billingModel().billingAddress.state = it }
            )
            setTitleText(MNString.fromStringRes(R.string.billing_address_state_hint))
            setHintText(MNString.fromStringRes(R.string.billing_address_state_title))
        }
        zipCodeInput.model.apply {
            configureEditModel(
                this,
                EditComponentInputStyle.CAP_WORDS,
                countryDropdown,
                MNConsumer<String> { billingModel().billingAddress.zipCode = it }
            )
            setTitleText(MNString.fromStringRes(R.string.billing_address_zip_code_hint))
            setHintText(MNString.fromStringRes(R.string.billing_address_zip_code_title))
        }

        countryDropdown.model.apply {
            headerText = resolveString(R.string.select_your_country)
            hintText = resolveString(R.string.select_your_country_hint)
            // The dropdown takes its style from the same contrast style that configureEditModel
            // reads for the text inputs.
            style = DropdownStyle.fromContrast(this@BillingAddressComposite.model.style)
            // onPopulateView matches the stored country code against these entries, so a code
            // missing from countriesList leaves no country selected.
            entries.setAll(billingModel().countriesList)
            // The dropdown does not go through textChangeHandler, so it stores the code and
            // recomputes completion itself.
            onSelectedItemListener = { country ->
                billingModel().billingAddress.countryCode = country.countryCode
                updateFormCompletion()
            }
        }

        // Rows show the country name while the address keeps only the country code.
        countryDropdown.setCustomDataRenderer { country -> country.countryName }

        addComponent(addressLine1Input)
        addComponent(addressLine2Input)
        addComponent(cityInput)
        addComponent(stateInput)
        addComponent(zipCodeInput)
        addComponent(countryDropdown)
    }

    override fun onPopulateView() {
        addressLine1Input.model.setInputText(model.billingAddress.addressLinePrimary.toMNString())
        addressLine2Input.model.setInputText(model.billingAddress.addressLineSecondary.toMNString())
        cityInput.model.setInputText(model.billingAddress.city.toMNString())
        stateInput.model.setInputText(model.billingAddress.state.toMNString())
        zipCodeInput.model.setInputText(model.billingAddress.zipCode.toMNString())

        // firstOrNull gives null when no entry has the stored code, for example a blank one, which
        // clears any selection.
        countryDropdown.model.selectedItem = countryDropdown.model.entries.firstOrNull { entry ->
            entry.countryCode == model.billingAddress.countryCode
        }
    }

    override fun onRenderLayout() {}

    /**
     * Shared setup for the five inputs: trimming, style, keyboard action, focus chaining, change
     * handling and length limit.
     */
    private fun configureEditModel(
        editModel: EditModel,
        inputStyle: EditComponentInputStyle,
        nextComponent: BaseComponent<*, *>?,
        consumer: MNConsumer<String>
    ) {
        editModel.autoTrim = true
        editModel.inputStyle = inputStyle
        // Any style other than DARK gets the light style; default, focused and error states each
        // receive their own new instance.
        if (billingModel().style == ContrastStyle.DARK) {
            editModel.defaultComponentStyle = ExternalEditComponentSettingsDarkStyle()
            editModel.focusedComponentStyle = ExternalEditComponentSettingsDarkStyle()
            editModel.errorComponentStyle = ExternalEditComponentSettingsDarkStyle()
        } else {
            editModel.defaultComponentStyle = ExternalEditComponentSettingsLightStyle()
            editModel.focusedComponentStyle = ExternalEditComponentSettingsLightStyle()
            editModel.errorComponentStyle = ExternalEditComponentSettingsLightStyle()
        }
        // The last field finishes input, every other one moves on to the next field
        editModel.imeOptions = if (nextComponent == null) {
            EditComponentImeOptions.ACTION_DONE
        } else {
            EditComponentImeOptions.ACTION_NEXT
        }
        // The keyboard action moves focus to the next component; with a null next component it
        // does nothing.
        editModel.editorActionHandler = {
            nextComponent?.requestFocus()
        }
        // The old error is cleared first so it vanishes as soon as the user types; the consumer
        // runs before updateFormCompletion so the check sees the new text.
        editModel.textChangeHandler = { text ->
            editModel.clearLeftMessageErrorAndSignal()
            consumer.accept(text)
            updateFormCompletion()
        }
        // Each field accepts at most 100 characters.
        editModel.inputLimit = 100
    }

    /**
     * Completeness comes from billingAddress.isFull(). Example: all filled while formCompleted is
     * false sends true; clearing the city then sends false; further edits while still incomplete
     * send nothing.
     */
    fun updateFormCompletion() {
        val isFormComplete = billingModel().billingAddress.isFull()
        if (!isFormComplete && formCompleted) {
            formCompleted = false
            billingModel().signalFormCompleted(false)
        } else if (isFormComplete && !formCompleted) {
            formCompleted = true
            billingModel().signalFormCompleted(true)
        }
    }

    private fun billingModel(): BillingAddressModel = model

    fun performValidation(): Boolean {
        var validationErrorFound = false
        addressLine1Input.model.clearLeftMessageErrorAndSignal()
        addressLine2Input.model.clearLeftMessageErrorAndSignal()
        cityInput.model.clearLeftMessageErrorAndSignal()
        stateInput.model.clearLeftMessageErrorAndSignal()
        zipCodeInput.model.clearLeftMessageErrorAndSignal()
        // An empty errorText clears the dropdown's error, and markDirty makes the change show.
        countryDropdown.model.apply { errorText = "" }.markDirty()

        model.billingAddress.apply {
            if (addressLinePrimary.isBlank()) {
                validationErrorFound = true
                addressLine1Input.model.setLeftMessageErrorAndSignal(
                    MNString.fromStringRes(R.string.payment_method_missing_billing_address_line1)
                )
            }
            if (city.isBlank()) {
                validationErrorFound = true
                cityInput.model.setLeftMessageErrorAndSignal(
                    MNString.fromStringRes(R.string.payment_method_missing_billing_city)
                )
            }
            if (zipCode.isBlank()) {
                validationErrorFound = true
                zipCodeInput.model.setLeftMessageErrorAndSignal(
                    MNString.fromStringRes(R.string.payment_method_missing_billing_zip)
                )
            }
            if (countryCode.isBlank()) {
                validationErrorFound = true
                countryDropdown.model.apply { errorText = resolveString(R.string.payment_method_missing_billing_country) }
                    .markDirty()
            }
        }

        return !validationErrorFound
    }

    /**
     * Each model is marked dirty after the enable change so the views update; returning this
     * allows call chaining.
     */
    fun setReadOnlyMode(readOnly: Boolean): BillingAddressComposite {
        addressLine1Input.model.markEnabled(!readOnly).markDirty()
        addressLine2Input.model.markEnabled(!readOnly).markDirty()
        cityInput.model.markEnabled(!readOnly).markDirty()
        stateInput.model.markEnabled(!readOnly).markDirty()
        zipCodeInput.model.markEnabled(!readOnly).markDirty()
        countryDropdown.model.markEnabled(!readOnly).markDirty()
        return this
    }

    /**
     * Checks run top to bottom in form order and return the first field with an error, or null
     * when none has one.
     */
    fun getFirstErrorScrollTarget(): BaseComponent<*, *>? = when {
        addressLine1Input.model.hasError -> addressLine1Input
        cityInput.model.hasError -> cityInput
        stateInput.model.hasError -> stateInput
        zipCodeInput.model.hasError -> zipCodeInput
        countryDropdown.model.hasErrorText() -> countryDropdown
        else -> null
    }

    companion object
}
