package com.syrino.android.features.camera.components

import android.graphics.Bitmap
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of [CameraPreviewComponent]: the picture shown for confirmation.
 */
class CameraPreviewModel : BaseComponentModel<CameraPreviewModel>() {
    var bitmap: Bitmap? = null
        private set

    fun setBitmap(bitmap: Bitmap): CameraPreviewModel = apply { this.bitmap = bitmap }

    fun clearBitmap(): CameraPreviewModel = apply { bitmap = null }
}
