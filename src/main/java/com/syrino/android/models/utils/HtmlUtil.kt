/*
 * Converts between the app's bracket markup, limited HTML and plain text. It uses Jsoup for
 * parsing and cleaning, and StringUtil.removeJunk as a last pass on stripped output.
 */
package com.syrino.android.models.utils

import org.apache.commons.text.StringEscapeUtils
import org.jsoup.Jsoup
import org.jsoup.safety.Safelist
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.text.Regex

object HtmlUtil
{
    private val safelist = Safelist.none()
        .addTags("strong", "em", "br", "a", "b", "pre", "del")
        .addAttributes("a", "href")
    // Matches markdown-style links: group 1 is the text inside the square brackets and group 2 is
    // the target inside the parentheses.
    private val linkPattern = Pattern.compile("\\[([^\\]]*)\\]\\(([^)]*)\\)")

    // ----- Public Methods -------------------------------------------------------------------- //

    @JvmStatic
    fun convertMetaHtml(input: String): String
    {
        var meta: String = input
            .replace("[bold]", "<strong>")
            .replace("[/bold]", "</strong>")
            .replace("[italic]", "<i>")
            .replace("[/italic]", "</i>")
            .replace("[strike]", "<del>")
            .replace("[/strike]", "</del>")
            .replace("[br]", "<br/>")
        val linkMatcher: Matcher = linkPattern.matcher(meta)
        if (linkMatcher.find())
        {
            meta = linkMatcher.replaceAll("<a href=\"\$2\">\$1</a>")
        }
        return meta
    }

    @JvmStatic
    fun getBreaks(count: Int) = "<br/>".repeat(count)

    @JvmStatic
    fun stripHtml(input: String) : String
    {
        if (input.isBlank()) return ""

        return StringUtil.removeJunk(Jsoup.parse(input).body().text())
    }

    @JvmStatic
    fun stripInvalidHtml(input: String): String
    {
        if (input.isBlank()) return ""
        // Paragraph and list ends become breaks before cleaning because the safelist removes p and
        // li tags but keeps their text. Each </p> gives two breaks and each </li> gives one.
        var str: String = Jsoup.clean(input.replace("</li>", "<br/>").replace("</p>", "<br/><br/>").replace("<p>", "<p></p>"), safelist)
        // Newlines are dropped and pre becomes tt only after cleaning, so the safelist never has
        // to allow tt.
        str = str.replace("\n", "")
            .replace("<pre>", "<tt>")
            .replace("</pre>", "</tt>")
        // Strip trailing line breaks
        return StringUtil.removeJunk(str.replace(Regex("(^)?(<br\\s*\\/?>\\s*)+$"), ""))
    }

    fun boldText(text: String) = if (text.isBlank()) "" else "<strong>$text</strong>"

    fun escapeHtml(text: String) = if (text.isBlank()) "" else StringEscapeUtils.escapeHtml4(text)

    fun replaceBreakWithNewline(input: String) = if (input.isBlank()) "" else input.replace(Regex("(<br\\s*/?>\\s*)"), "\n")

    fun replaceNewlineWithBreak(input: String) = if (input.isBlank()) "" else StringUtil.replaceNewlines(input, "<br/>")

    // Jsoup decodes entities while parsing, and text() also drops any tags and collapses
    // whitespace.
    fun unescapeHtml(text: String) = if (text.isBlank()) "" else Jsoup.parse(text).text()
}
