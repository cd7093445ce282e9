package com.syrino.android.ui.components

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import app.ui.lambdas.ResetProgressAction
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.CustomButton

/**
 * A button with a progress bar under its title. A long press offers the reset of the progress
 * (ResetProgressAction asks for confirmation first).
 */
class ProgressButtonComponent(model: ProgressButtonModel) : BaseComponent<ProgressButtonComponent, ProgressButtonModel>(model)
{
    /** Extra choices offered in the dialog of the button's options. */
    val dialogActions: MutableList<ActionWithTitle> = ArrayList()

    private lateinit var button: CustomButton
    private lateinit var bar: ProgressBar

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    {
        val context = inflater.context
        button = CustomButton(context).apply { isAllCaps = false }
        bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(button, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        attachRootView(root, inflater)
        return root
    }

    override fun onInitializeLayout(view: View)
    {
        attachViewClickListener(button)
        button.setOnLongClickListener {
            if (model.canResetProgress()) ResetProgressAction(this, 0).run()
            model.canResetProgress()
        }
    }

    override fun onPopulateView()
    {
        button.text = model.title.get(viewContext)
        bar.progress = model.progress.coerceIn(0, 100)
    }

    override fun onShowSpinner(busy: Boolean)
    {
        button.isEnabled = !busy && model.isEnabled()
    }
}
