/*
 * Returns a suspend lambda that, when run, casts userState to UserState.Error and calls onRetry.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.features.profile.models.UserState

import kotlinx.coroutines.CoroutineScope

internal fun UserStateRetryLambda(userState: UserState): suspend CoroutineScope.() -> Unit = {
 (userState as UserState.Error).onRetry()
}
