package com.syrino.android.data.result

/**
 * A generic sealed class for modeling service operation results.
 */
sealed class SimpleResult<T, E> {
    /**
     * Represents a successful operation with data.
     */
    data class Success<T, E>(val data: T) : SimpleResult<T, E>()

    /**
     * Represents a failed operation with an error information.
     */
    data class Failure<T, E>(val error: E) : SimpleResult<T, E>()

    companion object {
        fun <T, E> success(data: T): SimpleResult<T, E> = Success(data)

        fun <T, E> failure(error: E): SimpleResult<T, E> = Failure(error)
    }

}
