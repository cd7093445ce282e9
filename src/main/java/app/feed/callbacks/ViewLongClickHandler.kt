/*
 * Long-press listener whose target type depends on the kind given at construction. Each branch
 * casts target to the type it expects, so a mismatched pair throws ClassCastException on the first
 * long press. The kinds cover opening EvdaLiaFragment for a post, copying chat message text,
 * delegating to a component's own long-click handler, starting a drag, and running a plain
 * function.
 */
package app.feed.callbacks

import android.view.View
import androidx.core.view.DragStartHelper
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.chat.component.detail.message.ChatEmojiComponent
import com.syrino.android.features.chat.component.detail.message.ChatTextComponent
import com.syrino.android.features.cheers.screens.EvdaLiaFragment
import com.syrino.android.features.feed.components.ActionBarComponent
import com.syrino.android.features.feed.components.ActionBarModel
import com.syrino.android.ui.components.todo.base.BaseComponent

class ViewLongClickHandler(
    private val target: Any,
    private val kind: Int
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        var handled = false
        when (kind) {
            0 -> {
                val component = target as ActionBarComponent
                val model = component.model as ActionBarModel
                // EvdaLiaFragment opens only when the post has at least one cheer, yet the press
                // is reported as handled either way.
                if (model.cheerCount > 0) {
                    EvdaLiaFragment.createForPost(component.model.postCardModel.postId).show()
                }
                return true;
            }

            1 -> {
                val chatEmojiComponent = target as ChatEmojiComponent
                // Kinds 1 and 2 do the same copy for two chat component types; the text is read at
                // press time, so it matches what the message shows then.
                AppUtil.setClipboardText(
                    chatEmojiComponent.binding.messageText.text.toString(),
                    null as String?,
                    true
                )
                return true
            }

            2 -> {
                val chatTextComponent = target as ChatTextComponent
                AppUtil.setClipboardText(
                    chatTextComponent.binding.messageText.text.toString(),
                    null as String?,
                    true
                )
                return true
            }

            3 -> {
                val baseComponent = target as BaseComponent<*, *>
                // True is returned only when a long-click handler is registered; otherwise false
                // lets the view fall back to its default long-press handling.
                if (baseComponent.clickHandlers.hasLongClickHandler()) {
                    baseComponent.invokeLongClickListener(false as Boolean)
                    return true
                }
                return handled

            }

            4 -> {
                // The result is DragStartHelper's own answer to whether it handled the long press.
                return (target as DragStartHelper).onLongClick(view)
            }

            else -> {
                (target as Function0<*>).invoke()
                return true
            }
        }
    }
}
