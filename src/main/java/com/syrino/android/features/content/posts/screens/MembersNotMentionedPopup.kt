package com.syrino.android.features.content.posts.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * Warns that some members mentioned in a post or comment will not be notified (they cannot see
 * the space). The answer comes back as a fragment result of the current screen: true to post
 * anyway, false to go back and edit.
 */
object MembersNotMentionedPopup {

    /** Names shown in the text before it switches to "and N others". */
    private const val MAX_NAMES = 3

    /**
     * Shows the warning for [members] (MemberData / person items; anything else is skipped) and
     * returns the request id its answer is posted under; empty when there is no current screen or
     * no member.
     */
    @JvmStatic
    fun showAppropriateDialog(members: List<*>): String {
        val names = members.mapNotNull { (it as? PersonTinyData)?.fullName?.takeIf(String::isNotBlank) }
        val fragment = FragmentNavigator.currentFragment ?: return ""
        if (names.isEmpty()) return ""

        val requestId = IdFactory.generate(fragment)
        fragment.prepareForFragmentResult(requestId)

        val subtitle = if (names.size <= MAX_NAMES) {
            names.joinToString(", ")
        } else {
            names.take(MAX_NAMES).joinToString(", ") + " and ${names.size - MAX_NAMES} others"
        }
        DialogUtil.showInfo(
            title = MNString.fromString(
                if (names.size == 1) "This member won't be notified" else "These members won't be notified"
            ),
            subtitle = MNString.fromString("$subtitle can't see this space, so they won't get your mention."),
            leftGutter = ActionWithTitle("Edit", MNAction { MBFragment.postResult(requestId, false) }),
            rightGutter = ActionWithTitle("Post anyway", MNAction { MBFragment.postResult(requestId, true, true) }),
        )
        return requestId
    }

    /** Same as [showAppropriateDialog] for a typed list. */
    @JvmStatic
    fun showForMembers(members: List<MemberData>): String = showAppropriateDialog(members)
}
