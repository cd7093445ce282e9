/*
 * Shows a camera screen that switches between live capture and a preview of the photo taken or
 * picked, then hands the chosen bitmap back as a result. onSetupComponents builds the title, the
 * camera, a hidden preview and the controls. The camera's media handler calls showPreview, which
 * swaps the camera for the preview and puts Back and Continue in the title. From the preview, Back
 * returns to the camera and Continue passes the bitmap on through onSelectedPhotoClicked.
 */
package com.syrino.android.features.camera.screens

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.camera.components.CameraComponent
import com.syrino.android.features.camera.components.CameraControlComponent
import com.syrino.android.features.camera.components.CameraControlModel
import com.syrino.android.features.camera.components.CameraModel
import com.syrino.android.features.camera.components.CameraPreviewComponent
import com.syrino.android.features.camera.components.CameraPreviewModel
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import timber.log.Timber

class CameraFragment : FullComponentFragment(), DisableSpaceContext
{
    private lateinit var cameraComponent: CameraComponent
    private lateinit var previewComponent: CameraPreviewComponent
    private lateinit var controlComponent: CameraControlComponent

    // One title model serves both states; each switch swaps its buttons and calls markDirty so the
    // change is drawn.
    private val titleModel = TitleModel.createFor(this).setColorStyle(TitleColorStyle.DEFAULT_DARK)

    // True while the live camera is shown and false while a preview waits for Continue; it picks
    // the branch in onLeftButtonClicked.
    private var awaitingConfirm = false

    /**
     * Leaves the screen while the camera is shown; from the preview, goes back to the camera.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun onLeftButtonClicked()
    {
        Timber.d("Left Button Clicked")

        @Suppress("UNUSED_VARIABLE")
        val exhaustive = when (awaitingConfirm)
        {
            true ->
            {
                AppUtil.hideKeyboard()
                FragmentNavigator.handleBackPressed()
            }
            false ->
            {
                awaitingConfirm = true
                // The new left button re-enters this method on click and returns true; clearRight
                // removes the Continue button that showPreview set.
                titleModel.setPrimaryLeftAsBackOrDismiss(this) { onLeftButtonClicked(); true }.clearRight().markDirty()

                (cameraComponent.model as CameraModel).show().clearBitmap()
                (controlComponent.model as CameraControlModel).show()
                (previewComponent.model as CameraPreviewModel).gone()
                (previewComponent.model as CameraPreviewModel)
                    .clearBitmap()
                    .markDirty()
            }
        }
    }

    // Called by the camera's media handler with each new photo. The controls become invisible
    // rather than gone, so they keep their space, and the bitmap is stored in both the camera and
    // preview models before the title gets Continue and Back. Resetting awaitingConfirm makes the
    // next Back return to the camera instead of leaving.
    fun showPreview(bitmap: Bitmap)
    {
        (cameraComponent.model as CameraModel).gone()
        (controlComponent.model as CameraControlModel).invisible()
        (previewComponent.model as CameraPreviewModel).show()
        (cameraComponent.model as CameraModel).setBitmap(bitmap)
        (previewComponent.model as CameraPreviewModel).setBitmap(bitmap)
            .markDirty()

        titleModel.setPrimaryRightTextButton(R.string.form_continue) { onSelectedPhotoClicked() }
            .setPrimaryLeftTextButton(R.string.back) { onLeftButtonClicked() }
            .markDirty()
        awaitingConfirm = false
    }

    private fun onSelectedPhotoClicked()
    {
        // Only showPreview sets this bitmap and adds the Continue button that calls here; if the
        // bitmap is null, !! throws.
        val resultBitmap = (previewComponent.model as CameraPreviewModel).bitmap!!
        // In these two modes the bitmap goes back as a popup result and the screen closes itself;
        // otherwise setResultContent takes it.
        if (isAutoSaveMediaFragment() || isOnboardingNetworkCreationFragment())
        {
            setPopupResultContent(resultBitmap)
            FragmentNavigator.handleBackPressed()
            AppUtil.hideKeyboard()
        }
        else
            setResultContent(resultBitmap)
    }

    override fun onSetupComponents()
    {
        TitleComponent(titleModel).attachToFragment(this)

        addBodyComponent(DividerComponent.spaceDivider(2131166933))

        // The media handler links capture to the preview, because each bitmap it delivers runs
        // showPreview.
        cameraComponent = CameraComponent(CameraModel()
            .setResultMode(0)
            .setCameraMode(0))
            .setMediaResultHandler { bitmap -> showPreview(bitmap) }

        addBodyComponent(cameraComponent)

        previewComponent = CameraPreviewComponent(CameraPreviewModel())

        addBodyComponent(previewComponent)
        (previewComponent.model as CameraPreviewModel).gone()

        addBodyComponent(DividerComponent.spaceDivider40dp())
        controlComponent = CameraControlComponent(CameraControlModel()
            .setShowFlip(AppUtil.hasCameraFront() && AppUtil.hasCameraRear()))
            .setFlipClickedHandler { cameraComponent.flipCamera() }
            .setPickerClickedHandler { cameraComponent.pickImage() }
            .setShutterClickedHandler { cameraComponent.takePicture() }
        addBodyComponent(controlComponent)

        withBodyBackgroundColorRes(ifDarkLight(R.color.bg_card_dark,R.color.wb_ignore_card_color))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // cameraComponent must already be assigned by onSetupComponents, or this lateinit read
        // throws. It is bound to the view lifecycle owner rather than the fragment.
        cameraComponent.initialize(viewLifecycleOwner)
    }

    override fun isPopupNavigation(): Boolean = true

    companion object
    {
        // JvmOverloads also gives Java a no-argument overload, where saveOnBack is false.
        @JvmOverloads
        @JvmStatic
        fun createForExistingUser(saveOnBack: Boolean = false): CameraFragment
        {
            return CameraFragment().also {
                HackUtil.attachFragmentArgs(it, mapOf(
                    "onboarding_network_creation" to false,
                    "auto_save" to saveOnBack))
            }
        }

        @JvmStatic
        fun createForNetworkCreation(): CameraFragment
        {
            return CameraFragment().also {
                HackUtil.attachFragmentArgs(it, mapOf(
                    "onboarding_network_creation" to true,
                    "auto_save" to false))
            }
        }
    }
}
