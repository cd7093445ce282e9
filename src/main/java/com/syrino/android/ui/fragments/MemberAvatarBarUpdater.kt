/*
 * Fills a presence bar from a loaded member list, or hides its container when the list is empty.
 * For a non-empty list, it sets the bar style and the more-click and item-click listeners, syncs
 * the model from the members, and decides whether the more icon shows. It then marks the model
 * dirty and finally shows the container and renders the bar.
 */
package com.syrino.android.ui.fragments

import app.actions3.UiCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.content.shared.LegacyAvatarBarModel
import com.syrino.android.features.content.shared.LegacyPresenceBarComponent
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import app.callbacks.dispatch3.IndexedActionConsumer

import java.io.Serializable

class MemberAvatarBarUpdater(
    val fragment: BaseInfoFragment<*>,
    val presenceBar: LegacyPresenceBarComponent,
    val expandable: Boolean,
    val count: Int,
    val container: ContainerComponent,
    val onMoreClick: MNAction
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        val members = o as List<Nothing>
        if (members.isNotEmpty()) {
            presenceBar
                .setStyle(0)
                .setMoreClickListener(UiCallback(expandable, onMoreClick, 6))
                .setItemClickListener(IndexedActionConsumer(fragment, 22))
                .getModel()
                .syncFromMembersList(members)
                .setMoreIconChevron()
                .setShowMoreIcon(!expandable && 10 < count)
                .markDirty()
                .also {
                    container.getModel().show()
                    presenceBar.renderAndPopulate()
                }
        } else {
            container.getModel().gone()
        }
    }
}
