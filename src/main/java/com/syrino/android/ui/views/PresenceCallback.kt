package com.syrino.android.ui.views

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.PresenceData

/**
 * The presence listener an [AvatarView] registers while it tracks online status: a realtime
 * update about the avatar's member shows its presence indicator when online and hides it when
 * offline.
 */
class PresenceCallback(private val avatarView: AvatarView) : MNConsumer<PresenceData>
{
    override fun acceptThrows(t: PresenceData)
    {
        if (t.id != avatarView.model.id) return
        avatarView.findViewById<View>(R.id.presenceIndicator)?.visibility = if (t.isOnline) View.VISIBLE else View.GONE
    }
}
