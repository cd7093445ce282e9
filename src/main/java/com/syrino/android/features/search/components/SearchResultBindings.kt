package com.syrino.android.features.search.components

import android.widget.ImageView
import android.widget.TextView
import coil.load
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.TagData
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.views.BadgeView

// Fillers of the search result rows' optional views (run when the view is shown).

/** The kind of result ("Poll", "Space", ...). */
fun bindSearchResultType(badge: BadgeView, tagTypeData: TagData) {
    badge.setTitle(tagTypeData.name)
}

/** The space the post belongs to, with its header color as the badge's border. */
fun setBadgeParamsByTag(badge: BadgeView, post: PostData) {
    badge.setTitle(post.spaceTag.name.get(badge.context))
    badge.setRightBorderColor(post.spaceTag.theme.headerColor)
}

fun bindBadge(badge: BadgeView, badgeModel: BadgeModel) {
    badge.setBadgeModel(badgeModel)
}

/** The poll's icon is set by the row itself; it only takes the poll's title as description. */
fun bindSearchResultMedia(image: ImageView, post: PostData) {
    image.contentDescription = HtmlUtil.stripHtml(post.title)
}

fun bindSearchResultMedia(image: ImageView, space: SolmeBex) {
    image.load(space.lightAvatarUrl)
}

fun bindSearchResultBody(text: TextView, space: SolmeBex) {
    text.text = HtmlUtil.stripHtml(space.subtitle)
}

/** The member's location, as plain text when [stripHtml]. */
fun setBodyText(text: TextView, member: MemberData, stripHtml: Boolean) {
    text.text = if (stripHtml) HtmlUtil.stripHtml(member.location) else member.location
}
