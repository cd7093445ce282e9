/*
 * Handles the callbacks of an article card. Clicks open the card, a video link launches the video
 * screen, and the video result can mark the coursework video as completed. For a video link, the
 * class creates a new instance with kind 3 as the result callback. That way the launch and its
 * result work against the same composite.
 */
package app.feed.actions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.webui.JSVideoSourceData
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.components.articles.ArticleCompositeModel
import com.syrino.android.features.media.video.VideoManager

import java.io.Serializable

import timber.log.Timber

// kind selects the callback: 0 container click, 1 attachment click, 2 video link, other video result
class ArticleCompositeConsumer(
    private val composite: ArticleComposite,
    private val kind: Int
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(data: Any) {
        when (kind) {
            0 -> {
                // Container clicks are ignored while the post status is "processing"; any other
                // status opens the card.
                if (composite.postCard.postStatus != "processing") {
                    composite.onCardClicked()
                }
            }
            // Attachment clicks open the card with no status check.
            1 -> composite.onCardClicked()
            2 -> {
                val videoData = data as JSVideoSourceData
                Timber.d("Video Link Clicked: %s", videoData)
                val postCard = composite.postCard
                VideoManager.launchForResult(
                    MBApplication.getMainActivity(),
                    VideoSource.createFromCard(
                        if (postCard is CourseItemCard && postCard.hasCompletionCriteria("video")) {
                            composite.space
                        } else {
                            Network.current()
                        },
                        (composite.model as ArticleCompositeModel).cardModel,
                        videoData
                    ),
                    ArticleCompositeConsumer(composite, 3)
                )
            }
            else -> {
                // The result arrives wrapped in MNOptional. An empty value gives a null status,
                // which leaves the model untouched.
                val status = (data as MNOptional<*>).value as VideoStatus?
                if (status?.isComplete() == true) {
                    // This branch only ever sets the flag to true, and only for a complete status.
                    composite.courseworkComposite.model.videoCompleted = true
                    // The model is marked dirty right after the flag changes, and only when it
                    // does.
                    composite.courseworkComposite.model.markDirty()
                }
            }
        }
    }
}
