/*
 * Hosts a live broadcast screen for one live space, either as a speaker or as a viewer. The
 * companion launchers put the live space id, parent space id and role into an Intent. They start
 * the activity directly, hand the Intent to an event-bus close event while a video dialog is
 * showing, or show a prompt instead. onCreateImplementation rebuilds a LiveBroadcast from those
 * extras and adds a LiveBroadcastFragment. A later Intent for another space only sets
 * pendingReplace, and onPipModeChanged swaps in a new broadcast and fragment once
 * picture-in-picture is left.
 */
package com.syrino.android.features.live.context

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.os.Bundle
import android.view.KeyEvent
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.BasePipActivity
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.live.api.PipWindowForceCloseEvent
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.constants.ScreenContext
import app.settings.plan.ConsumerDispatcher
import app.launch.ActivityCallback
import app.launch.IntentLaunchTask
import app.launch.LiveBroadcastAction
import app.launch.SpaceResultConsumer
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic

class LiveBroadcastActivity : BasePipActivity()
{
  companion object
  {
    // Extra key for the live space id, read back in onCreateImplementation, onNewIntent and
    // onPipModeChanged.
    const val ARGUMENT_LIVE_SPACE = "live_space"

    // Shared by every launcher, so all of them get the same availability check and video-dialog
    // handling.
    private fun launchOrPrompt(intent: Intent)
    {
      if (AppUtil.hasChimeAvailable(false)) {
        // While a video dialog is showing, the Intent is not started here; it is wrapped in a task
        // and sent as a force-close event on the application event bus.
        if (VideoDialog.isShowing()) PipWindowForceCloseEvent(IntentLaunchTask(0, intent)).run {
          MBApplication.eventBus.send(this, MBApplication.scope)
        } else AppUtil.startActivity(intent)
      } else SmallDialogBuilder().run {
        withTitle(R.string.youre_missing_out_desc)
        show()
      }
    }

    // Sets no role extra, so onCreateImplementation falls back to VIEWER.
    @JvmStatic fun start(liveSpace: LiveSpace, parentSpace: OwnableSpace)
    {
      Intent(MBApplication.getContext(), LiveBroadcastActivity::class.java)
        .putExtra("parent_space", parentSpace.id)
        .putExtra(ARGUMENT_LIVE_SPACE, liveSpace.id)
        .run { launchOrPrompt(this) }
    }

    @JvmStatic fun startForCaster(liveSpace: LiveSpace, parentSpace: OwnableSpace?)
    {
      // A missing parent space is stored as -1.
      Intent(MBApplication.getContext(), LiveBroadcastActivity::class.java)
        .putExtra("parent_space", parentSpace?.id ?: -1L)
        .putExtra(ARGUMENT_LIVE_SPACE, liveSpace.id)
        .putExtra("role", LiveBroadcastRole.SPEAKER)
        .run { launchOrPrompt(this) }
    }

    // Sends no live space id, so onCreateImplementation reads -1 for it.
    @JvmStatic fun startForCaster(parentSpace: OwnableSpace)
    {
      Intent(MBApplication.getContext(), LiveBroadcastActivity::class.java)
        .putExtra("parent_space", parentSpace.id)
        .putExtra("role", LiveBroadcastRole.SPEAKER)
        .run { launchOrPrompt(this) }
    }

    @JvmStatic fun startForViewer(liveSpace: LiveSpace, parentSpace: OwnableSpace?)
    {
      Intent(MBApplication.getContext(), LiveBroadcastActivity::class.java)
        .putExtra("parent_space", parentSpace?.id ?: -1L)
        .putExtra(ARGUMENT_LIVE_SPACE, liveSpace.id)
        .putExtra("role", LiveBroadcastRole.VIEWER)
        .run { launchOrPrompt(this) }
    }

    // Needs the parent space before dispatching. A cached valid parent is passed to the dispatcher
    // at once; otherwise a dark loading dialog is shown and a refresh reports back through two
    // SpaceResultConsumer wrappers.
    @JvmStatic fun start(liveSpace: LiveSpace)
    {
      val dispatcher = ConsumerDispatcher(liveSpace, 18)
      val space = OwnableSpace.get(liveSpace.parentTag.id)
      when {
        space.isValid -> dispatcher.accept(space)
        else -> {
          LoadingDialog.showDark()

          // The parent space is not cached yet, so load it before dispatching
          OwnableSpace.refresh(FragmentNavigator.currentFragment,
                               liveSpace.parentTag.id, null, null,
                               SpaceResultConsumer(dispatcher, 0),
                               SpaceResultConsumer(dispatcher, 1))
        }
      }
    }

    // The two actions share the live space and parent space and differ only in the last
    // LiveBroadcastAction argument, 0 for continue and 1 for watch instead.
    private fun showTakeoverRejoinLivestreamDialog(liveSpace: LiveSpace, parentSpace: OwnableSpace)
    {
      SmallDialogBuilder().run {
        withCancelIfGutterEmpty(false)
        withTitle(R.string.live_broadcast_takeover_dialog_title)
        withSubtitle(R.string.live_broadcast_takeover_dialog_subtitle)
        addAction(ActionWithTitle(MNString.fromStringRes(R.string.app_continue).withUpperCase(),
                                  LiveBroadcastAction(liveSpace,
                                                      parentSpace,
                                                      0),
                                  style = LegacyButtonStyle.ACTION_SINGLE_PRIMARY))
        addAction(ActionWithTitle(MNString.fromStringRes(R.string.live_broadcast_watch_instead).withUpperCase(),
                                  LiveBroadcastAction(liveSpace,
                                                      parentSpace,
                                                      1),
                                  style = LegacyButtonStyle.ACTION_SINGLE_SECONDARY))
        show()
      }
    }
  }

