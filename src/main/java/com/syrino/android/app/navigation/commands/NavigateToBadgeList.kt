/*
 * Bundles a user id and a custom field id into a network navigation request, handing the optional
 * callbacks to NavigationCommand unchanged.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

class NavigateToBadgeList(
    val userId: Long,
    val customFieldId: Long,
    onSuccess: MNAction = MNAction {},
    onError: MNConsumer<CommandError>? = null,
) : NavigationCommand(onSuccess, onError), NetworkNavigationCommand
