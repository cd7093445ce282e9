/*
 * Binds an event search result. A tap forwards to the model's onClick. Populating fills the type,
 * live and space badges, a short smart-formatted start date, the title, and the event link name
 * with its icon. The icon comes either from an external URL or from a local resource that may be
 * tinted by theme. The media slot shows the thumbnail or header image, or a date tile when the
 * event has neither.
 */
package com.syrino.android.features.search.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultEventBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.formatSmartDateTimeShort
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.load
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.features.search.models.SearchResultEventModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class SearchResultEventComponent(
    model: SearchResultEventModel
) : BaseComponent<SearchResultEventComponent, SearchResultEventModel>(model) {
    val b by AutoComponentViewBinding(this) { ComponentSearchResultEventBinding.bind(rootView) }

    override fun onInitializeLayout(view: View) {
        rootView.setOnClickListener { model.onClick() }
    }

    override fun onPopulateView() {
        val tagTypeData = model.tagTypeData
        b.resultTypeBadge.toggleVisibilityWithAction(
            tagTypeData.name.isNotBlank(),
            { it.setText(tagTypeData.name) }
        )

        val event = model.event
        // The live badge has no content to set; only its visibility follows isLive.
        b.liveBadge.toggleVisibilityWithAction(event.isLive, { })

        val spaceNameBadge = b.spaceNameBadge
        // As with articles, network-type space tags get no badge.
        spaceNameBadge.toggleVisibilityWithAction(
            event.spaceTag.name.isNotBlank()
                    && !event.spaceTag.isNetworkType(),
            { it.setText(event.spaceTag.name.get(this)) }
        )
        spaceNameBadge.setRightBorderColor(event.spaceTag.theme.headerColor)

        b.header.text = HtmlUtil.stripHtml(event.eventStart.formatSmartDateTimeShort(viewContext, false).get(this))
        b.body.text = HtmlUtil.stripHtml(event.title)
        b.supportText.text = event.eventLinkName

        // Externally typed events load their icon from a URL and clear the color filter, so the
        // image keeps its own colors. Internal events use a bundled resource that is tinted or
        // left untinted per event.
        if (event.hasExternalEventCustomType) {
            b.supportIcon.load(event.externalEventLinkIcon)
            b.supportIcon.clearColorFilter()
        } else {
            b.supportIcon.setImageResource(event.internalEventIcon)
            if (event.shouldPaintEventTypeIcon) {
                ColorPainter.paint(b.supportIcon, ifDarkLight(R.color.cg_black, R.color.component_5))
            } else {
                b.supportIcon.clearColorFilter()
            }
        }

        // Prefer the thumbnail, then the header image; without either the date tile is shown
        val thumbnailUrl = if (event.hasImageThumbnail) {
            event.imageThumbnail
        } else if (event.hasHeader) {
            event.headerImageUrl
        } else {
            String.empty()
        }

        b.eventThumbnail.toggleVisibilityWithAction(
            thumbnailUrl.isNotBlank(),
            { it.load(thumbnailUrl) }
        )

        // The date tile uses the opposite condition to the thumbnail. For example, an event with
        // no thumbnail and no header gives an empty URL, so the tile is gated on instead.
        b.eventDateTile.toggleVisibilityWithAction(
            thumbnailUrl.isBlank(),
            { it.setDate(event.eventStart) }
        )
    }

    override fun getLayoutResource(): Int = R.layout.component_search_result_event

    override fun onRenderLayout() {}
}
