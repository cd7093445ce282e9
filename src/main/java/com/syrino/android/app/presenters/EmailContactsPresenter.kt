package com.syrino.android.app.presenters

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.invite.screens.InviteContactsFragment
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.PhoneContactsHandler
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/** Invites people from the phone's address book (by email) to a space. */
object EmailContactsPresenter {

    /**
     * After the contacts permission: reads the contacts that have an email, fetches the space's
     * referral link and opens the screen where the member picks whom to invite.
     */
    @JvmStatic
    fun onInviteContacts(space: OwnableSpace) {
        DevicePermissionHandler.handlePermission(MNConsumer { granted ->
            if (!granted) {
                DialogHelper.showPermissionDeniedDialog(DevicePermissionHandler.Permission.CONTACTS)
                return@MNConsumer
            }
            val handler = FragmentNavigator.subscriptionHandler
            PhoneContactsHandler.fetchContactMailList(handler, MNConsumer { contacts ->
                NetworkPresenter.getReferralLink(handler, space.id, MNConsumer { link ->
                    InviteContactsFragment.show(space.id, link.referralLink, ArrayList(contacts))
                }, MNConsumer { DialogUtil.showError(it) })
            }, MNConsumer { Timber.w(it, "Could not read the contacts") })
        }, DevicePermissionHandler.Permission.CONTACTS)
    }
}
