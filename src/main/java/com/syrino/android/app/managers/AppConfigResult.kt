/*
 * Pairs an integer error code with the CommandError behind it, and can be built only through the
 * companion factories because the constructor is private. Failures without an underlying command
 * error get a generic or bad-response error, so originalError is always set.
 */
package com.syrino.android.app.managers

import com.syrino.android.app.network.CommandError

/**
 * Outcome of fetching the app configuration. [errorCode] tells the boot sequence which failure
 * screen to show: [CONNECTION_FAILURE] shows connection lost, [UPGRADE_REQUIRED] shows the
 * upgrade screen, any other failure is terminal.
 */
class AppConfigResult private constructor(
    val errorCode: Int,
    val originalError: CommandError,
)
{
    /**
     * Only SUCCESS counts; every other code is a failure.
     */
    val isSuccess: Boolean get() = errorCode == SUCCESS

    override fun toString() = "AppConfigResult(errorCode=$errorCode, error=${originalError.message})"

    companion object
    {
        const val SUCCESS = 0
        const val GENERAL_FAILURE = 1
        const val CONNECTION_FAILURE = 2
        const val AUTHENTICATION_FAILURE = 3
        const val EMPTY_CONFIGURATION = 4
        const val MISSING_NETWORK = 5
        // The jump from 5 to 10 means the codes do not form a dense range.
        const val UPGRADE_REQUIRED = 10

        @JvmStatic
        fun success() = AppConfigResult(SUCCESS, CommandError.NONE)

        @JvmStatic
        fun generalFailure(error: CommandError) = AppConfigResult(GENERAL_FAILURE, error)

        @JvmStatic
        fun connectionFailure(error: CommandError) = AppConfigResult(CONNECTION_FAILURE, error)

        @JvmStatic
        fun authenticationFailure(error: CommandError) = AppConfigResult(AUTHENTICATION_FAILURE, error)

        @JvmStatic
        fun emptyConfiguration() = AppConfigResult(EMPTY_CONFIGURATION, CommandError.badResponse())

        @JvmStatic
        fun missingNetwork() = AppConfigResult(MISSING_NETWORK, CommandError.genericError())

        @JvmStatic
        fun upgradeRequired() = AppConfigResult(UPGRADE_REQUIRED, CommandError.genericError())
    }
}
