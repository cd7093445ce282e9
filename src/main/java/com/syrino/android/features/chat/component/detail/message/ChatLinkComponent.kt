package com.syrino.android.features.chat.component.detail.message

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.load
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.views.CustomTextView

/**
 * A link message. Without an embedded preview it shows the link itself; with one (the message's
 * embeddedLink) it shows the preview image, title, description and site. Tapping opens the link.
 */
class ChatLinkComponent(model: ChatMessageModel) : BaseChatMessageComponent<ChatLinkComponent>(model)
{
    private lateinit var previewImage: ImageView
    private lateinit var titleText: CustomTextView
    private lateinit var descriptionText: CustomTextView
    private lateinit var linkText: CustomTextView

    override fun getLayoutResource(): Int = R.layout.component_chat_link

    override fun onCreateBubbleContent(context: Context, bubble: LinearLayout)
    {
        previewImage = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        titleText = CustomTextView(context)
        descriptionText = CustomTextView(context).apply { maxLines = 3 }
        linkText = CustomTextView(context).apply { maxLines = 2 }
        val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
        bubble.addView(previewImage, LinearLayout.LayoutParams(dp(context, 240), dp(context, 126)))
        bubble.addView(titleText, LinearLayout.LayoutParams(wrap, wrap))
        bubble.addView(descriptionText, LinearLayout.LayoutParams(wrap, wrap))
        bubble.addView(linkText, LinearLayout.LayoutParams(wrap, wrap))
        bubble.setOnClickListener { UrlUtil.handleUrl(model.message.link) }
    }

    override fun onRenderLayout()
    {
        super.onRenderLayout()
        titleText.setTextAppearance(R.style.MNText_BodyMediumBold)
        titleText.setTextColor(MNColor.textPrimaryColor)
        descriptionText.setTextAppearance(R.style.MNText_B2_Normal)
        descriptionText.setTextColor(MNColor.textSecondaryColor)
        linkText.setTextAppearance(R.style.MNText_B2_Normal)
        linkText.setTextColor(MNColor.textSecondaryColor)
    }

    override fun onPopulateView()
    {
        val message = model.message
        val embedded = message.embeddedLink
        val hasPreview = message.hasEmbeddedLink && embedded != null

        previewImage.visibility = if (hasPreview && embedded!!.imageUrl.isNotBlank()) View.VISIBLE else View.GONE
        titleText.visibility = if (hasPreview && embedded!!.title.isNotBlank()) View.VISIBLE else View.GONE
        descriptionText.visibility = if (hasPreview && embedded!!.description.isNotBlank()) View.VISIBLE else View.GONE

        if (hasPreview)
        {
            previewImage.load(embedded!!.imageUrl, centerCrop = true)
            titleText.text = embedded.title
            descriptionText.text = embedded.description
            linkText.text = embedded.providerName.ifBlank { embedded.url.ifBlank { message.link } }
        }
        else
        {
            linkText.text = message.link
        }
    }
}
