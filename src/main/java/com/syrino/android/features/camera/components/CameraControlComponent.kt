/*
 * Binds the camera's three buttons to handlers that a screen sets through chained setters, each of
 * which returns this component. A click before its handler is set does nothing. Rendering only
 * decides whether the flip button is shown, based on the model's showFlip.
 */
package com.syrino.android.features.camera.components

import android.view.View
import app.actions5.TouchHandler
import com.syrino.android.R
import com.syrino.android.databinding.ComponentCameraControlBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The camera's buttons: pick an image, take the picture (shutter) and switch cameras (flip).
 */
class CameraControlComponent(model: CameraControlModel) : BaseComponent<CameraControlComponent, CameraControlModel>(model) {
    val binding: ComponentCameraControlBinding by AutoComponentViewBinding(this) { ComponentCameraControlBinding.bind(it) }

    private var flipClickedHandler: (() -> Unit)? = null
    private var pickerClickedHandler: (() -> Unit)? = null
    private var shutterClickedHandler: (() -> Unit)? = null

    fun setFlipClickedHandler(handler: () -> Unit): CameraControlComponent = apply { flipClickedHandler = handler }

    fun setPickerClickedHandler(handler: () -> Unit): CameraControlComponent = apply { pickerClickedHandler = handler }

    fun setShutterClickedHandler(handler: () -> Unit): CameraControlComponent = apply { shutterClickedHandler = handler }

    override fun getLayoutResource(): Int = R.layout.component_camera_control

    override fun onInitializeLayout(view: View) {
        // The listeners are set once, when the layout is initialized, and they read the handler
        // fields at click time. Because of this, a handler set afterwards still takes effect.
        binding.flipButton.setOnClickListener { flipClickedHandler?.invoke() }
        binding.pickerButton.setOnClickListener { pickerClickedHandler?.invoke() }
        binding.shutterButton.setOnClickListener { shutterClickedHandler?.invoke() }
        // The shutter shows a pressed colour while touched.
        binding.shutterButton.setOnTouchListener(TouchHandler(this, 3))
    }

    override fun onRenderLayout() {
        // This runs on each render, so after showFlip changes, rendering again passes the new
        // value to the flip button's visibility.
        binding.flipButton.visible(model.showFlip)
    }
}
