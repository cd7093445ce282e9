/*
 * Holds the settings, data source and listeners an avatar bar reads, and routes clicks to those
 * listeners through MNCallback.safeInvoke. showFullName and showSideScrollArrows exclude each
 * other: setting either to true clears the other, while setting one to false leaves the other
 * unchanged.
 */
package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.models.generic.EmptyIndexablePageableModel
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class AvatarBarModel : BaseComponentModel<AvatarBarModel>() {
    var showFullName: Boolean = false
        set(value) {
            // Example: with arrows on, setting showFullName to true turns the arrows off. The
            // nested setter receives false, so it does not call back.
            if (value) showSideScrollArrows = false
            field = value
        }
    var showSideScrollArrows: Boolean = false
        set(value) {
            if (value) showFullName = false
            field = value
        }
    var showSeeMore: Boolean = false
    var avatarIndicatorMode: Avatar.UpdateTrackingMode = Avatar.UpdateTrackingMode.PRESENCE_ONLY
    /**
     * Starts as an empty pageable model until a real source is assigned.
     */
    var dataSource: IndexablePageableModel<out Avatar> = EmptyIndexablePageableModel()
    var onAvatarClickListener: MNBiConsumer<AvatarBarModel, Avatar>? = null
    var onSeeMoreClickListener: MNConsumer<AvatarBarModel>? = null
    var onTouchChangedListener: MNConsumer<Boolean>? = null
    var backgroundColorRes = 2131099685
    var fullNameColorRes = 2131099894.ifDarkLight(2131100621)

    /**
     * Passes both this model and the tapped avatar to the listener.
     */
    fun signalAvatarClick(avatar: Avatar) {
        MNCallback.safeInvoke(onAvatarClickListener, this, avatar)
    }

    /** The presence source has data: the bar leaves its busy (loading) state. */
    fun dismissLoadingState() {
        markIdle()
    }

    fun signalSeeMoreClick() {
        MNCallback.safeInvoke(onSeeMoreClickListener, this)
    }

}
