/*
 * Passes each argument unchanged to the matching ContentInfo.Builder setter. The builder that the
 * setter returns is discarded.
 */
package compat

import android.content.ClipData
import android.view.ContentInfo

/** Setters of the platform ContentInfo.Builder, called through one place. */
object DraftRunnable {
    @JvmStatic
    fun setBuilderClip(builder: ContentInfo.Builder, clip: ClipData) {
        builder.setClip(clip)
    }

    @JvmStatic
    fun setBuilderFlags(builder: ContentInfo.Builder, flags: Int) {
        builder.setFlags(flags)
    }

    @JvmStatic
    fun setBuilderSource(builder: ContentInfo.Builder, source: Int) {
        builder.setSource(source)
    }
}
