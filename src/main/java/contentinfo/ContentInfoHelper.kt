package contentinfo

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

/** Creation and setters of the platform ContentInfo.Builder, called through one place. */
object ContentInfoHelper {
    /** A builder for content made of [clip], coming from [source]. */
    @JvmStatic
    fun newBuilderFromClip(clip: ClipData, source: Int): ContentInfo.Builder = ContentInfo.Builder(clip, source)

    /** Called before a builder is made from an existing ContentInfo; that step needs nothing set up first. */
    @JvmStatic
    fun prepare() {
    }

    /** A builder that starts as a copy of [other]. */
    @JvmStatic
    fun newBuilderFromContent(other: ContentInfo): ContentInfo.Builder = ContentInfo.Builder(other)

    @JvmStatic
    fun setExtras(builder: ContentInfo.Builder, extras: Bundle?) {
        builder.setExtras(extras)
    }

    @JvmStatic
    fun setLinkUri(builder: ContentInfo.Builder, linkUri: Uri?) {
        builder.setLinkUri(linkUri)
    }
}
