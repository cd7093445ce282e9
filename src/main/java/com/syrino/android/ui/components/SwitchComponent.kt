package com.syrino.android.ui.components

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.CustomTextView

/**
 * A row with a label and a switch; tapping anywhere on it toggles the model.
 */
class SwitchComponent(model: SwitchModel) : BaseComponent<SwitchComponent, SwitchModel>(model)
{
    private lateinit var title: CustomTextView
    private lateinit var switch: SwitchCompat

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    {
        val context = inflater.context
        title = CustomTextView(context)
        switch = SwitchCompat(context).apply { isClickable = false }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(switch)
        }
        attachRootView(root, inflater)
        return root
    }

    override fun onInitializeLayout(view: View)
    {
        view.setOnClickListener {
            if (model.isEnabled() && !model.isBusy())
            {
                model.signalClick()
                switch.isChecked = model.isToggled
            }
        }
    }

    override fun onRenderLayout()
    {
        title.setTextColor(MNColor.textPrimaryColor)
        rootView.alpha = if (model.isEnabled()) 1f else 0.5f
    }

    override fun onPopulateView()
    {
        title.text = model.title.get(viewContext)
        switch.isChecked = model.isToggled
        // ComponentClickDispatcher kind 22 signals the title tap.
        title.setOnClickListener(if (model.titleClickHandler != null) app.ui.dispatch.ComponentClickDispatcher(this, 22) else null)
        title.isClickable = model.titleClickHandler != null
    }
}
