/*
 * Requests user data with bubble errors for an id and tag. On success it records the tag under the
 * returned user's id. The service result is returned unchanged.
 */
package app.repository.jobs

import com.syrino.android.data.json.UserData
import com.syrino.android.data.repositories.UserRepository
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult

suspend fun UserBubbleErrorsFetcher(userId: Long, tag: String): SimpleResult<UserData, CommandError> {
    val result = UserRepository.userService.getUserBubbleErrors(userId, tag)
    if (result is SimpleResult.Success) {
        // Keyed by the response's id, not the userId argument.
        UserRepository.tokensByUserId.put(result.data.id, tag)
    }
    return result
}
