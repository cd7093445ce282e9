/*
 * Tests WordSplitter through both instance.apply and the static splitWords.
 */
package text

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class WordSplitterTest {

    @Test
    fun textIsSplitIntoRunsOfWordCharactersDroppingPunctuationAndSpaces() {
        val words = WordSplitter.instance.apply("Hello,  it's a_b 42!") as Array<*>
        // The apostrophe splits "it's" into two words, while underscores and digits stay inside
        // words.
        assertArrayEquals(arrayOf("Hello", "it", "s", "a_b", "42"), words)
    }

    @Test
    fun nullEmptyOrBlankTextIsRejected() {
        for (text in listOf(null, "", " \t\n")) {
            // Null, empty and whitespace-only text each throw IllegalArgumentException.
            assertThrows(IllegalArgumentException::class.java) { WordSplitter.splitWords(text) }
        }
    }
}
