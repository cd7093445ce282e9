package com.syrino.android.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.ButterKnife
import com.syrino.android.R

/**
 * A container dialog that fills the screen below a top margin (getMarginTop, in pixels), for
 * content taller than a small dialog's.
 */
abstract class LargeContainerDialog : BaseContainerDialog()
{
    /** Space left above the dialog, in pixels. */
    open fun getMarginTop(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val view = inflater.inflate(R.layout.dialog_small_container, container, false)
        mUnbinder = ButterKnife.bind(this, view)

        (mLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
            params.topMargin = getMarginTop()
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            mLayout.layoutParams = params
        }

        setupDialog()
        return view
    }
}
