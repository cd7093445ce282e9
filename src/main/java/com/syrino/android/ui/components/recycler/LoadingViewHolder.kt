/*
 * Builds a recycler row that holds only a spinner: a FrameLayout made in code, full width and wrap
 * height, padded 16dp above and below, with the spinner centered. Colour and size can change after
 * creation through the properties or the chaining setters, each of which pushes the new value
 * straight to the spinner.
 */
package com.syrino.android.ui.components.recycler

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.ui.views.SpinnerView

/**
 * The list row shown while a page loads: a spinner centered in a full-width row.
 */
class LoadingViewHolder(context: Context) : RecyclerView.ViewHolder(FrameLayout(context))
{
    private val spinner = SpinnerView(context)

    var spinnerColor: SpinnerView.Color = SpinnerView.Color.DARK
        /**
         * The JVM name keeps this setter from clashing with setSpinnerColor below, which has the
         * same parameter.
         */
        @JvmName("assignSpinnerColor") set(value)
        {
            field = value
            spinner.setColor(value)
        }

    /** Spinner size in dp. */
    var spinnerSize: Int = 32
        @JvmName("assignSpinnerSize") set(value)
        {
            field = value
            spinner.setSize(value)
        }

    init
    {
        // 16dp in px; a density of 2.0 gives 32px.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        (itemView as FrameLayout).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(0, padding, 0, padding)
            addView(spinner, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        // A property's initial value does not run its setter, so the default size is pushed here.
        spinner.setSize(spinnerSize)
    }

    fun setSpinnerColor(color: SpinnerView.Color): LoadingViewHolder = apply { spinnerColor = color }

    fun setSpinnerSize(sizeDp: Int): LoadingViewHolder = apply { spinnerSize = sizeDp }
}
