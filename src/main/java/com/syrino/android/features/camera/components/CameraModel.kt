package com.syrino.android.features.camera.components

import android.graphics.Bitmap
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of [CameraComponent]. [cameraMode] 0 takes pictures; [resultMode] 0 hands the result over
 * as a bitmap. [bitmap] is the last picture taken or picked.
 */
class CameraModel : BaseComponentModel<CameraModel>() {
    var resultMode: Int = 0
        private set
    var cameraMode: Int = 0
        private set
    var bitmap: Bitmap? = null
        private set

    fun setResultMode(mode: Int): CameraModel = apply { resultMode = mode }

    fun setCameraMode(mode: Int): CameraModel = apply { cameraMode = mode }

    fun setBitmap(bitmap: Bitmap): CameraModel = apply { this.bitmap = bitmap }

    fun clearBitmap(): CameraModel = apply { bitmap = null }
}
