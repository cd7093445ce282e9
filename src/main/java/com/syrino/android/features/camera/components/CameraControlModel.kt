package com.syrino.android.features.camera.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of [CameraControlComponent]; the flip button shows only with [showFlip].
 */
class CameraControlModel : BaseComponentModel<CameraControlModel>() {
    var showFlip: Boolean = false
        private set

    fun setShowFlip(show: Boolean): CameraControlModel = apply { showFlip = show }
}
