/*
 * Wraps a camera view and turns both captured photos and picked images into a bitmap. Both paths
 * end in deliver, which stores the bitmap on the model and then calls the handler set through
 * setMediaResultHandler. The camera view follows the lifecycle owner passed to initialize. Flip
 * and shutter calls go straight to the camera view.
 */
package com.syrino.android.features.camera.components

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.PictureResult
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.databinding.ComponentCameraBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/**
 * Live camera. A picture taken with [takePicture], or an image picked with [pickImage], goes to the
 * media result handler as a bitmap.
 */
class CameraComponent(model: CameraModel) : BaseComponent<CameraComponent, CameraModel>(model) {
    private val binding: ComponentCameraBinding by AutoComponentViewBinding(this) { ComponentCameraBinding.bind(it) }

    private var mediaResultHandler: ((Bitmap) -> Unit)? = null

    fun setMediaResultHandler(handler: (Bitmap) -> Unit): CameraComponent = apply { mediaResultHandler = handler }

    override fun getLayoutResource(): Int = R.layout.component_camera

    override fun onInitializeLayout(view: View) {
        binding.cameraView.addCameraListener(object : CameraListener() {
            override fun onPictureTaken(result: PictureResult) {
                // The photo is converted to a bitmap asynchronously. A null bitmap is dropped, and
                // the handler is never called for it.
                result.toBitmap { bitmap -> bitmap?.let { deliver(it) } }
            }
        })
    }

    /** Starts and stops the camera with [owner]'s lifecycle. */
    fun initialize(owner: LifecycleOwner) {
        binding.cameraView.setLifecycleOwner(owner)
    }

    fun flipCamera() {
        binding.cameraView.toggleFacing()
    }

    fun takePicture() {
        binding.cameraView.takePicture()
    }

    /** Lets the user pick an image instead of taking one. */
    fun pickImage() {
        DialogUtil.showImageChooserDialog(MNConsumer { picked ->
            val uri = picked.value?.uri ?: return@MNConsumer
            // An exception while opening or decoding the stream is logged and treated like no
            // image. A null stream or an undecodable image also yields null, which skips delivery.
            val bitmap = try {
                viewContext.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            }
            catch (e: Exception) {
                Timber.w(e, "Could not read the picked image")
                null
            }
            bitmap?.let { deliver(it) }
        })
    }

    private fun deliver(bitmap: Bitmap) {
        // If no handler was set, the bitmap is still kept on the model. When a handler is set, it
        // runs after the model already holds the bitmap.
        model.setBitmap(bitmap)
        mediaResultHandler?.invoke(bitmap)
    }
}
