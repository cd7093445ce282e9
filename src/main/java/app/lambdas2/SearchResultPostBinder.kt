/*
 * Fills one part of a post search result per call. caseIndex fixes both the view type and the post
 * field used, so each instance must get the matching view, or the cast throws.
 */
package app.lambdas2

import com.google.android.material.imageview.ShapeableImageView
import com.syrino.android.data.json.PostData
import com.syrino.android.extensions.load
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.views.CustomTextView

/**
 * Binds post text, images and space color to search result views, chosen by [caseIndex].
 */
class SearchResultPostBinder(
    val post: PostData,
    val caseIndex: Int
) : (Any) -> Unit {

    override fun invoke(view: Any) {
        when (caseIndex) {
            0 -> (view as CustomTextView).text = HtmlUtil.stripHtml(post.simpleText)

            // Falls back to the embedded link's image when the main image URL is blank. The else
            // branch repeats this for every index above 4 and for negative ones.
            1 -> (view as ShapeableImageView).load(
                post.mainImageUrl
                    .ifBlank { post.embeddedLink.imageUrl }
            )

            2 -> (view as ShapeableImageView).setBackgroundColor(
                post.spaceTag.theme.buttonColor
            )

            3 -> (view as CustomTextView).text = HtmlUtil.stripHtml(post.title)

            4 -> (view as CustomTextView).text = HtmlUtil.stripHtml(post.simpleText)

            else -> (view as ShapeableImageView).load(
                post.mainImageUrl
                    .ifBlank { post.embeddedLink.imageUrl }
            )
        }
    }
}
