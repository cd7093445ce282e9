/*
 * Deferred actions tied to a post card composite: kind 0 returns the layout inflater of the
 * composite's root view, while kind 1 and every other kind open an EmojiPickerDialog whose chosen
 * emoji goes to PostCardEmojiHandler.
 */
package app.feed.callbacks

import com.syrino.android.extensions.layoutInflater
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.reactions.screens.EmojiPickerDialog

internal class PostCardCompositeInvoker(
    private val composite: PostCardComposite<*, *, *>,
    private val kind: Int,
) : Function0<Any> {
    override fun invoke(): Any = when (kind) {
        0 -> {
            composite.rootView.layoutInflater
        }

        1 -> {
            // Kind 1 uses handler kind 1, which redraws reactions only after the update callback
            // reports success.
            EmojiPickerDialog(
                PostCardEmojiHandler(
                    composite, 1
                ) as (String) -> Unit
            ).show()
            Unit
        }

        else -> {
            // All other kinds use handler kind 0, which also redraws right away.
            EmojiPickerDialog(
                PostCardEmojiHandler(
                    composite, 0
                ) as (String) -> Unit
            ).show()
            Unit
        }
    }
}
