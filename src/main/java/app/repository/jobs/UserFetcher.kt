/*
 * Fetches a user by id and tag. Only on success does it map the returned user's id to that tag,
 * and it returns the result unchanged.
 */
package app.repository.jobs

import com.syrino.android.data.json.UserData
import com.syrino.android.data.repositories.UserRepository
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult

suspend fun UserFetcher(userId: Long, tag: String): SimpleResult<UserData, CommandError> {
    val result = UserRepository.userService.getUser(userId, tag)
    if (result is SimpleResult.Success) {
        // Failures leave the tag map untouched.
        UserRepository.tokensByUserId.put(result.data.id, tag)
    }
    return result
}
