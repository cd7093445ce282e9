/*
 * Builds a gutter view in code: a horizontal row with a 32dp square avatar and a single-line title
 * ellipsized at its end, both centered vertically. onPopulateView then loads the avatar url, sets
 * the title text and places the optional icon after the title as a compound drawable.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.syrino.android.ui.views.AsyncShapeableImageView
import com.syrino.android.ui.views.CustomTextView

/**
 * The component of an AvatarGutterModel: the avatar, then the title with its optional icon.
 */
class AvatarGutterItem(model: AvatarGutterModel) : BaseGutterItem<AvatarGutterItem, AvatarGutterModel>(model)
{
    private lateinit var avatar: AsyncShapeableImageView
    private lateinit var title: CustomTextView

    override fun buildView(inflater: LayoutInflater): View
    {
        val context = inflater.context
        val size = (32 * context.resources.displayMetrics.density).toInt()
        avatar = AsyncShapeableImageView(context)
        title = CustomTextView(context).apply {
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            // The title starts a quarter of the avatar size from it, which is 8dp.
            setPaddingRelative(size / 4, 0, 0, 0)
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(avatar, LinearLayout.LayoutParams(size, size))
            addView(title)
        }
    }

    override fun onPopulateView()
    {
        // A blank url skips the load, so the avatar keeps whatever it last showed.
        if (model.avatarUrl.isNotBlank()) avatar.load(model.avatarUrl)
        title.text = model.title.get(viewContext)
        // A null icon becomes 0, which shows no drawable.
        title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, model.iconImage ?: 0, 0)
    }
}