  /**
   * Weak, so the activity does not keep a removed fragment alive; every use tolerates a cleared
   * reference.
   */
  private var fragmentRef: WeakReference<LiveBroadcastFragment>? = null
  private lateinit var liveBroadcast: LiveBroadcast
  /**
   * Set by onNewIntent when a different live space id arrives, and cleared after onPipModeChanged
   * rebuilds the broadcast.
   */
  private var pendingReplace = false

  override fun isViewAvailable(): Boolean
    = true

  override val screenContext: ScreenContext
    get() = ScreenContext.LIVE

  override val hasRealtime: Boolean
    get() = false

  @Suppress("ProtectedInFinal")
  override fun onCreateImplementation(savedInstanceState: Bundle?)
  {
    setContentView(R.layout.activity_live_broadcast)
    MBApplication.setMainActivity(this)
    window.decorView.setBackgroundColor(
      MNColor.grey_1
        .ifDarkLight(MNColor.semantic_placeholder)
        .get(viewContext))

    initializeGoogleApiClient()

    // With no extras every id becomes -1. With extras present but no parent_space key,
    // Bundle.getLong returns 0, not -1.
    val liveSpaceId = intent.extras?.getLong(ARGUMENT_LIVE_SPACE, -1L) ?: -1L
    val parentSpaceId = intent.extras?.getLong("parent_space") ?: -1L
    val role = intent.extras?.getSerializable("role") as LiveBroadcastRole?
    liveBroadcast = LiveBroadcast.create(liveSpaceId,
                                         parentSpaceId,
                                         role ?: LiveBroadcastRole.VIEWER)

    // Portrait while the space is not transmitting. While transmitting, a viewer may rotate freely
    // (UNSPECIFIED), and any other role stays portrait.
    requestedOrientation = when {
      !liveBroadcast.liveSpace.isTransmitting -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
      liveBroadcast.isViewer -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
      else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    // The new fragment is kept only weakly, so later PiP updates reach it only while it is alive.
    LiveBroadcastFragment.create(liveBroadcast, ActivityCallback(this, 1)).let {
      supportFragmentManager.beginTransaction()
        .add(R.id.live_broadcast_root, it)
        .commit()
      fragmentRef = WeakReference(it)
    }
  }

  override fun onNewIntent(intent: Intent)
  {
    super.onNewIntent(intent)
    MBApplication.setMainActivity(this)
    // getLong without a default returns 0 when the key is missing. Such an Intent therefore counts
    // as a different space unless the current id is 0.
    val incomingSpaceId = intent.extras?.getLong(ARGUMENT_LIVE_SPACE) ?: -1L
    if (incomingSpaceId != liveBroadcast.liveSpace.id) {
      pendingReplace = true
    }
  }

  /**
   * Only viewers may enter picture-in-picture; any other role gets false at once.
   */
  override fun enterPipMode(onNext: MNConsumer<Boolean>)
  {
    if (liveBroadcast.isViewer) {
      super.enterPipMode(onNext)
    } else {
      onNext.accept(false)
    }
  }

  @Suppress("ProtectedInFinal")
  override fun onPipModeChanged(isInPictureInPictureMode: Boolean)
  {
    // A different live space was requested while in PiP: rebuild the broadcast once PiP is left
    if (pendingReplace && !isInPictureInPictureMode) {
      val oldBroadcast = liveBroadcast
      // Reads the extras again from the activity's intent and rebuilds the broadcast with the same
      // defaults as onCreateImplementation.
      val liveSpaceId = intent.extras?.getLong(ARGUMENT_LIVE_SPACE, -1L) ?: -1L
      val parentSpaceId = intent.extras?.getLong("parent_space") ?: -1L
      val role = intent.extras?.getSerializable("role") as LiveBroadcastRole?
      liveBroadcast = LiveBroadcast.create(liveSpaceId,
                                           parentSpaceId,
                                           role ?: LiveBroadcastRole.VIEWER)

      // replace removes the previous fragment, and fragmentRef is updated before the observer is
      // attached on the line after this block.
      LiveBroadcastFragment.create(liveBroadcast, ActivityCallback(this, 0)).also {
        supportFragmentManager.beginTransaction().replace(R.id.live_broadcast_root, it).commit()
        fragmentRef = WeakReference(it)
      }

      // The old broadcast is handed to a PipModeObserver on the new fragment's lifecycle rather
      // than being torn down here.
      fragmentRef?.get()?.lifecycle?.addObserver(PipModeObserver(oldBroadcast, this))
      pendingReplace = false
    } else {
      // Keeps the flag on the live space in step with the window state before the fragment is
      // told.
      liveBroadcast.liveSpace.isInPipMode = isInPictureInPictureMode
      fragmentRef?.get()?.onPipModeChanged(isInPictureInPictureMode)
    }
  }

  @Suppress("ProtectedInFinal")
  override fun onDestroy()
  {
    // Clears the flag stored on the live space so that it does not stay set after the activity is
    // gone.
    liveBroadcast.liveSpace.isInPipMode = false
    super.onDestroy()
  }

  override fun onPipClosed()
  {
    liveBroadcast.liveSpace.isInPipMode = false
    // Closing the PiP window ends the activity and removes its task entirely.
    finishAndRemoveTask()
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean
  {
    (this as Context).getSystemService(Context.AUDIO_SERVICE)
    ?.let { it as? AudioManager }
    ?.let {
      // Volume keys adjust the music stream by one step with no flags; other keys fall through
      // unchanged to the superclass.
      when(keyCode) {
        KeyEvent.KEYCODE_VOLUME_UP -> it.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0)
        KeyEvent.KEYCODE_VOLUME_DOWN -> it.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0)
      }
    }

    return super.onKeyDown(keyCode, event)
  }
}
