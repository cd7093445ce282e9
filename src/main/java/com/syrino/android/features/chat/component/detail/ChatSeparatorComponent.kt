package com.syrino.android.features.chat.component.detail

import android.text.format.DateUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.CustomTextView

/**
 * The centered date and time above a message that follows a long gap (AttributionHeaderBinder).
 * Hidden when the model has no timestamp to show.
 */
class ChatSeparatorComponent(model: ChatSeparatorModel) : BaseComponent<ChatSeparatorComponent, ChatSeparatorModel>(model)
{
    private lateinit var timeText: CustomTextView

    override fun getLayoutResource(): Int = R.layout.component_chat_separator

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    {
        val context = inflater.context
        val density = context.resources.displayMetrics.density
        timeText = CustomTextView(context)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(0, (12 * density).toInt(), 0, (4 * density).toInt())
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(timeText, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        attachRootView(root, inflater)
        return root
    }

    override fun onRenderLayout()
    {
        timeText.setTextAppearance(R.style.MNText_B2_Normal)
        timeText.setTextColor(MNColor.textSecondaryColor)
    }

    override fun onPopulateView()
    {
        val millis = TimeKeeper.parseISO8601Millis(model.timestamp)
        val show = model.hasTimestamp && millis != null
        rootView.visibility = if (show) View.VISIBLE else View.GONE
        if (millis != null)
        {
            timeText.text = DateUtils.formatDateTime(
                viewContext,
                millis,
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_ABBREV_MONTH
            )
        }
    }
}
