package com.syrino.android.features.globalcreation

import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.ui.fragments.MBFragment

/**
 * Sets up the floating "create" button of the network-wide screens (global feed, discovery): it
 * creates the first kind of post the member may create in the network, in the order tip, article,
 * poll, and stays hidden when they may create none.
 */
object GlobalCreationManager {
    private val postTypes = listOf("tip", "article", "poll")

    fun initializeFloatingActionButton(fragment: MBFragment, model: FloatingActionButtonModel) {
        val network = Network.current()
        val postType = postTypes.firstOrNull { network.canCreate(it) }
        model.colorTheme = FloatingActionButtonModel.ColorTheme.NETWORK
        if (postType == null) {
            model.gone()
        } else {
            model.onClickHandler = { network.navigateToCreateFeedItem(postType) }
            model.show()
        }
        model.markDirty()
    }
}
