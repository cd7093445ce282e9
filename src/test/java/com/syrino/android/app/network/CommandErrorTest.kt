/*
 * Checks that CommandError.fromResponse reads a Retrofit error response: the server's "error" text
 * becomes the message, the HTTP status and the given ErrorCode are kept, and a "space_id" in the
 * JSON becomes the originating space. errorResponse builds the responses in memory, so no server
 * runs.
 */
package com.syrino.android.app.network

import com.syrino.android.data.constants.ErrorCode
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Response

class CommandErrorTest {
    /**
     * Wraps the JSON as an application/json error body with the given status, the form a failed
     * call's Response takes.
     */
    private fun errorResponse(status: Int, json: String): Response<Any> =
        Response.error(status, json.toResponseBody("application/json".toMediaType()))

    @Test
    fun serverErrorBodyBecomesCommandErrorWithItsMessageStatusAndSpace() {
        val error = CommandError.fromResponse(
            ErrorCode.GENERIC_CLIENT_ERROR,
            errorResponse(403, """{"error":"You must join this space first","space_id":42}"""))

        assertEquals("You must join this space first", error.message)
        assertTrue(error.isStatus(403))
        // Holds here because 403, the response's status, is one of the two given.
        assertTrue(error.isAnyOfStatus(401, 403))
        assertTrue(error.isCode(ErrorCode.GENERIC_CLIENT_ERROR))
        assertTrue(error.hasOriginatingSpaceId())
        assertEquals(42L, error.originatingSpaceId)
        assertFalse(error.isPlaceholder)
    }

    @Test
    fun serverErrorWithoutSpaceIdHasNoOriginatingSpace() {
        val error = CommandError.fromResponse(
            ErrorCode.NETWORK_ERROR, errorResponse(500, """{"error":"Something broke"}"""))

        assertEquals("Something broke", error.message)
        assertTrue(error.isCode(ErrorCode.NETWORK_ERROR))
        assertFalse(error.hasOriginatingSpaceId())
    }
}
