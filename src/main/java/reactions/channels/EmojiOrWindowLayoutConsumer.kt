/*
 * Lets one androidx Consumer serve two sources. With option 0 it hands a picked emoji to the
 * DefaultEmojiPicker's onEmojiSelected handler; otherwise it pushes window layout updates into a
 * Channel.
 */
package reactions.channels

import androidx.core.util.Consumer
import androidx.emoji2.emojipicker.EmojiViewItem
import androidx.window.layout.WindowLayoutInfo
import com.syrino.android.features.reactions.services.DefaultEmojiPicker
import kotlinx.coroutines.channels.Channel

class EmojiOrWindowLayoutConsumer(
    val target: Any,
    val option: Int,
) : Consumer<Any?> {

    override fun accept(value: Any?) {
        when (option) {
            0 -> {
                val item = value as EmojiViewItem
                (target as DefaultEmojiPicker).model.onEmojiSelected.invoke(item.emoji)
            }
            else -> {
                // target must match option, or its cast fails. trySend does not suspend, so this
                // callback returns at once even when the channel cannot take the value.
                val windowLayoutInfo = value as WindowLayoutInfo
                (target as Channel<WindowLayoutInfo>).trySend(windowLayoutInfo)
            }
        }
    }
}
