/*
 * Logs each OkHttp request and response passing through the chain, at the detail set by level: a
 * start line, then headers, then bodies. Values of sensitive headers and sensitive JSON string
 * fields are masked with redact(). The request half is built in one StringBuilder and logged
 * before the call proceeds; the builder is then cleared and reused for the response half, so each
 * logged call gives two log entries. Bodies are skipped for some hosts, paths, multipart content
 * and unknown encodings. Response bodies are read from a buffered copy, so the caller can still
 * read the body.
 */
package com.syrino.android.presenters.utils

import com.syrino.android.SensitiveFields
import com.syrino.android.extensions.redact
import java.io.EOFException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets.UTF_8
import java.util.concurrent.TimeUnit
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.promisesBody
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.logging.HttpLoggingInterceptor.Level
import okio.Buffer
import okio.GzipSource

class MNHttpLoggingInterceptor @JvmOverloads constructor(
  private val logger: HttpLoggingInterceptor.Logger = HttpLoggingInterceptor.Logger.DEFAULT
): Interceptor {
  /**
   * Matched against header names case-insensitively by appendHeader.
   */
  @Volatile private var headersToRedact: Set<String> = setOf(
    "Authorization",
    "X-Atlassian-Token",
    "Geo-Position",
    "X-Pusher-Socket-ID",
  )

  @set:JvmName("level")
  @Volatile var level = Level.NONE

  // Captures the string value of every sensitive JSON field so it can be redacted.
  private val redactRegex = run {
    // Joins the enum entry names into an alternation, e.g. entries A and B give A|B. The match
    // needs the quoted name followed directly by ":" with no spaces, and the lazy group ends at
    // the first following quote character.
    val redactedFieldList = SensitiveFields.entries.joinToString("|") { it.name }
    "(?<=\"(?:$redactedFieldList)\":\")(.*?)(?=\")".toRegex()
  }

  override fun intercept(chain: Interceptor.Chain): Response {
    // Read once, so a single call uses one level even if another thread changes it mid-call.
    val level = this.level
    val logBuilder = StringBuilder()
    val request = chain.request()

    // The companion flag is checked on every call, so setting it turns logging off for all
    // instances.
    if (level == Level.NONE || disableNetworkCallLogs) {
      return chain.proceed(request)
    }

    val logBody = level == Level.BODY
    val logHeaders = logBody || level == Level.HEADERS
    val requestBody = request.body
    val connection = chain.connection()
    var requestStartMessage =
      ("--> ${request.method} ${request.url}${if (connection != null) " ${connection.protocol()}" else ""}")
    // Without headers the size goes on the start line; OkHttp reports -1 here when the length is
    // unknown.
    if (!logHeaders && requestBody != null) {
      requestStartMessage += " (${requestBody.contentLength()}-byte body)"
    }
    logBuilder.append(requestStartMessage).appendLine()

    if (logHeaders) {
      val headers = request.headers

      if (requestBody != null) {
        // Log the body's content headers when the request itself doesn't carry them.
        requestBody.contentType()?.let {
          if (headers["Content-Type"] == null) {
            logBuilder.append("Content-Type: $it").appendLine()
          }
        }
        // A length of -1 means unknown, so this header is added only when the length is known.
        if (requestBody.contentLength() != -1L && headers["Content-Length"] == null) {
          logBuilder.append("Content-Length: ${requestBody.contentLength()}").appendLine()
        }
      }
      for (i in 0 until headers.size) {
        appendHeader(logBuilder, headers, i)
      }

      // The checks run in order and the first reason that matches wins; only the last branch
      // writes the body.
      if (!logBody || requestBody == null) {
        logBuilder.append("--> END ${request.method}").appendLine()
      } else if (bodyHasUnknownEncoding(request.headers)) {
        logBuilder.append("--> END ${request.method} (encoded body omitted)").appendLine()
      } else if (requestBody.isDuplex()) {
        logBuilder.append("--> END ${request.method} (duplex request body omitted)").appendLine()
      } else if (requestBody.isOneShot()) {
        logBuilder.append("--> END ${request.method} (one-shot body omitted)").appendLine()
      } else if (!request.url.encodedPath.endsWith(ASSETS_PATH_SUFFIX)
          && !request.url.host.contains(ATLASSIAN_HOST_KEYWORD)
          && request.body?.contentType()?.type != MULTIPART_TYPE
          && !request.url.encodedPath.contains(RATE_PASSWORD_PATH)) {
        // Earlier branches rule out one-shot and duplex bodies, so writing the body here still
        // leaves it writable for the real call.
        val buffer = Buffer()
        requestBody.writeTo(buffer)

        val contentType = requestBody.contentType()
        // A content type without a charset, such as application/json, falls back to UTF-8.
        val charset: Charset = contentType?.charset(UTF_8) ?: UTF_8

        logBuilder.appendLine()

        if (isPlaintext(buffer)) {
          // readString drains the logging buffer, and each matched value is replaced by its
          // redact() form.
          logBuilder.append(redactRegex.replace(buffer.readString(charset)) { it.value.redact() })
          logBuilder.appendLine()
          logBuilder.append("--> END ${request.method} (${requestBody.contentLength()}-byte body)").appendLine()
        } else {
          logBuilder.append("--> END ${request.method} (binary ${requestBody.contentLength()}-byte body omitted)").appendLine()
        }
      } else {
        // Reached for paths ending in /assets, Atlassian hosts, multipart bodies and rate_password
        // paths.
        logBuilder.append("--> END ${request.method} (redacted body omitted)").appendLine()
      }
    }

    logger.log(logBuilder.toString())
    logBuilder.clear()

    // The timing covers only chain.proceed, not the request logging.
    val startNs = System.nanoTime()
    val response: Response
    try {
      response = chain.proceed(request)
    } catch (e: Exception) {
      // The failure is logged and then rethrown, so the caller still gets the original exception.
      logBuilder.append("<-- HTTP FAILED: $e").appendLine()
      logger.log(logBuilder.toString())
      throw e
    }

    val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)

    val responseBody = response.body!!
    val contentLength = responseBody.contentLength()
    // A length of 512 gives "512-byte", and -1 gives "unknown-length".
    val bodySize = if (contentLength != -1L) "${contentLength}-byte" else "unknown-length"
    logBuilder.append(
      "<-- ${response.code}${if (response.message.isEmpty()) "" else ' ' + response.message} ${response
        .request.url} (${tookMs}ms${if (!logHeaders) ", $bodySize body" else ""})"
    ).appendLine()

    if (logHeaders) {
      val headers = response.headers
      for (i in 0 until headers.size) {
        appendHeader(logBuilder, headers, i)
      }

      // promisesBody is false for cases such as a HEAD request or a 204 response.
      if (!logBody || !response.promisesBody()) {
        logBuilder.append("<-- END HTTP").appendLine()
      } else if (bodyHasUnknownEncoding(response.headers)) {
        logBuilder.append("<-- END HTTP (encoded body omitted)").appendLine()
      } else if (response.request.url.host.contains(ATLASSIAN_HOST_KEYWORD)) {
        logBuilder.append("--> END HTTP (redacted body omitted)").appendLine()
      } else {
        val source = responseBody.source()
        // Loads the whole body into the source's buffer without consuming it, so the caller can
        // still read it.
        source.request(Long.MAX_VALUE) // Buffer the entire body.
        var buffer = source.buffer

        var gzippedLength: Long? = null
        if ("gzip".equals(headers["Content-Encoding"], ignoreCase = true)) {
          // Records the compressed size before decompressing. The clone leaves the source buffer
          // holding the compressed bytes that the caller will read.
          gzippedLength = buffer.size
          GzipSource(buffer.clone()).use { gzippedResponseBody ->
            buffer = Buffer()
            buffer.writeAll(gzippedResponseBody)
          }
        }

        val contentType = responseBody.contentType()
        val charset: Charset = contentType?.charset(UTF_8) ?: UTF_8

        // The check runs on the decompressed bytes, and this branch logs and returns early.
        if (!isPlaintext(buffer)) {
          logBuilder.append("").appendLine()
          logBuilder.append("<-- END HTTP (binary ${buffer.size}-byte body omitted)").appendLine()
          logger.log(logBuilder.toString())
          return response
        }

        // A declared length of 0 skips the text; an unknown length (-1) still prints it.
        if (contentLength != 0L) {
          logBuilder.append("").appendLine()
          // Reads a clone, so the buffer the response reads from is not drained.
          logBuilder.append(redactRegex.replace(buffer.clone().readString(charset)) { it.value.redact() }).appendLine()
        }

        // Gives, for example, "<-- END HTTP (2048-byte, 512-gzipped-byte body)".
        if (gzippedLength != null) {
          logBuilder.append("<-- END HTTP (${buffer.size}-byte, $gzippedLength-gzipped-byte body)").appendLine()
        } else {
          logBuilder.append("<-- END HTTP (${buffer.size}-byte body)").appendLine()
        }

      }
    }
    logger.log(logBuilder.toString())
    return response
  }

  private fun appendHeader(
    stringBuilder: StringBuilder,
    headers: Headers,
    i: Int,
  ) {
    val name = headers.name(i)
    // Header names are case-insensitive.
    val value = if (headersToRedact.any { it.equals(name, ignoreCase = true) }) headers.value(i).redact() else headers.value(i)
    stringBuilder.append("${headers.name(i)}: $value").appendLine()
  }

  /**
   * Returns false when the header is absent, and true for any value other than identity or gzip,
   * such as br.
   */
  private fun bodyHasUnknownEncoding(headers: Headers): Boolean {
    val contentEncoding = headers["Content-Encoding"] ?: return false
    return !contentEncoding.equals("identity", ignoreCase = true) &&
        !contentEncoding.equals("gzip", ignoreCase = true)
  }

  companion object {
    var disableNetworkCallLogs: Boolean = false

    private const val ASSETS_PATH_SUFFIX = "/assets"
    private const val ATLASSIAN_HOST_KEYWORD = "atlassian.net"
    private const val MULTIPART_TYPE = "multipart"
    private const val RATE_PASSWORD_PATH = "networks/rate_password"

    /**
     * Returns true if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect unicode control characters commonly used in binary file signatures.
     */
    private fun isPlaintext(buffer: Buffer): Boolean {
      // Decodes at most 16 code points from at most the first 64 bytes. Tab and newline pass
      // because they are whitespace, and an empty buffer returns true. A multi-byte character cut
      // off at byte 64 raises EOFException.
      return try {
        val prefix = Buffer()
        val byteCount = buffer.size.coerceAtMost(64L)
        buffer.copyTo(prefix, 0, byteCount)
        for (i in 0 until 16) {
          if (prefix.exhausted()) {
            break
          }
          val codePoint = prefix.readUtf8CodePoint()
          if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
            return false
          }
        }
        true
      } catch (_: EOFException) {
        false // Truncated UTF-8 sequence.
      }
    }
  }
}
