package com.syrino.android.features.chat.component.detail.message

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.ui.views.CustomTextView

/**
 * A message made only of emoji, drawn large and without a bubble. A long press copies
 * [binding]'s messageText (ViewLongClickHandler).
 */
class ChatEmojiComponent(model: ChatMessageModel) : BaseChatMessageComponent<ChatEmojiComponent>(model)
{
    /** The views of the row, under the names the long-press handler reads. */
    class Views(val messageText: CustomTextView)

    lateinit var binding: Views
        private set

    override fun getLayoutResource(): Int = R.layout.component_chat_text

    override fun onCreateBubbleContent(context: Context, bubble: LinearLayout)
    {
        val text = CustomTextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 40f) }
        bubble.addView(text, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        binding = Views(text)
    }

    override fun onRenderLayout()
    {
        // Emoji stand alone: no bubble behind them.
        bubble.background = null
        bubble.elevation = 0f
    }

    override fun onPopulateView()
    {
        binding.messageText.setTextAsHtml(model.message.htmlText, false)
    }
}
