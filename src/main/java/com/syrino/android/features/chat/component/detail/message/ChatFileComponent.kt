package com.syrino.android.features.chat.component.detail.message

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.views.CustomTextView

/** A file message: an icon and the file name; tapping opens (downloads) the file's link. */
class ChatFileComponent(model: ChatMessageModel) : BaseChatMessageComponent<ChatFileComponent>(model)
{
    private lateinit var fileName: CustomTextView

    override fun getLayoutResource(): Int = R.layout.component_chat_file

    override fun onCreateBubbleContent(context: Context, bubble: LinearLayout)
    {
        val icon = ImageView(context).apply { setImageResource(R.drawable.ic_arrow_downward) }
        fileName = CustomTextView(context)
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(icon, LinearLayout.LayoutParams(dp(context, 20), dp(context, 20)).apply { marginEnd = dp(context, 8) })
            addView(fileName, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        bubble.addView(row)
        bubble.setOnClickListener { UrlUtil.handleUrl(model.message.link) }
    }

    override fun onRenderLayout()
    {
        super.onRenderLayout()
        fileName.setTextAppearance(R.style.MNText_BodyMediumBold)
        fileName.setTextColor(MNColor.textPrimaryColor)
    }

    override fun onPopulateView()
    {
        val message = model.message
        fileName.text = message.fileName.ifBlank { message.link.substringAfterLast('/') }
    }
}
