/*
 * Wraps one of two composer actions as a serializable MNAction. Which constructor is used fixes
 * the mode: passing the composer first opens the image chooser, and passing the video component
 * first marks both models dirty.
 */
package app.composer

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.ui.utils.DialogUtil
import app.settings.plan.ClickHandlerLambda as ActionConsumer
import java.io.Serializable

/**
 * The primary constructor is private, so mode can only be 0 or 1, and outside code cannot create
 * any other value.
 */
class ComposerAttachmentAction private constructor(
  val mode: Int,
  val composer: ComposerComponent,
  val videoComponent: VideoAttachmentComponent,
) : MNAction, Serializable {
  constructor(composer: ComposerComponent, videoComponent: VideoAttachmentComponent) : this(
    mode = 0,
    composer = composer,
    videoComponent = videoComponent,
  )

  constructor(videoComponent: VideoAttachmentComponent, composer: ComposerComponent) : this(
    mode = 1,
    composer = composer,
    videoComponent = videoComponent,
  )

  override fun runThrows() {
    when (mode) {
      0 -> DialogUtil.showImageChooserDialog(ActionConsumer(composer, videoComponent, 21))
      else -> {
        videoComponent.model.markDirty()
        composer.model.markDirty()
      }
    }
  }
}
