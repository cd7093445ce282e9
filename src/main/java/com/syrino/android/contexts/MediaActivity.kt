package com.syrino.android.contexts

import android.os.Bundle
import android.widget.FrameLayout
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.media.video.observers.VideoObserver
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.ui.fragments.constants.ScreenContext
import quameNix.DismissListener

/**
 * The activity a video plays in (see VideoManager.createLaunchIntent): it opens the video dialog
 * on the source and observers of its intent and can go into picture-in-picture. When the dialog
 * closes, its dismiss listener hands the playback status back (as the activity result, or to the
 * fragment that asked under [resultKey]) and closes the activity.
 */
class MediaActivity : BasePipActivity()
{
  companion object
  {
    /** Intent extra: the fragment result id the playback status is posted to. */
    const val ARGUMENT_RESULT_KEY = "argument_result_key"
  }

  var videoSource: VideoSource? = null
    private set

  val resultKey: String?
    get() = intent.getStringExtra(ARGUMENT_RESULT_KEY)

  /** Set once the activity started closing, so the dialog's dismissal doesn't back out twice. */
  var isClosing = false
    private set

  var shouldSkipFocusCallback = false

  override val screenContext: ScreenContext
    get() = ScreenContext.NONE

  override val hasRealtime: Boolean
    get() = false

  @Suppress("UNCHECKED_CAST")
  override fun onCreateImplementation(savedInstanceState: Bundle?)
  {
    setContentView(FrameLayout(this))
    MBApplication.setMainActivity(this)

    val source = intent.getSerializableExtra(VideoManager.ARGUMENT_SOURCE) as VideoSource?
    val observers = intent.getSerializableExtra(VideoManager.ARGUMENT_OBSERVERS) as ArrayList<VideoObserver>? ?: ArrayList()
    videoSource = source
    VideoDialog.openVideo(source, observers)?.let { it.addOnDismissListener(DismissListener(it, this, 2)) }
  }

  override fun onResumeImplementation()
  {
    MBApplication.setMainActivity(this)
  }

  /** Rebuilds the views of the fragment on top (after a dialog over it closed). */
  fun forceRefreshCurrentFragment()
  {
    val current = supportFragmentManager.fragments.lastOrNull() ?: return
    supportFragmentManager.beginTransaction().detach(current).commitNowAllowingStateLoss()
    supportFragmentManager.beginTransaction().attach(current).commitNowAllowingStateLoss()
  }

  override fun onBackPressed()
  {
    isClosing = true
    finish()
  }
}
