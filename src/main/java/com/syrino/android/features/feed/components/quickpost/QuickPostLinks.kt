package com.syrino.android.features.feed.components.quickpost

import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.models.utils.UrlUtil

/**
 * YouTube links tapped in a quick post's text: a youtu.be / youtube.com (watch, shorts, embed,
 * live) link is opened in its plain watch form, so the YouTube app or site takes it.
 */
object YoutubeUtil
{
    private val videoId = Regex("""(?:youtu\.be/|youtube\.com/(?:watch\?(?:.*&)?v=|shorts/|embed/|live/))([\w-]{11})""", RegexOption.IGNORE_CASE)

    fun isValid(link: LinkInfo): Boolean = videoId.containsMatchIn(link.url)

    /** The watch link of the video [link] points at ([link] itself when it is no YouTube link). */
    fun getYouTubeUrl(link: LinkInfo): LinkInfo =
        videoId.find(link.url)?.groupValues?.get(1)?.let { LinkInfo("https://www.youtube.com/watch?v=$it") } ?: link
}

/** Opens a link tapped in a post: in the app when it knows it, else in the browser (UrlUtil.handleUrl). */
object MNLinkManager
{
    fun openURL(link: LinkInfo) = UrlUtil.handleUrl(link.url)
}
