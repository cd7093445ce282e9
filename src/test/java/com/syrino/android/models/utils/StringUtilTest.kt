/*
 * Checks StringUtil's number shortening, text truncation and numbered-template formatting. The
 * number cases run inside inUsLocale, so the decimal separator is a dot whatever the machine's
 * default locale is.
 */
package com.syrino.android.models.utils

import java.math.RoundingMode
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test

class StringUtilTest {
    private fun <T> inUsLocale(block: () -> T): T {
        val saved = Locale.getDefault()
        Locale.setDefault(Locale.US)
        // The finally block restores the saved default even when an assertion inside block throws,
        // so later tests see the machine's own locale.
        try { return block() } finally { Locale.setDefault(saved) }
    }

    @Test
    fun largeCountsAreShortenedToOneDecimalWithUnitSuffixOrCappedAtTheMax() = inUsLocale {
        assertEquals("999", StringUtil.minifyNumber(999))
        assertEquals("-5000", StringUtil.minifyNumber(-5000))
        assertEquals("1K", StringUtil.minifyNumber(1000))
        assertEquals("160.5K", StringUtil.minifyNumber(160500))
        // 2,549,999 is 2.549999M, which shows as 2.5M under the default rounding.
        assertEquals("2.5M", StringUtil.minifyNumber(2_549_999))
        assertEquals("1.1B", StringUtil.minifyNumber(1_110_000_000))
        // 1,150 is 1.15K, and RoundingMode.UP raises it to 1.2K.
        assertEquals("1.2K", StringUtil.minifyNumber(1_150, RoundingMode.UP))
        assertEquals("3", StringUtil.limitNumber(3, 99))
        assertEquals("99", StringUtil.limitNumber(120, 99))
    }

    @Test
    fun longTextIsCutToExactlyTheLimitEndingInAnEllipsis() {
        assertEquals("Hell\u2026", StringUtil.truncateTextWithEllipsis("Hello world", 5))
        assertEquals("Hello", StringUtil.truncateTextWithEllipsis("Hello", 5))
    }

    @Test
    fun numberedPlaceholdersAreReplacedByPosition() {
        assertEquals("Ann liked Bob's post", StringUtil.formatNumberedTemplate("{0} liked {1}'s post", "Ann", "Bob"))
        // A placeholder with no matching argument is left in the text as written.
        assertEquals("{0} stays", StringUtil.formatNumberedTemplate("{0} stays"))
    }
}
