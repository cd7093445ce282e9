package com.syrino.android.features.content.shared

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.CustomTextView

/**
 * The price row of a plan's about page: label left, amount right (both HTML), an optional divider
 * above. Views are built in code inside the component_product_list_item_price root.
 */
class ProductListItemPriceComponent(model: ProductListItemPriceModel) :
    BaseComponent<ProductListItemPriceComponent, ProductListItemPriceModel>(model) {

    private lateinit var lineView: View
    private lateinit var leftView: CustomTextView
    private lateinit var rightView: CustomTextView

    override fun getLayoutResource(): Int = R.layout.component_product_list_item_price

    override fun onInitializeLayout(view: View) {
        val context = view.context
        fun dp(value: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics).toInt()
        lineView = View(context).apply { setBackgroundResource(R.color.textSecondaryColor); alpha = 0.2f }
        leftView = CustomTextView(context)
        rightView = CustomTextView(context)
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(0, dp(12), 0, dp(12))
            addView(leftView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(rightView)
        }
        (view as ViewGroup).apply {
            addView(lineView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(1)))
            addView(row, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onPopulateView() {
        lineView.visible(model.showLineDivider)
        leftView.setTextAsHtml(model.leftPrice)
        rightView.setTextAsHtml(model.rightPrice)
    }
}
