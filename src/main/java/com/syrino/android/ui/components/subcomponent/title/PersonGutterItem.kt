/*
 * Shows a person as an avatar followed by a one-line name in a horizontal row. buildView creates
 * both views and keeps them in lateinit fields. onPopulateView then fills them from the model's
 * person.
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
 * The component of a PersonGutterModel: the person's avatar and full name.
 */
class PersonGutterItem(model: PersonGutterModel) : BaseGutterItem<PersonGutterItem, PersonGutterModel>(model)
{
    private lateinit var avatar: AsyncShapeableImageView
    private lateinit var name: CustomTextView

    override fun buildView(inflater: LayoutInflater): View
    {
        val context = inflater.context
        // The avatar is 32dp square, and the name's start padding is a quarter of that, so at
        // density 3 it is 96 px and 24 px.
        val size = (32 * context.resources.displayMetrics.density).toInt()
        avatar = AsyncShapeableImageView(context)
        name = CustomTextView(context).apply {
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            setPaddingRelative(size / 4, 0, 0, 0)
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(avatar, LinearLayout.LayoutParams(size, size))
            addView(name)
        }
    }

    override fun onPopulateView()
    {
        // With no person set, the views keep whatever they showed before.
        val person = model.person ?: return
        // A blank URL skips loading, so the avatar keeps its previous image.
        if (person.avatarUrl.isNotBlank()) avatar.load(person.avatarUrl)
        name.text = person.fullName
    }
}
