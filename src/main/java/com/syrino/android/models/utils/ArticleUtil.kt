/*
 * Builds a complete HTML page for an article by filling a fixed template with a click script, a
 * window-load script, the base CSS, a colour-adjusted CSS override and the article body. The
 * template has five %s slots, and String.format fills them in order. The arguments in
 * kajiggerArticle must therefore follow the same order as the slots. Both scripts reach the host
 * only through an MBAndroid object and do nothing when it is absent.
 */
package com.syrino.android.models.utils

import android.content.Context
import androidx.annotation.ColorInt
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.extensions.toHexString

object ArticleUtil
{
    @JvmStatic
    @SuppressWarnings("StringFormatInvalid")
    fun kajiggerArticle(context: Context, css: String, cssOverride: String, @ColorInt linkColor: Int, html: String): String
    {
        val linkHex: String = linkColor.toHexString(false, false)
        // Each literal $linkColor token in the override CSS becomes the hex string of linkColor.
        // CSS without the token passes through unchanged.
        val newCSSOverride: String = cssOverride.replace("\$linkColor", linkHex)

        return String.format(htmlTemplate, videoClickScript, JS_WINDOW_LOADED_CALLBACK, css, newCSSOverride, html)
    }

    // The font-weight rules are joined into the template once, when the object is initialized, so
    // they are fixed text before any format call runs.
    private val htmlTemplate: String = """
        <html>
            <head>
                <!-- ------------------------------------------------------------------ JS Script -->
                %s 
                <!-- ------------------------------------------------------------------ JS Window Loaded Callback -->
                %s 
                <style type="text/css">
                    ${FontWeights.entries.joinToString(separator = System.lineSeparator()) { it.rule }}
                    html,
                    body {
                        overflow-x: hidden;
                    }
                    body {
                        position: relative;
                    }
                    /* -------------------------------------------------------------- CSS Code */
                    %s
                    /* -------------------------------------------------------------- CSS Color Overrides */ 
                    %s
                </style>
            </head>
            <body>
                %s <!-- ------------------------------------------------------------------ HTML Body -->
            </body>
        </html>
        """.trimIndent()

    // Catches clicks on a mighty-video anchor or on its direct child and skips anchors that still
    // show an overlay. Otherwise it sends the video id, asset id, link, type and the first child's
    // src to MBAndroid.openVideo as JSON, then returns false so the link is not followed.
    private val videoClickScript = """<script>
  document.onclick = function (e) {
    var t = (e = e || window.event).target || e.srcElement;
    if (
      ("A" != t.tagName && (t = t.parentElement),
      "A" == t.tagName && t.classList.contains("mighty-video"))
    ) {
      // Don't attempt to process mighty videos which have overlays. It indicates they are not ready to be played
      // Return false so the anchor is not followed
      if (t.classList.contains("mighty-video-overlay")) return !1;
      var i,
        n = t.children[0];
      if (
        (n && (i = n.src),
        (data = {
          video_id: t.dataset.videoId,
          external_asset_id: t.dataset.externalAssetId,
          url: t.href,
          type: t.type,
          cover_image_url: i,
        }),
        "undefined" != typeof MBAndroid)
      )
        return MBAndroid.openVideo(JSON.stringify(data)), !1;
    }
  };
</script>"""
}

private val JS_WINDOW_LOADED_CALLBACK = """
        <script>
          window.addEventListener("load", () => {
            if (typeof MBAndroid != "undefined") {
              MBAndroid.onWindowLoaded();
              return false;
            }
          });
        </script>
        """
