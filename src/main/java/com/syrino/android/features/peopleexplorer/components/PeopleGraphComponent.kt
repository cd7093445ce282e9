package com.syrino.android.features.peopleexplorer.components

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.clicks.ViewClickDispatcher
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.AvatarView

/**
 * The people graph: one avatar per member of the model, the selected one drawn full and the
 * others dimmed. Tapping an avatar selects that member (the current user's own avatar is
 * ignored).
 */
class PeopleGraphComponent(model: PeopleGraphComponentModel) :
    BaseComponent<PeopleGraphComponent, PeopleGraphComponentModel>(model) {

    private var container: LinearLayout? = null

    override fun getLayoutResource(): Int = R.layout.component_people_graph

    override fun onInitializeLayout(view: View) {
        container = view as? LinearLayout
        container?.orientation = LinearLayout.HORIZONTAL
    }

    override fun onPopulateView() {
        val layout = container ?: return
        layout.removeAllViews()
        val size = resolveDimen(R.dimen.space_L) * 2
        val margin = resolveDimen(R.dimen.space_S) / 2
        model.members.forEach { member ->
            val avatar = AvatarView(layout.context)
            avatar.setAvatarUrl(member.avatarUrl)
            avatar.alpha = if (!model.hasSelection || model.selectedPerson.id == member.id) 1f else 0.5f
            avatar.setOnClickListener(ViewClickDispatcher(member, this, 2))
            val params = LinearLayout.LayoutParams(size, size)
            params.setMargins(margin, margin, margin, margin)
            layout.addView(avatar, params)
        }
        layout.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /** The click event for a tapped member of the graph ([userId]). */
    fun createProfileClickEvent(event: ClickEvent, userId: String): ClickAnalyticsEventModel =
        ClickAnalyticsEventModel(event, ObjectType.USER, userId)
}
