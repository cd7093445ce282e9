package com.syrino.android.contexts

import android.app.PictureInPictureParams
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNConsumer
import kotlinx.coroutines.launch

/**
 * An activity that can shrink into a picture-in-picture window (a video, a live broadcast).
 * While in that window it closes itself when a PipWindowForceCloseEvent asks for it (another
 * window is about to open in its place).
 */
abstract class BasePipActivity : MainActivity()
{
  override fun onCreate(savedInstanceState: Bundle?)
  {
    super.onCreate(savedInstanceState)
    lifecycleScope.launch {
      MBApplication.eventBus.subscribe().collect {
        if (isInPictureInPictureMode) pipForceCloseHandler(it)
      }
    }
  }

  /**
   * Shrinks into the picture-in-picture window; [onNext] learns whether that happened (false
   * where the device has no picture-in-picture).
   */
  open fun enterPipMode(onNext: MNConsumer<Boolean>)
  {
    val entered = packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) &&
      enterPictureInPictureMode(PictureInPictureParams.Builder().build())
    onNext.accept(entered)
  }

  override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration)
  {
    super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
    onPipModeChanged(isInPictureInPictureMode)
    // Leaving the window while stopped means the member closed it rather than expanding it.
    if (!isInPictureInPictureMode && lifecycle.currentState == Lifecycle.State.CREATED) {
      onPipClosed()
    }
  }

  protected open fun onPipModeChanged(isInPictureInPictureMode: Boolean) {}

  /** The member closed the picture-in-picture window. */
  open fun onPipClosed()
  {
    finish()
  }
}
