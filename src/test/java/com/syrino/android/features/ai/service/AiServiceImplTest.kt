/*
 * Runs getAiChatCompletion with a fixed instruction and the member's text against the signed-in
 * app driver, then waits on the driver for the result. The two cases are a short text that comes
 * back corrected, and a text of only spaces that is refused with a message.
 */
package com.syrino.android.features.ai.service

import com.syrino.android.app.managers.AppSession
import com.syrino.android.data.models.User
import com.syrino.android.jobs.signedIn
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The AI text tools send the member's text to the stand-in and hand back what it answers, or its refusal. */
@RunWith(RobolectricTestRunner::class)
class AiServiceImplTest {
    private val app = signedIn()

    @After
    fun close() {
        app.close()
        AppSession.currentUser = User.empty()
    }

    private fun complete(input: String): SimpleResult<String, CommandError> {
        var result: SimpleResult<String, CommandError>? = null
        // The Unconfined dispatcher starts the coroutine on the calling thread. The driver's
        // waitUntil then runs until the coroutine has set result.
        CoroutineScope(Dispatchers.Unconfined).launch { result = AiServiceImpl().getAiChatCompletion("Make it better", input, null, null) }
        app.waitUntil { result != null }
        return result!!
    }

    @Test
    fun theMembersTextComesBackWorkedOnAndABlankOneIsRefused() {
        val better = complete("i build boats. mostly canoes")
        // The cast fails the test if the call did not succeed.
        assertEquals("I build boats. Mostly canoes.", (better as SimpleResult.Success).data)
        // Text of only spaces counts as blank.
        val refused = complete("   ")
        assertEquals("Write something first", (refused as SimpleResult.Failure).error.message)
    }
}
