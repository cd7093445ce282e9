/*
 * Binds one optional string to many callbacks chosen by mode, and each call casts its argument to
 * the type that the mode expects. Some modes are predicates that compare the string with a field
 * of the argument. Others write it into Compose semantics or a dialog builder's title, load it
 * into an image view, pick an events tab, or label the log lines of an image preload.
 */
package app.actions2

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.testTag
import coil.request.ImageRequest
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.views.AsyncRoundedImageView
import timber.log.Timber

// The mode selects which of the callbacks bound to the string runs.
class StringBoundFunction(@JvmField val value: String?, @JvmField val mode: Int) : (Any?) -> Any? {

  override fun invoke(o: Any?): Any? = when (mode) {
    0 -> (o as CurrentUserEmojiReactionData).baseEmoji == value
    1 -> (o as CurrentUserEmojiReactionData).baseEmoji == value
    2 -> {
      (o as AsyncRoundedImageView).load(value)
      Unit
    }
    3 -> {
      val receiver = o as SemanticsPropertyReceiver
      // Modes 3 and 4 need a non-null value, because value!! throws on null.
      receiver.contentDescription = value!!
      receiver.role = Role.Image
      Unit
    }
    4 -> {
      (o as SemanticsPropertyReceiver).testTag = value!!
      Unit
    }
    5 -> {
      (o as EventsFragment).switchToChild(value ?: "upcoming")
      Unit
    }
    6 -> (o as PromptData).id == value
    7 -> {
      val builder = o as SmallDialogBuilder
      // A null value is formatted as "null" here. Modes 7 and 8 differ only in the title string
      // resource.
      builder.withTitle(MNString.fromStringRes(2131888259, value.toString()))
      builder.withGutter(ActionWithTitle(2131887870))
      Unit
    }
    8 -> {
      val builder = o as SmallDialogBuilder
      builder.withTitle(MNString.fromStringRes(2131888255, value.toString()))
      builder.withGutter(ActionWithTitle(2131887870))
      Unit
    }
    9 -> {
      // The argument supplies the asset that is loaded; value only labels the log lines.
      val preloadAsset = o as String
      MBApplication.imageLoader.enqueue(
          ImageRequest.Builder(MBApplication.context)
              .data(preloadAsset)
              .listener(
                  onStart = {
                    Timber.d("Preloading: \"$value\"")
                  },
                  onCancel = {
                    Timber.d("Cancelled preload: \"$value\"")
                  },
                  onError = { _, result ->
                    Timber.d("Failed to preload: \"$value\" with: ${result.throwable}")
                  },
                  onSuccess = { _, _ ->
                    Timber.d("Successfully preloaded: \"$value\"")
                  },
              )
              .build()
      )
      Unit
    }
    // A map without an "id" key gives null, which matches only a null value. Mode 10 and the else
    // branch behave the same.
    10 -> (o as HashMap<*, *>)["id"] == value
    else -> (o as HashMap<*, *>)["id"] == value
  }
}
