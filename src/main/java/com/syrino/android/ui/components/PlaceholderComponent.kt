package com.syrino.android.ui.components

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.SpinnerView

/**
 * Stands in for content that is still loading: a centered spinner in a block of fixed height.
 * Style 1 draws a light (white) spinner for dark backgrounds, every other style a dark one.
 */
class PlaceholderComponent @JvmOverloads constructor(model: PlaceholderModel = PlaceholderModel()) :
    BaseComponent<PlaceholderComponent, PlaceholderModel>(model)
{
    companion object
    {
        const val STYLE_DARK_SPINNER = 0
        const val STYLE_WHITE_SPINNER = 1

        @JvmStatic
        fun whiteSpinnerPlaceholder(): PlaceholderComponent = PlaceholderComponent().setStyle(STYLE_WHITE_SPINNER)

        @JvmStatic
        fun darkSpinnerPlaceholder(): PlaceholderComponent = PlaceholderComponent().setStyle(STYLE_DARK_SPINNER)

        /** A dark spinner in a block 250dp high. */
        @JvmStatic
        fun darkSpinner250DpPlaceholder(): PlaceholderComponent = darkSpinnerPlaceholder().apply { heightDp = 250 }
    }

    /** Height of the block, in dp. */
    var heightDp: Int = 120

    var style: Int = STYLE_DARK_SPINNER
        private set

    private lateinit var spinner: SpinnerView

    fun setStyle(style: Int): PlaceholderComponent = apply { this.style = style }

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    {
        val context = inflater.context
        val height = (heightDp * context.resources.displayMetrics.density).toInt()
        spinner = SpinnerView(context)
        val root = FrameLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            addView(spinner, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        attachRootView(root, inflater)
        return root
    }

    override fun onRenderLayout()
    {
        spinner.setColor(if (style == STYLE_WHITE_SPINNER) SpinnerView.Color.LIGHT else SpinnerView.Color.DARK)
    }
}
