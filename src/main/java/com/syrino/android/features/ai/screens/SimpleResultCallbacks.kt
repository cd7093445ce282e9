package com.syrino.android.features.ai.screens

import com.syrino.android.data.result.SimpleResult

/**
 * Result-style callbacks for the AI use cases' SimpleResult, as the AI screens chain them:
 * `useCase(...).onSuccess { ... }.onFailure { ... }`. Each runs its block for its own case and
 * returns the result unchanged.
 */
internal inline fun <T, E> SimpleResult<T, E>.onSuccess(block: (T) -> Unit): SimpleResult<T, E>
{
    if (this is SimpleResult.Success) block(data)
    return this
}

internal inline fun <T, E> SimpleResult<T, E>.onFailure(block: (E) -> Unit): SimpleResult<T, E>
{
    if (this is SimpleResult.Failure) block(error)
    return this
}
