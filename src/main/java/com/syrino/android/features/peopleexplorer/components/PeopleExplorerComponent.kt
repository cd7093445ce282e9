/*
 * Renders a sideways-scrolling row of member avatars that ends in one placeholder avatar, with a
 * detail card for the selected member below it. Initialization builds the scroll view and the row
 * and attaches the detail component under them. Each populate rebuilds the row from the model and
 * copies the space and the selection into the detail model before rendering it. Tapping a member
 * stores it as selectedAvatar and marks this model dirty.
 */
package com.syrino.android.features.peopleexplorer.components

import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import app.clicks.ViewClickDispatcher
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.AvatarView

/**
 * The people explorer: the members of the space as a row of avatars (scrolled sideways) with an
 * invite placeholder at the end, and the detail card of the selected avatar under it.
 */
class PeopleExplorerComponent(model: PeopleExplorerComponentModel) :
    BaseComponent<PeopleExplorerComponent, PeopleExplorerComponentModel>(model) {

    /**
     * The detail card is created once with its own model, and this component overwrites that
     * model's fields on every populate.
     */
    private val detailComponent = AvatarDetailComponent(AvatarDetailModel())
    private var avatarsRow: LinearLayout? = null

    override fun getLayoutResource(): Int = R.layout.component_people_graph

    override fun onInitializeLayout(view: View) {
        // When the root is not a LinearLayout nothing is built, avatarsRow stays null and populate
        // returns early.
        val root = view as? LinearLayout ?: return
        root.orientation = LinearLayout.VERTICAL
        val row = LinearLayout(root.context).apply { orientation = LinearLayout.HORIZONTAL }
        root.addView(HorizontalScrollView(root.context).apply { addView(row) }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        avatarsRow = row
        detailComponent.attachToNode(root)
    }

    override fun onPopulateView() {
        val row = avatarsRow ?: return
        // The row is cleared first so that repeated populates do not append duplicate avatars.
        row.removeAllViews()
        // Twice the space_L dimension is used as both width and height, so every avatar, the
        // placeholder included, is square.
        val size = resolveDimen(R.dimen.space_L) * 2
        model.members.forEach { member ->
            val avatar = AvatarView(row.context)
            avatar.setAvatarUrl(member.avatarUrl)
            avatar.setOnClickListener {
                model.selectedAvatar = member
                model.markDirty()
            }
            row.addView(avatar, LinearLayout.LayoutParams(size, size))
        }
        // The placeholder avatar invites someone new.
        val placeholder = AvatarView(row.context)
        // The placeholder's click goes through ViewClickDispatcher with the model and code 1, not
        // through the member-selection handler above.
        placeholder.setOnClickListener(ViewClickDispatcher(model, this, 1))
        row.addView(placeholder, LinearLayout.LayoutParams(size, size))

        // The order matters: copy the space and the selection, mark the detail model dirty, then
        // render, so the card reflects the current selection.
        detailComponent.model.owningSpace = model.owningSpace
        detailComponent.model.avatar = model.selectedAvatar
        detailComponent.model.markDirty()
        detailComponent.renderAndPopulate()
    }

    fun createClickEvent(event: ClickEvent, objectType: ObjectType, objectId: String): ClickAnalyticsEventModel =
        ClickAnalyticsEventModel(event, objectType, objectId)
}
