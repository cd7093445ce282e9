package com.syrino.android.features.chat.component.detail.message

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.ui.views.CustomTextView

/**
 * A text message of the legacy conversation screen. The text is HTML; a tapped link goes to the
 * model's onLinkClickedHandler. A long press copies [binding]'s messageText (ViewLongClickHandler).
 */
class ChatTextComponent(model: ChatMessageModel) : BaseChatMessageComponent<ChatTextComponent>(model)
{
    /** The views of the row, under the names the long-press handler reads. */
    class Views(val messageText: CustomTextView)

    lateinit var binding: Views
        private set

    override fun getLayoutResource(): Int = R.layout.component_chat_text

    override fun onCreateBubbleContent(context: Context, bubble: LinearLayout)
    {
        val text = CustomTextView(context)
        bubble.addView(text, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        binding = Views(text)
    }

    override fun onRenderLayout()
    {
        super.onRenderLayout()
        binding.messageText.setTextAppearance(R.style.Text_Paragraph_Primary)
        binding.messageText.setTextColor(MNColor.textPrimaryColor)
    }

    override fun onPopulateView()
    {
        val handler = model.onLinkClickedHandler
        if (handler == null) binding.messageText.setOnLinkClickedListener(null)
        else binding.messageText.setOnLinkClickedListener { link -> handler.accept(link.url) }
        binding.messageText.setTextAsHtml(model.message.htmlText)
    }
}
