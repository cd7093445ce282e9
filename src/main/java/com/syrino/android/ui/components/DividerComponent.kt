package com.syrino.android.ui.components

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.DimenRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Empty vertical space, optionally drawn as a line. The factories give the common spacers and
 * separators.
 */
class DividerComponent(model: DividerModel) : BaseComponent<DividerComponent, DividerModel>(model)
{
    companion object
    {
        private fun px(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

        private fun dp(value: Int): MNDimen = MNDimen.fromDimension(px(value))

        @JvmStatic
        fun spaceDivider(@DimenRes heightRes: Int): DividerComponent = DividerComponent(DividerModel().setHeight(heightRes))

        @JvmStatic
        fun spaceDivider10dp(): DividerComponent = DividerComponent(DividerModel().setHeight(dp(10)))

        @JvmStatic
        fun spaceDivider20dp(): DividerComponent = DividerComponent(DividerModel().setHeight(dp(20)))

        @JvmStatic
        fun spaceDivider40dp(): DividerComponent = DividerComponent(DividerModel().setHeight(dp(40)))

        /** Takes all the height its parent has left. */
        @JvmStatic
        fun spaceDividerFullWeight(): DividerComponent =
            DividerComponent(DividerModel().apply { fillsRemainingSpace = true })

        /** A one dp line with side margins, for light backgrounds. */
        @JvmStatic
        fun lineDividerLightBg(): DividerComponent =
            separator(ifDarkLight(MNColor.grey_6, MNColor.borderColor)).withHorizontalMargins(px(16))

        /** A one dp line across the full width, for light backgrounds. */
        @JvmStatic
        fun lineDividerLightBgFull(): DividerComponent = separator(ifDarkLight(MNColor.grey_6, MNColor.borderColor))

        /**
         * A one dp line in the given color, across the full width or with side margins; with
         * addSpace, 8dp of space above and below it.
         */
        @JvmStatic
        @JvmOverloads
        fun separator(color: MNColor, fullWidth: Boolean = true, addSpace: Boolean = false): DividerComponent =
            DividerComponent(DividerModel().setHeight(dp(1)).showLine(color)).also {
                if (!fullWidth) it.withHorizontalMargins(px(16))
                if (addSpace) it.withVerticalMargins(px(8))
            }

        /** A line in the given color, as thick as the dimension resource, across the full width. */
        @JvmStatic
        fun separator(@DimenRes thicknessRes: Int, color: MNColor): DividerComponent =
            DividerComponent(DividerModel().setHeight(thicknessRes).showLine(color))
    }

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    {
        val view = View(inflater.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        }
        attachRootView(view, inflater)
        return view
    }

    override fun onRenderLayout()
    {
        val view = rootView
        val params = view.layoutParams ?: ViewGroup.MarginLayoutParams(0, 0)
        params.width = model.width.get(viewContext)
        if (model.fillsRemainingSpace)
        {
            params.height = 0
            (params as? LinearLayout.LayoutParams)?.weight = model.weight
        }
        else
        {
            (params as? LinearLayout.LayoutParams)?.weight = 0f
            params.height = model.height.get(viewContext)
        }
        view.layoutParams = params

        if (model.hasLine) view.setBackgroundColor(model.lineColor.get(viewContext)) else view.background = null
    }
}
