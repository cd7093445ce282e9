/*
 * Checks how BodyConverterFactory chooses a converter from the requested type and the method's
 * annotations. A ResponseBody is handed over as it is under @Streaming and buffered otherwise.
 * Void and Unit bodies are dropped, and RequestBody types pass through. Any other type gets null,
 * so the next factory can try it.
 */
package retrofit2

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import retrofit2.http.Streaming

class BodyConverterFactoryTest {

    private interface Api {
        @Streaming fun download()
    }

    private val factory = BodyConverterFactory()
    private val streaming = Api::class.java.getMethod("download").annotations
    private fun body() = "payload".toResponseBody("text/plain".toMediaType())

    @Test
    fun streamingResponseIsHandedOverUnreadOtherwiseItIsBuffered() {
        val raw = body()
        // assertSame shows that the same instance comes back, neither read nor wrapped.
        assertSame(raw, factory.responseBodyConverter(ResponseBody::class.java, streaming, null)!!.convert(raw))

        // The buffered copy must still yield the whole text after conversion.
        val buffered = factory.responseBodyConverter(ResponseBody::class.java, emptyArray(), null)!!.convert(body()) as ResponseBody
        assertEquals("payload", buffered.string())
    }

    @Test
    fun voidAndUnitBodiesAreDiscardedAndOtherTypesAreLeftToTheNextFactory() {
        assertNull(factory.responseBodyConverter(Void::class.java, emptyArray(), null)!!.convert(body()))
        assertEquals(Unit, factory.responseBodyConverter(Unit::class.java, emptyArray(), null)!!.convert(body()))
        // A null converter means the factory declines String.
        assertNull(factory.responseBodyConverter(String::class.java, emptyArray(), null))
    }

    @Test
    fun requestBodiesIncludingSubclassesPassThroughAndOtherTypesDoNot() {
        val request = "x".toRequestBody()
        // request.javaClass is a concrete subclass of RequestBody, so this checks that subtypes
        // are accepted too.
        assertSame(request, factory.requestBodyConverter(request.javaClass, emptyArray(), emptyArray(), null)!!.let {
            @Suppress("UNCHECKED_CAST") (it as Converter<RequestBody, RequestBody>).convert(request)
        })
        assertNull(factory.requestBodyConverter(String::class.java, emptyArray(), emptyArray(), null))
    }
}
