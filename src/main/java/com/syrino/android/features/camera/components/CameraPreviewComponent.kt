package com.syrino.android.features.camera.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentCameraPreviewBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Shows the picture taken so the user can confirm it.
 */
class CameraPreviewComponent(model: CameraPreviewModel) : BaseComponent<CameraPreviewComponent, CameraPreviewModel>(model) {
    private val binding: ComponentCameraPreviewBinding by AutoComponentViewBinding(this) { ComponentCameraPreviewBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_camera_preview

    override fun onInitializeLayout(view: View) = Unit

    override fun onPopulateView() {
        binding.previewImage.setImageBitmap(model.bitmap)
    }
}
