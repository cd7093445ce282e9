package posts

import android.view.View
import com.syrino.android.data.models.Post
import com.syrino.android.features.content.posts.ContentController

/** Click on a discovery card's post views: the post opens. */
class PostClickListener : View.OnClickListener {
    @JvmField
    var post: Post? = null

    override fun onClick(view: View) {
        val post = post ?: return
        ContentController.selectPostId(post.id).go()
    }
}
