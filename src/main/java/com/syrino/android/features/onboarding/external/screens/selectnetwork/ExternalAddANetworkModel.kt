package com.syrino.android.features.onboarding.external.screens.selectnetwork

import androidx.annotation.DrawableRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of the "add a network" row: its icon and label; a tap goes to the click handler.
 */
class ExternalAddANetworkModel : BaseComponentModel<ExternalAddANetworkModel>() {
    @DrawableRes
    var imageResId: Int = 0
    var label: MNString = MNString.EMPTY
}
