package app.lambdas2

import com.google.android.material.imageview.ShapeableImageView
import com.syrino.android.data.json.CommentData
import com.syrino.android.extensions.load
import com.syrino.android.ui.views.AvatarView

/**
 * Binds the comment image on a [ShapeableImageView] or the commenter's avatar on an [AvatarView].
 */
class SearchResultCommentBinder(
    val comment: CommentData,
    val caseIndex: Int
) : (Any) -> Unit {

    /**
     * Index 0 needs a ShapeableImageView; every other index needs an AvatarView, or the cast
     * throws.
     */
    override fun invoke(view: Any) {
        when (caseIndex) {
            // A blank comment image URL falls back to the embedded link's image.
            0 -> (view as ShapeableImageView).load(
                comment.imageUrl.ifBlank { comment.embeddedLink.imageUrl }
            )

            else -> (view as AvatarView).setAvatarUrl(
                comment.user.avatarUrl
            )
        }
    }
}
