package com.syrino.android.features.media

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * Lets the member pick where a photo comes from; the camera screen (which also opens the photo
 * library) then takes it.
 */
object PhotoSourceNavigator {

    /**
     * Asks for the photo source under [titleRes] and opens the camera screen for [location];
     * [dismissListener] is told when that screen closes (with its result, if any). [anchorId] is
     * the view the picker belongs to (kept for callers; the picker is a dialog).
     */
    @JvmStatic
    fun goToSelectPhotoSource(
        hasExistingUser: Boolean,
        dismissListener: OnDialogDismissListener?,
        location: PhotoSourceLocation,
        @StringRes titleRes: Int,
        @IdRes anchorId: Int,
    ) {
        DialogUtil.showInfo(
            title = MNString.fromStringRes(titleRes),
            leftGutter = ActionWithTitle(R.string.cancel, MNAction { dismissListener?.onDismiss(null) }),
            rightGutter = ActionWithTitle(R.string.btn_continue, MNAction { openCamera(hasExistingUser, location, dismissListener) }),
        )
    }

    /** Opens the camera screen straight away. */
    @JvmStatic
    fun openCamera(hasExistingUser: Boolean, location: PhotoSourceLocation, dismissListener: OnDialogDismissListener?) {
        val fragment = when {
            location == PhotoSourceLocation.NETWORK_CREATION -> CameraFragment.createForNetworkCreation()
            hasExistingUser -> CameraFragment.createForExistingUser(saveOnBack = location == PhotoSourceLocation.PROFILE_EDITOR)
            else -> CameraFragment.createForExistingUser(saveOnBack = false)
        }
        FragmentNavigator.showFragment(fragment, dismissListener = dismissListener)
    }
}
