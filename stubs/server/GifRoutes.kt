// The server stand-in's gif search (shared/jobs.md, the composer's and the comment's gif picker); see StandInServer.
// No gif provider is reached: the store's gif records are searched by the term (each word found in a gif's title or
// tags), newest first, paged by an offset the answer hands on as its next page; each gif is a small solid picture of
// its record's colour, drawn here.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object GifRoutes {
    fun register(server: StandInServer) {
        val store = server.store

        server.route("GET", "gifs/tenor/search") { request ->
            request.member()
            val words = request.query("term").orEmpty().lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
            val found = store.all("gifs").reversed().filter { gif ->
                val text = (listOf(gif.get("title").asString) + gif.getAsJsonArray("tags").map { it.asString }).joinToString(" ").lowercase()
                words.all { it in text }
            }
            val from = request.query("next_page")?.toIntOrNull() ?: 0
            val perPage = request.query("per_page")?.toIntOrNull() ?: 20
            val shown = found.drop(from).take(perPage)
            JsonObject().apply {
                add("results", JsonArray().apply { shown.forEach { gif -> add(JsonObject().apply {
                    addProperty("id", gif.get("id").asString)
                    addProperty("url", "${server.url}gifs/${gif.get("id").asString}/picture")
                    addProperty("preview_url", "${server.url}gifs/${gif.get("id").asString}/picture?size=preview")
                }) } })
                addProperty("next", if (from + shown.size < found.size) "${from + shown.size}" else "")
            }
        }
        // The gif's picture: a solid square of its colour (a preview is smaller).
        server.route("GET", "gifs/{gif_id}/picture") { request ->
            val gif = store.get("gifs", request.id("gif_id"))
            val size = if (request.query("size") == "preview") 60 else 120
            val image = java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_RGB)
            image.createGraphics().apply { color = java.awt.Color.decode(gif.get("color").asString); fillRect(0, 0, size, size); dispose() }
            val bytes = java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "gif", it) }.toByteArray()
            StandInServer.Answer(200, "", bytes, "image/gif")
        }
    }
}
