package com.syrino.android.app.managers

import com.syrino.android.app.network.CommandError

/**
 * Outcome of a session step (sign in, sign up, restore, network fetch). On failure [errorCode]
 * says what went wrong and [originalError] carries the error to bubble up.
 */
class AppSessionResult private constructor(
    val errorCode: Int,
    val originalError: CommandError,
)
{
    val isSuccess: Boolean get() = errorCode == SUCCESS

    /** The user was sent elsewhere (another flow took over) instead of finishing this one. */
    val isRerouted: Boolean get() = errorCode == REROUTED

    val isSuccessful: Boolean get() = isSuccess

    val isFailure: Boolean get() = !isSuccess

    /** The error that caused the failure ([CommandError.NONE] on success). */
    val error: CommandError get() = originalError

    override fun toString() = "AppSessionResult(errorCode=$errorCode, error=${originalError.message})"

    companion object
    {
        const val SUCCESS = 0
        const val GENERAL_FAILURE = 1
        const val UNEXPECTED_RESULT = 2
        const val INVALID_STATE = 3
        const val INVALID_SESSION = 4
        const val CANCELLED = 5
        const val INVALID_PRECONDITION = 6
        const val INVALID_ARGUMENT = 7
        const val REROUTED = 8
        const val MUAT_FAILURE = 9
        const val EXTERNAL_AUTHORIZATION_FAILURE = 100
        const val ACCOUNT_ALREADY_EXISTS = 110
        const val INVALID_CREDENTIALS = 120
        const val AUTHORIZATION_FAILURE = 200
        const val NETWORK_NOT_FOUND = 300

        private const val HTTP_UNAUTHORIZED = 401
        private const val HTTP_NOT_FOUND = 404
        private const val HTTP_CONFLICT = 409
        private const val HTTP_UNPROCESSABLE = 422
        private const val HTTP_INVALID_TOKEN = 498

        @JvmStatic
        fun success() = AppSessionResult(SUCCESS, CommandError.NONE)

        /** A failure of a request: the error is kept, its status decides nothing more. */
        @JvmStatic
        fun failure(error: CommandError) = AppSessionResult(UNEXPECTED_RESULT, error)

        @JvmStatic
        fun generalFailure(error: Throwable?) =
            AppSessionResult(GENERAL_FAILURE, error as? CommandError ?: CommandError.genericClientError(error?.message ?: ""))

        @JvmStatic
        fun invalidState() = AppSessionResult(INVALID_STATE, CommandError.badApplicationState())

        @JvmStatic
        fun invalidSession() = AppSessionResult(INVALID_SESSION, CommandError.badApplicationState())

        @JvmStatic
        fun cancelled() = AppSessionResult(CANCELLED, CommandError.canceledOperation())

        @JvmStatic
        fun invalidPrecondition() = AppSessionResult(INVALID_PRECONDITION, CommandError.badApplicationState())

        @JvmStatic
        fun invalidArgument() = AppSessionResult(INVALID_ARGUMENT, CommandError.genericError())

        /** The mobile user access token could not be turned into a user token. */
        @JvmStatic
        fun muatFailure(error: CommandError) = AppSessionResult(MUAT_FAILURE, error)

        /**
         * Sign-up failed: an existing account (HTTP 409/422) is [ACCOUNT_ALREADY_EXISTS], a
         * rejected external (SSO) authorization is [EXTERNAL_AUTHORIZATION_FAILURE], anything
         * else [UNEXPECTED_RESULT].
         */
        @JvmStatic
        fun signUpFailure(error: CommandError, isExternal: Boolean): AppSessionResult = AppSessionResult(
            when
            {
                error.isAnyOfStatus(HTTP_CONFLICT, HTTP_UNPROCESSABLE) -> ACCOUNT_ALREADY_EXISTS
                isExternal && error.isAnyOfStatus(HTTP_UNAUTHORIZED, HTTP_INVALID_TOKEN) -> EXTERNAL_AUTHORIZATION_FAILURE
                else -> UNEXPECTED_RESULT
            },
            error
        )

        /**
         * Sign-in failed: rejected credentials are [INVALID_CREDENTIALS] when a password was used,
         * [EXTERNAL_AUTHORIZATION_FAILURE] when external credentials were used.
         */
        @JvmStatic
        fun signInFailure(error: CommandError, hasPassword: Boolean, hasExternalCredentials: Boolean): AppSessionResult =
            AppSessionResult(
                when
                {
                    !error.isAnyOfStatus(HTTP_UNAUTHORIZED, HTTP_UNPROCESSABLE, HTTP_INVALID_TOKEN) -> UNEXPECTED_RESULT
                    hasExternalCredentials && !hasPassword -> EXTERNAL_AUTHORIZATION_FAILURE
                    else -> INVALID_CREDENTIALS
                },
                error
            )

        /**
         * Fetching the network failed: a rejected token is [AUTHORIZATION_FAILURE], a missing
         * network [NETWORK_NOT_FOUND], anything else [UNEXPECTED_RESULT] (non-fatal).
         */
        @JvmStatic
        fun networkFetchFailure(error: CommandError): AppSessionResult = AppSessionResult(
            when
            {
                error.isAnyOfStatus(HTTP_UNAUTHORIZED, HTTP_INVALID_TOKEN) -> AUTHORIZATION_FAILURE
                error.isStatus(HTTP_NOT_FOUND) -> NETWORK_NOT_FOUND
                else -> UNEXPECTED_RESULT
            },
            error
        )
    }
}
