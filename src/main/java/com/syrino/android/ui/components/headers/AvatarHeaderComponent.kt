/*
 * Builds a header row in code rather than from a layout: createView makes a horizontal row with a
 * square avatar and a one-line title that fills the rest of the width, onRenderLayout colours the
 * title, and onPopulateView fills both from the model. The avatar and title views are lateinit, so
 * onRenderLayout and onPopulateView can run only after createView has made them.
 */
package com.syrino.android.ui.components.headers

import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.AsyncShapeableImageView
import com.syrino.android.ui.views.CustomTextView

/**
 * Draws an AvatarHeaderModel: the avatar (the person's when there is one), then the title with
 * its icon.
 */
class AvatarHeaderComponent(model: AvatarHeaderModel) : BaseComponent<AvatarHeaderComponent, AvatarHeaderModel>(model)
{
    private lateinit var avatar: AsyncShapeableImageView
    private lateinit var title: CustomTextView

    /**
     * Returns 0, as this component builds its view in createView instead of inflating a layout.
     */
    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    {
        val context = inflater.context
        val density = context.resources.displayMetrics.density
        // Sizes are dp turned into pixels: at density 2.0 the avatar is 80 px square and the
        // title's start padding is 24 px.
        val size = (40 * density).toInt()
        avatar = AsyncShapeableImageView(context)
        title = CustomTextView(context).apply {
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            setPaddingRelative((12 * density).toInt(), 0, 0, 0)
        }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            val padding = (16 * density).toInt()
            // The vertical padding is half the side padding: 16 dp at the sides, 8 dp at the top
            // and bottom.
            setPadding(padding, padding / 2, padding, padding / 2)
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(avatar, LinearLayout.LayoutParams(size, size))
            // Width 0 with weight 1 gives the title all the space the avatar leaves, so a long
            // title is cut with an ellipsis at its end.
            addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        attachRootView(root, inflater)
        return root
    }

    override fun onInitializeLayout(view: View)
    {
        attachViewClickListener(view)
    }

    override fun onRenderLayout()
    {
        title.setTextColor(MNColor.textPrimaryColor)
    }

    override fun onPopulateView()
    {
        // A person's avatar URL is used before the model's own avatarUrl; when the URL is blank,
        // load is not called at all.
        val url = model.person?.avatarUrl ?: model.avatarUrl
        if (url.isNotBlank()) avatar.load(url)
        title.text = model.title
        // A null iconImage passes 0, which clears the drawable at the end of the title.
        title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, model.iconImage ?: 0, 0)
    }
}
