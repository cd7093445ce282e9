/*
 * Builds the two-line rows of a product list. The base class adds a title TextView and a text
 * TextView to the row's LinearLayout when the layout is initialized, and fills them on each
 * populate from two abstract getters. ProductBodyComponent reads a space's name and description,
 * and ProductFooterComponent reads a bundle's title and text. Initialization has to run before
 * populate; until then both view fields are null and populate sets nothing.
 */
package com.syrino.android.features.payments.components

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Base of the product list rows: a vertical layout that gets a title line and a text line added
 * in code; subclasses say what the two lines show.
 */
abstract class ProductTextRowsComponent<C : BaseComponent<C, M>, M : BaseComponentModel<M>>(model: M) :
    BaseComponent<C, M>(model) {

    /**
     * Both views stay null when the inflated root is not a LinearLayout, and the safe calls in
     * onPopulateView then skip them.
     */
    private var titleView: TextView? = null
    private var textView: TextView? = null

    protected abstract fun titleText(): String
    protected abstract fun bodyText(): String

    override fun onInitializeLayout(view: View) {
        val layout = view as? LinearLayout ?: return
        // Clearing first means initializing the same layout again does not stack a second pair of
        // lines.
        layout.removeAllViews()
        // One resolved dimension is used as the padding on all four sides.
        val padding = resolveDimen(R.dimen.space_S)
        layout.setPadding(padding, padding, padding, padding)
        // Only the title gets a text appearance; the text line keeps the TextView default style.
        titleView = TextView(layout.context).also {
            it.setTextAppearance(R.style.MNFont_CardSubtitle)
            layout.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        textView = TextView(layout.context).also {
            layout.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * The title is always set. The text line is hidden when blank, so a description of "   "
     * leaves a row that shows only the title.
     */
    override fun onPopulateView() {
        titleView?.text = titleText()
        val body = bodyText()
        textView?.text = body
        textView?.visible(body.isNotBlank())
    }
}

class ProductBodyComponent(model: ProductBodyModel) :
    ProductTextRowsComponent<ProductBodyComponent, ProductBodyModel>(model) {
    override fun getLayoutResource(): Int = R.layout.component_product_body
    override fun titleText(): String = model.name
    override fun bodyText(): String = model.description
}

class ProductFooterComponent(model: ProductFooterModel) :
    ProductTextRowsComponent<ProductFooterComponent, ProductFooterModel>(model) {
    override fun getLayoutResource(): Int = R.layout.component_product_footer
    override fun titleText(): String = model.title
    override fun bodyText(): String = model.text
}
