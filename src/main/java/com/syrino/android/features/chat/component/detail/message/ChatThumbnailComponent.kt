package com.syrino.android.features.chat.component.detail.message

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.extensions.load
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.ui.dialogs.ViewImageDialog

/**
 * An image or video message: the thumbnail, with a play mark for videos. Tapping an image opens
 * it full screen; tapping a video opens its link.
 */
class ChatThumbnailComponent(model: ChatMessageModel) : BaseChatMessageComponent<ChatThumbnailComponent>(model)
{
    private lateinit var thumbnail: ImageView
    private lateinit var playIcon: ImageView

    override fun getLayoutResource(): Int = R.layout.component_chat_thumbnail

    override fun onCreateBubbleContent(context: Context, bubble: LinearLayout)
    {
        val size = dp(context, 200)
        thumbnail = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        playIcon = ImageView(context).apply { setImageResource(R.drawable.ic_circular_play_24) }
        val frame = FrameLayout(context).apply {
            addView(thumbnail, FrameLayout.LayoutParams(size, size))
            addView(playIcon, FrameLayout.LayoutParams(dp(context, 48), dp(context, 48), android.view.Gravity.CENTER))
            setOnClickListener { openMessage() }
        }
        bubble.addView(frame)
    }

    private fun openMessage()
    {
        val message = model.message
        if (message.type == "video" && message.link.isNotBlank())
        {
            com.syrino.android.models.utils.UrlUtil.handleUrl(message.link)
        }
        else if (message.thumbnailUrl.isNotBlank())
        {
            ViewImageDialog.createUsingUrl(message.thumbnailUrl).show()
        }
    }

    override fun onPopulateView()
    {
        thumbnail.load(model.message.thumbnailUrl, centerCrop = true)
        playIcon.visibility = if (model.message.type == "video") View.VISIBLE else View.GONE
    }
}
