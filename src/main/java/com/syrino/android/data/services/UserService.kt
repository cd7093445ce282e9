package com.syrino.android.data.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.UserData
import com.syrino.android.data.result.SimpleResult

/**
 * Suspend access to the user endpoints: fetching a user by token (with or without the errors
 * shown to the user) and saving changed user fields.
 */
interface UserService {

    suspend fun getUser(
        networkId: Long,
        userToken: String
    ): SimpleResult<UserData, CommandError>

    suspend fun getUserBubbleErrors(
        networkId: Long,
        userToken: String
    ): SimpleResult<UserData, CommandError>

    suspend fun saveUser(data: Map<String, Any>): SimpleResult<UserData, CommandError>
}
