package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.data.models.Person
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

/**
 * Loads everything a profile shows besides the person itself (spaces, events, links, badges,
 * custom fields, ...) for [person] in [scope]; returns when all of it arrived or a load failed.
 */
class PersonScopeCoroutine(
    val person: Person,
    val scope: MNUserScope,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        suspendCancellableCoroutine<Unit> { continuation ->
            person.fetchAllSupplementalData(
                FragmentNavigator.subscriptionHandler,
                MNAction { if (continuation.isActive) continuation.resume(Unit) },
                MNConsumer { error ->
                    Timber.e(error, "Could not load the profile's supplemental data")
                    if (continuation.isActive) continuation.resume(Unit)
                }
            )
        }
    }
}
