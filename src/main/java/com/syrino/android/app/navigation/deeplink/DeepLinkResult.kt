package com.syrino.android.app.navigation.deeplink

import com.syrino.android.R
import com.syrino.android.TechDebt
import com.syrino.android.app.network.CommandError
import com.syrino.android.extensions.isEqualAny

/**
 * Outcome of routing a deep link. Instances come only from the factory methods, each pairing a
 * fixed Code with an optional error.
 */
class DeepLinkResult private constructor(
    val errorCode: Int,
    val originalError: CommandError = CommandError.NONE
)
{
    // //////////////////////////////////////////////////////////////////////////////////
    // region PROPERTIES
    // //////////////////////////////////////////////////////////////////////////////////

    val isDeferred: Boolean
        get() = errorCode == Code.DEFERRED

    val isSuccess: Boolean
        get() = errorCode.isEqualAny(
            Code.SUCCESS,
            Code.DEFERRED
        )

    val isError: Boolean
        get() = !isSuccess

    /** What went wrong, for the log: the error's message, or the code when it carries none. */
    val failureDescription: String
        get() = originalError.message ?: "deep link result code $errorCode"

    // //////////////////////////////////////////////////////////////////////////////////
    // region ENUMERATE POSSIBLE CASES
    // //////////////////////////////////////////////////////////////////////////////////

    companion object {

        /**
         * @return a [DeepLinkResult] reporting a busy error
         */
        fun busy() : DeepLinkResult {
            return DeepLinkResult(Code.BUSY, CommandError.deepLinkFailure(TechDebt.resolveString(R.string.deep_link_error_busy)))
        }

        /**
         * @return a [DeepLinkResult] reporting a deferred deep link.
         */
        fun deferred() : DeepLinkResult {
            return DeepLinkResult(Code.DEFERRED)
        }

        /**
         * @return a [DeepLinkResult] carrying the given endpoint [error]
         */
        fun endpointError(error: CommandError): DeepLinkResult {
            return DeepLinkResult(Code.ENDPOINT_ERROR, error)
        }

        /**
         * @return a [DeepLinkResult] reporting an unresolved deep link
         */
        fun unresolved() : DeepLinkResult {
            return DeepLinkResult(Code.UNRESOLVED, CommandError.deepLinkFailure())
        }

        /**
         * @return a [DeepLinkResult] reporting a success
         */
        fun success() : DeepLinkResult {
            return DeepLinkResult(Code.SUCCESS)
        }

        /**
         * @return a [DeepLinkResult] reporting a generic app error
         */
        fun appError() : DeepLinkResult {
            // Unlike busy and unresolved, this carries CommandError.NONE rather than a failure
            // error.
            return DeepLinkResult(Code.APP_ERROR)
        }

        /**
         * @return a [DeepLinkResult] reporting that nothing was deferred
         */
        fun nothingDeferred() : DeepLinkResult {
            // Its code is 110, which is not SUCCESS or DEFERRED, so isSuccess is false and it
            // counts as a failure.
            return DeepLinkResult(Code.NOTHING_DEFERRED)
        }
    }

    /**
     * Only SUCCESS and DEFERRED count as success, and the numeric values are compared directly, so
     * they must stay distinct.
     */
    object Code {
        const val DEFERRED = 1
        const val SUCCESS = 0

        /** Failure codes */
        const val BUSY = 10
        const val APP_ERROR = 20
        const val NOTHING_DEFERRED = 110

        const val UNRESOLVED = 100

        const val ENDPOINT_ERROR = 999
    }
}
// endregion
