/*
 * Shows an attribution header: an optional avatar, then a column with a small super title over the
 * title, all centered vertically in a row. buildView builds the views into lateinit fields, so it
 * must run before onPopulateView. onPopulateView hides the avatar or super title when its model
 * value is blank, so the remaining parts close up.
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
 * The component of a RichGutterModel: the avatar (when there is one), then the super title over
 * the title.
 */
class RichGutterItem(model: RichGutterModel) : BaseGutterItem<RichGutterItem, RichGutterModel>(model)
{
    private lateinit var avatar: AsyncShapeableImageView
    private lateinit var superTitle: CustomTextView
    private lateinit var title: CustomTextView

    override fun buildView(inflater: LayoutInflater): View
    {
        val context = inflater.context
        // The avatar is 32dp square, and the text column is padded a quarter of that (8dp) from
        // it, so 24 px at density 3.
        val size = (32 * context.resources.displayMetrics.density).toInt()
        avatar = AsyncShapeableImageView(context)
        // textSize takes sp, so the super title is 12sp, smaller than the title.
        superTitle = CustomTextView(context).apply { maxLines = 1; ellipsize = TextUtils.TruncateAt.END; textSize = 12f }
        title = CustomTextView(context).apply { maxLines = 1; ellipsize = TextUtils.TruncateAt.END }
        val texts = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPaddingRelative(size / 4, 0, 0, 0)
            addView(superTitle)
            addView(title)
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(avatar, LinearLayout.LayoutParams(size, size))
            addView(texts)
        }
    }

    override fun onPopulateView()
    {
        // A blank URL sets the avatar to GONE, so the text column moves to the start; a loaded URL
        // makes it visible again.
        avatar.visibility = if (model.avatarUrl.isBlank()) View.GONE else View.VISIBLE
        if (model.avatarUrl.isNotBlank()) avatar.load(model.avatarUrl)
        val superText = model.superTitle.get(viewContext)
        // A blank super title is set to GONE, leaving the title alone in the centered column.
        superTitle.visibility = if (superText.isBlank()) View.GONE else View.VISIBLE
        superTitle.text = superText
        title.text = model.title.get(viewContext)
    }
}
