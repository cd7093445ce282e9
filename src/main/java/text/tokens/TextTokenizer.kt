package text.tokens

/**
 * Holds tokenizer state as text pieces paired with the position where each piece began; input
 * itself is not stored.
 */
public class TextTokenizer(input: String) {

    var position = 0
    val buffer = StringBuilder()
    val tokens = mutableListOf<Pair<String, Int>>()
    var inQuotes = false
    var escaped = false

    // Stores the buffered text with its start position and empties the buffer
    fun flushToken(tokenStart: Int) {
        // Skipping an empty buffer keeps empty strings out of tokens when two separators are
        // adjacent.
        if (buffer.isNotEmpty()) {
            tokens += buffer.toString() to tokenStart
            buffer.clear()
        }
    }

}
