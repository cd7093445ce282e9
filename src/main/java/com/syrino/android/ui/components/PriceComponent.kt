package com.syrino.android.ui.components

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.PriceView

/**
 * Shows a PriceModel with a PriceView: the amount, the currency and the interval. The SPACE style
 * colors the amount with the theme's button color.
 */
class PriceComponent(model: PriceModel) : BaseComponent<PriceComponent, PriceModel>(model)
{
    enum class Style
    {
        DEFAULT,
        SPACE,
    }

    var style: Style = Style.DEFAULT
        private set
    private var gravity: Int = Gravity.START

    private val priceView: PriceView
        get() = rootView as PriceView

    fun setStyle(style: Style): PriceComponent = apply { this.style = style }

    fun setHorizontalAlignment(gravity: Int): PriceComponent = apply { this.gravity = gravity }

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    {
        val view = PriceView(inflater.context, null).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        attachRootView(view, inflater)
        return view
    }

    override fun onRenderLayout()
    {
        val params = priceView.layoutParams
        if (params is android.widget.LinearLayout.LayoutParams) params.gravity = gravity
        priceView.layoutParams = params
        priceView.setAmountColor(if (style == Style.SPACE) themeContext.buttonColor else MNColor.textPrimaryColor)
        priceView.setAmountFontWeight(model.fontWeight)
    }

    override fun onPopulateView()
    {
        priceView.setAmount(model.formattedAmount)
        priceView.setCurrencyAndInterval(model.currency, model.interval)
    }
}
