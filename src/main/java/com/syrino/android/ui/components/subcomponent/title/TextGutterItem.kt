/*
 * Shows a gutter text as one ellipsized line with an optional icon at its end. buildView creates
 * the text view, and onPopulateView sets both text and icon from the model.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.syrino.android.ui.views.CustomTextView

/**
 * The component of a TextGutterModel: one line of text with the optional icon at its end.
 */
class TextGutterItem(model: TextGutterModel) : BaseGutterItem<TextGutterItem, TextGutterModel>(model)
{
    private lateinit var textView: CustomTextView

    override fun buildView(inflater: LayoutInflater): View
    {
        textView = CustomTextView(inflater.context).apply {
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER_VERTICAL
        }
        return textView
    }

    override fun onPopulateView()
    {
        textView.text = model.text.get(viewContext)
        // A null icon passes 0, which clears the end drawable; a set icon sits at the end side
        // (right in LTR) at its intrinsic size.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, model.iconImage ?: 0, 0)
    }
}
