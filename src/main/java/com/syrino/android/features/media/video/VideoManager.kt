/*
 * Entry point for playing a video. Each public launch variant logs the source and funnels into
 * launchWithChain. That method opens unsupported types in the browser, refuses to start while a
 * live space is in picture-in-picture, and otherwise runs a chain that fetches progress and
 * resolves a streaming URL before running the variant's result action. The plain launch starts
 * MediaActivity with an intent carrying the source and the observers built for it. The result
 * variants pass a VideoResultAction instead.
 */
package com.syrino.android.features.media.video

import app.media.upload.VideoSourceFetcher
import app.media.upload.VideoResultAction

import android.content.Intent

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MediaActivity
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.features.media.video.observers.CourseObserver
import com.syrino.android.features.media.video.observers.ProgressObserver
import com.syrino.android.features.media.video.observers.VideoAnalyticsObserver
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.presenters.utils.ChainedExecutor
import com.syrino.android.presenters.utils.ChainedExecutor.ChainedTask
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.SmallDialogBuilder

import kotlin.jvm.JvmStatic

import timber.log.Timber

object VideoManager {
  const val ARGUMENT_SOURCE = "argument_source"
  const val ARGUMENT_OBSERVERS = "argument_observers"

  const val RESULT_STATUS = "result_status"

  /**
   * The observer list is an ArrayList, so it travels in the intent as a Serializable extra next to
   * the source.
   */
  fun createLaunchIntent(source: VideoSource, observers: ArrayList<Any>): Intent {
    return Intent(MBApplication.mainActivity, MediaActivity::class.java)
      .putExtra(ARGUMENT_SOURCE, source)
      .putExtra(ARGUMENT_OBSERVERS, observers)
      .apply {
        if (VideoDialog.isShowing()) {
          // While the video dialog is showing, launch in a new task and clear anything above the activity
          addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
      }
  }

  fun createObservers(source: VideoSource): ArrayList<Any> {
    return ArrayList<Any>().apply {
      // Observers are chosen by source flags. A post id with progress tracking adds an analytics
      // observer, preceded by a progress observer when a video tracking id is also present. A
      // course id with a completion trigger adds a course observer. Example: a source with a post
      // id, trackProgress set and no tracking id gets only VideoAnalyticsObserver.
      if (source.hasPostId && source.trackProgress && source.hasVideoTrackingId) {
        add(ProgressObserver(source))
      }

      if (source.hasPostId && source.trackProgress) add(VideoAnalyticsObserver(source))
      if (source.hasCourseId && source.completionTrigger) add(CourseObserver(source))
    }
  }

  @JvmStatic fun launch(handler: SubscriptionHandler, source: VideoSource) {
    Timber.d("Launching Video. Source: $source")
    launchWithChain(handler, source, MNAction {
      // The safe call means nothing starts when there is no main activity at the moment the chain
      // finishes.
      MBApplication.mainActivity?.startActivity(createLaunchIntent(source, createObservers(source)))
    })
  }

  @JvmStatic fun launchForResult(handler: SubscriptionHandler, source: VideoSource, onResult: MNConsumer<MNOptional<VideoStatus>>) {
    Timber.d("Launching Video for Result. Source: $source")
    launchWithChain(handler, source, VideoResultAction(source, onResult))
  }

  @JvmStatic fun launchForFragmentResult(handler: SubscriptionHandler, source: VideoSource, onLaunched: MNConsumer<String>) {
    Timber.d("Launching Video for Result (Fragment Handler). Source: $source")
    launchWithChain(handler, source, VideoResultAction(onLaunched, source))
  }

  private fun launchWithChain(handler: SubscriptionHandler, source: VideoSource, resultAction: MNAction) {
    // Unsupported types skip both the picture-in-picture check and the fetch chain.
    if (!source.isTypeSupported) {
      Timber.w("Video type is not supported by any native player. Launching in browser...")
      AppUtil.launchBrowser(source.uri)
      return
    }

    // While any live space is in picture-in-picture, only a dialog is shown and no video starts.
    if (Spaces.isAnyLiveSpaceInPip()) {
      SmallDialogBuilder().apply {
        withTitle(R.string.dialog_video_in_pip)
        show()
      }
      return
    }

    // Fetch Progress is added with false and the streaming URL step with true. Both fetchers get
    // the same source instance that the result action was built with. If the chain fails, the
    // error is only logged and the result action never runs.
    ChainedExecutor()
      .addTask(ChainedTask("Fetch Progress", false, VideoSourceFetcher(source, handler, VideoSourceFetcher.FETCH_PROGRESS)))
      .addTask(ChainedTask("Resolve Streaming URL (If Needed)", true, VideoSourceFetcher(source, handler, VideoSourceFetcher.FETCH_STREAMING_URL)))
      .execute(
        resultAction,
        { error -> Timber.w("Unable to launch video: $error") }
      )
  }
}
