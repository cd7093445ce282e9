package com.syrino.android.ui.components

import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.CustomTextView

/**
 * A bulleted line of text. The style picks the look: 0 regular, 1 secondary (muted) text,
 * 3 quote (italic), any other value regular.
 */
class BulletTextComponent(model: BulletTextModel) : BaseComponent<BulletTextComponent, BulletTextModel>(model)
{
    companion object
    {
        const val STYLE_REGULAR = 0
        const val STYLE_SECONDARY = 1
        const val STYLE_QUOTE = 3

        /** A text bullet (a dot) before the text. */
        @JvmStatic
        fun createTextBullet(text: String, style: Int): BulletTextComponent =
            BulletTextComponent(BulletTextModel().setBulletAsDot().setText(text)).setStyle(style)

        /** A check icon bullet before the text. */
        @JvmStatic
        fun createIconBullet(@StringRes textRes: Int, style: Int): BulletTextComponent =
            BulletTextComponent(BulletTextModel().setBulletAsCheckmark16().setText(textRes)).setStyle(style)
    }

    var style: Int = STYLE_REGULAR
        private set

    private lateinit var bulletText: CustomTextView
    private lateinit var bulletIcon: ImageView
    private lateinit var text: CustomTextView

    fun setStyle(style: Int): BulletTextComponent = apply { this.style = style }

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    {
        val context = inflater.context
        bulletText = CustomTextView(context)
        bulletIcon = ImageView(context)
        text = CustomTextView(context)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.TOP
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(bulletText)
            addView(bulletIcon)
            addView(text, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        attachRootView(root, inflater)
        return root
    }

    override fun onRenderLayout()
    {
        val color = if (style == STYLE_SECONDARY) MNColor.textSecondaryColor else MNColor.textPrimaryColor
        text.setTextAppearance(R.style.Text_Paragraph_Primary)
        text.setTextColor(color)
        bulletText.setTextAppearance(R.style.Text_Paragraph_Primary)
        bulletText.setTextColor(color)
        text.setTypeface(text.typeface, if (style == STYLE_QUOTE) Typeface.ITALIC else Typeface.NORMAL)

        val gap = if (model.bulletIconRightMargin != MNDimen.EMPTY) model.bulletIconRightMargin.get(viewContext)
            else (8 * viewContext.resources.displayMetrics.density).toInt()
        bulletText.setPaddingRelative(0, 0, gap, 0)
        (bulletIcon.layoutParams as LinearLayout.LayoutParams).apply {
            marginEnd = gap
            if (model.bulletIconSize != MNDimen.EMPTY)
            {
                width = model.bulletIconSize.get(viewContext)
                height = width
            }
        }
    }

    override fun onPopulateView()
    {
        val hasIcon = model.bullet != 0
        bulletIcon.visibility = if (hasIcon) View.VISIBLE else View.GONE
        bulletText.visibility = if (hasIcon) View.GONE else View.VISIBLE
        if (hasIcon) bulletIcon.setImageResource(model.bullet) else bulletText.text = model.bulletText

        if (model.isHtmlText)
        {
            text.setThemeForLinks(themeContext)
            text.setTextAsHtml(model.text.get(viewContext))
        }
        else
        {
            text.text = model.text.get(viewContext)
        }
        text.visibility = if (model.text.isNotBlank) View.VISIBLE else View.GONE
    }
}
