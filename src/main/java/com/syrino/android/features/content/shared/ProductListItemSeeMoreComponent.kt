package com.syrino.android.features.content.shared

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.CustomTextView

/**
 * The "see all" row under the product rows of a plan's about page; a tap goes to the model's
 * click handler. Its text takes the theme's link colour.
 */
class ProductListItemSeeMoreComponent(model: ProductListItemSeeMoreModel) :
    BaseComponent<ProductListItemSeeMoreComponent, ProductListItemSeeMoreModel>(model) {

    private lateinit var textView: CustomTextView

    override fun getLayoutResource(): Int = R.layout.component_frame

    override fun onInitializeLayout(view: View) {
        val context = view.context
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, context.resources.displayMetrics).toInt()
        textView = CustomTextView(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(0, padding, 0, padding)
            setTextRes(R.string.see_all)
        }
        (view as ViewGroup).addView(textView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        attachViewClickListener(view)
    }

    override fun onPopulateView() {
        textView.setTextColor(model.themeContext.linkColor)
    }
}
