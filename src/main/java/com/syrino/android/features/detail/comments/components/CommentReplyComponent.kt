/*
 * Renders a single reply preview: the avatar from model.avatarUrl, the reply text, and an
 * indentation view shown only for nested replies. onPopulateView fills the content and indentation
 * from the model, and onRenderLayout applies colours chosen by model.style and themeContext.
 */
package com.syrino.android.features.detail.comments.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.databinding.ComponentCommentReplyBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.iff
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.setBackgroundColorRes
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class CommentReplyComponent(model: CommentReplyModel) : BaseComponent<CommentReplyComponent, CommentReplyModel>(model) {
    val b: ComponentCommentReplyBinding
            by AutoComponentViewBinding(this) { ComponentCommentReplyBinding.bind(it) }
    override fun getLayoutResource(): Int = R.layout.component_comment_reply

    override fun onInitializeLayout(view: View) {

    }

    override fun onPopulateView() {
        b.replyAvatar. load(model.avatarUrl)
        b.replyText.text = model.text
        // Indentation marks nesting: it is hidden at depth 0 and shown at every other depth value,
        // negative ones included.
        if (model.depth == 0) {
            b.indentation.visible(false)
        } else {
            b.indentation.visible(true)
        }
    }

    override fun onRenderLayout() {
        // In every branch, the text background is chosen by passing depth == 0 and two colour ids
        // to iff. The depth-0 id is the same in all three styles, and only the fallback uses a
        // different nested id.
        when (model.style) {
            ContrastStyle.DARK -> {
                b.indentation.setBackgroundColorRes(ifDarkLight(2131100697, 2131100642))
                b.replyText.setTextColorRes(ifDarkLight(2131100694, 2131100642))
                ColorPainter.paintBackground(b.replyText, iff(model.depth == 0,
                        2131099685,
                        2131100695))
            }
            ContrastStyle.THEME -> {
                // THEME uses no fixed colours here: the indentation bar is the on-button text
                // colour at half transparency, and the reply text uses that colour solid.
                b.indentation.setBackgroundColor(
                        themeContext.getTextOnButtonColor().toHalfTransparent())
                b.replyText.setTextColor(themeContext.getTextOnButtonColor())
                ColorPainter.paintBackground(b.replyText, iff(model.depth == 0,
                        2131099685,
                        2131100695))
            }
            else -> {
                // The fallback covers every style other than DARK and THEME, taking fixed colour
                // ids through ifDarkLight.
                b.indentation.setBackgroundColorRes(ifDarkLight(2131099893, 2131100642))
                b.replyText.setTextColorRes(ifDarkLight(2131099889, 2131100642))
                ColorPainter.paintBackground(b.replyText, iff(model.depth == 0,
                        2131099685,
                        2131099896))
            }
        }
    }
}
