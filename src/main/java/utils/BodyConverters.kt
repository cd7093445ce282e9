package utils

import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.Buffer
import retrofit2.Converter

/** Converters for the body types Retrofit handles itself. */
object BodyConverters {

    // A streamed body is handed on unread.
    @JvmField
    val streamingResponse: Converter<ResponseBody, ResponseBody> = Converter { body -> body }

    // The whole body is read into memory and the network body closed.
    @JvmField
    val bufferingResponse: Converter<ResponseBody, ResponseBody> = Converter { body ->
        body.use {
            val buffer = Buffer()
            it.source().readAll(buffer)
            buffer.asResponseBody(it.contentType(), it.contentLength())
        }
    }

    @JvmField
    val voidResponse: Converter<ResponseBody, Void?> = Converter { body ->
        body.close()
        null
    }

    @JvmField
    val unitResponse: Converter<ResponseBody, Unit> = Converter { body ->
        body.close()
        Unit
    }

    @JvmField
    val requestBody: Converter<RequestBody, RequestBody> = Converter { body -> body }
}
