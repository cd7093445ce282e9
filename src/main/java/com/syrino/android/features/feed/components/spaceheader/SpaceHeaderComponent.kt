package com.syrino.android.features.feed.components.spaceheader

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.bindings.UiLambda
import app.bindings.ComponentActionLambda
import app.feed.header.SpaceHeaderLivestreamClickListener
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.live.views.ui.LiveVideoAvatarView
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.DualStackedAvatarView

/**
 * The header of a space's page: the network and space avatars, the space's name, and the space's
 * live stream when one is online (a tap on it joins the stream).
 */
class SpaceHeaderComponent(model: SpaceHeaderModel) :
    BaseComponent<SpaceHeaderComponent, SpaceHeaderModel>(model) {

    companion object

    private lateinit var avatarView: DualStackedAvatarView
    private lateinit var nameText: CustomTextView
    private lateinit var liveAvatarView: LiveVideoAvatarView

    override fun getLayoutResource(): Int = R.layout.component_frame

    override fun onInitializeLayout(view: View) {
        val context = view.context
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        avatarView = DualStackedAvatarView(context)
        nameText = CustomTextView(context).apply {
            setTextAppearance(R.style.TextSubtitleStyle_SemiBold)
        }
        liveAvatarView = LiveVideoAvatarView(context).apply {
            setOnClickListener(SpaceHeaderLivestreamClickListener(this@SpaceHeaderComponent, 1))
        }
        val size = resolveDimen(2131166754)
        row.addView(avatarView, LinearLayout.LayoutParams(size, size))
        row.addView(nameText, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(liveAvatarView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        (view as ViewGroup).addView(row, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun onPopulateView() {
        UiLambda(this, "", 5).invoke(avatarView)
        nameText.text = model.space.name
        // semantic_placeholder stands where the first commit gives light mode's semantic colour (SolmeBexFragment paints its
        // bar with it too): the name then takes the semantic text colour, as with no override
        nameText.setTextColor(
            if (model.overrideTextColor != MNColor.EMPTY && model.overrideTextColor != MNColor.semantic_placeholder) model.overrideTextColor.get(viewContext)
            else MNColor.textPrimaryColor.get(viewContext)
        )
        liveAvatarView.visibility = if (model.hasOnlineLive) View.VISIBLE else View.GONE
        if (model.hasOnlineLive) {
            ComponentActionLambda(this, 12).invoke(liveAvatarView)
        }
    }
}
