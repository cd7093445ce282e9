package com.syrino.android.features.content.posts.services

import com.syrino.android.data.result.SimpleResult

/** The value as the successful result of a service call. */
internal fun <T, E> T.asSuccessResult(): SimpleResult<T, E> = SimpleResult.Success(this)

/** The error as the failed result of a service call. */
internal fun <T, E> E.asFailureResult(): SimpleResult<T, E> = SimpleResult.Failure(this)
