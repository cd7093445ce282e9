package com.syrino.android.features.chat.component.detail.message

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Common frame of the legacy chat message rows: a vertical LinearLayout root holding a rounded
 * bubble; subclasses fill the bubble (onCreateBubbleContent) and draw the message
 * (onPopulateView). With the model's hasShadow the bubble is raised.
 */
abstract class BaseChatMessageComponent<C : BaseChatMessageComponent<C>>(model: ChatMessageModel) :
    BaseComponent<C, ChatMessageModel>(model)
{
    protected lateinit var bubble: LinearLayout
        private set

    protected fun dp(context: Context, value: Int): Int = (value * context.resources.displayMetrics.density).toInt()

    /** Adds the content views to the bubble. */
    protected abstract fun onCreateBubbleContent(context: Context, bubble: LinearLayout)

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    {
        val context = inflater.context
        bubble = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(context, 12), dp(context, 8), dp(context, 12), dp(context, 8))
        }
        onCreateBubbleContent(context, bubble)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(dp(context, 56), 0, dp(context, 16), 0)
            addView(bubble, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        attachRootView(root, inflater)
        return root
    }

    override fun onRenderLayout()
    {
        val context = viewContext
        bubble.background = GradientDrawable().apply {
            cornerRadius = dp(context, 12).toFloat()
            setColor(ifDarkLight(MNColor.grey_7, MNColor.grey_6).get(context))
        }
        bubble.elevation = if (model.hasShadow) dp(context, 2).toFloat() else 0f
    }
}
