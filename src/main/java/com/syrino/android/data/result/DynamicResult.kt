package com.syrino.android.data.result

/**
 * A generic sealed class for modeling service operation results.
 */
sealed class DynamicResult<T, E> {
    /**
     * Represents a successful operation with data.
     */
    data class Success<T, E>(val data: T) : DynamicResult<T, E>()

    /**
     * Represents a failed operation with an error information.
     */
    data class Failure<T, E>(val error: E) : DynamicResult<T, E>()

    /**
     * Represent a loading state operation with optional cached data.
     */
    data class Loading<T, E>(val cachedData: T? = null) : DynamicResult<T, E>()
}
