package fragmentcallbacks

import android.os.Bundle
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.extensions.withSpaceId
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.legacy.BroadcastUtil
import java.io.Serializable

/**
 * The server has the table of contents marked as seen: the space's new-coursework flag is cleared
 * and listeners of coursework activity in that space are told (as TableOfContentsAction kind 0
 * does for the view model).
 */
class FragmentSeenCallback(
    val fragment: TableOfContentsFragment,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        fragment.space.courseFeature.clearHasNewCourseworkFlag()
        BroadcastUtil.sendLocalBroadcast(
            "event:data:coursework_activity",
            Bundle().withSpaceId(fragment.space.id)
        )
    }
}
