/*
 * Reacts to a newly created post. For a non-draft, it clears filters and sorting on single-page
 * space feed instances of the current network and, if different, of the post's space. Each
 * instance that was actually cleared is marked stale, and the post's card is stored directly only
 * when none was. A toast follows for status "posted", and onDone runs at the end for drafts and
 * non-drafts alike.
 */
package app.feed.actions2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.PostData
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.models.utils.ToastUtil
import java.io.Serializable

class PostCreatedConsumer(val draft: Boolean, val spaceId: Long, val onDone: MNAction) : MNConsumer<Any?>, Serializable
{
    override fun acceptThrows(postDataObject: Any?)
    {
        val postData = postDataObject as PostData
        if (!draft)
        {
            // Shared by both loops; one cleared instance anywhere is enough to skip storing the
            // card below.
            var singlePageInstanceCleared = false
            Feed.getSinglePageInstances(Network.current().id, -1L).forEach { feedInstance ->
                (feedInstance.query as? SpaceFeedQuery)?.let { query ->
                    if (query.clearFiltersAndSorting())
                    {
                        feedInstance.signalCollectionStale()
                        singlePageInstanceCleared = true
                    }
                }
            }

            // Skipped when the post's space is the current network, so the same instances are not
            // walked twice.
            if (Network.current().id != spaceId)
            {
                Feed.getSinglePageInstances(spaceId, -1L).forEach { feedInstance ->
                    (feedInstance.query as? SpaceFeedQuery)?.let { query ->
                        if (query.clearFiltersAndSorting())
                        {
                            feedInstance.signalCollectionStale()
                            singlePageInstanceCleared = true
                        }
                    }
                }
            }

            // The second argument true is passed to storeCard along with a card built from the
            // PostData.
            if (!singlePageInstanceCleared)
                Feed.storeCard(FeedCard.createFromPostData(postData), true)
        }

        // Drafts and any status other than exactly "posted" get no toast.
        if (!draft && postData.status == "posted")
        {
            ToastUtil.showDefault(2131887972)
        }
        onDone.run()
    }
}
