/*
 * Lays out a model's badges in a horizontal row built in code, with one BadgeView per badge and a
 * 4dp gap after each. The row is emptied and refilled on every populate, so a changed badge list
 * replaces the old views.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.syrino.android.ui.views.BadgeView

/**
 * The component of a BadgeGutterModel: its badges in a row, each one clickable while the model is
 * enabled.
 */
class BadgeGutterItem(model: BadgeGutterModel) : BaseGutterItem<BadgeGutterItem, BadgeGutterModel>(model)
{
    private lateinit var row: LinearLayout

    override fun buildView(inflater: LayoutInflater): View
    {
        row = LinearLayout(inflater.context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        return row
    }

    override fun onPopulateView()
    {
        row.removeAllViews()
        val gap = (4 * viewContext.resources.displayMetrics.density).toInt()
        for (badge in model.badges)
        {
            val view = BadgeView(viewContext)
            view.setBadgeModel(badge)
            // The enabled state is checked at tap time, so tapping a badge while the model is
            // disabled does nothing.
            view.setOnClickListener { if (model.isEnabled()) model.signalBadgeClick(badge) }
            row.addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                marginEnd = gap
            })
        }
    }
}
