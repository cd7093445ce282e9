/*
 * Runs a stored action as a callback, choosing its branch by which; every branch runs the action,
 * and a few first cast or use the callback value.
 */
package app.consumers2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SavedPostsData
import com.syrino.android.data.models.User
import java.io.Serializable

class ActionConsumer (private val which: Int, private val runnable: MNAction) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(t: Any) {
        when (which) {
            0, 1 -> runnable.run()
            2 -> runnable.run()
            3 -> {
                // The cast only checks the type: a value that is not CommentData throws
                // ClassCastException before the action runs.
                t as CommentData
                runnable.run()
            }
            4 -> runnable.run()
            5 -> runnable.run()
            6 -> runnable.run()
            7 -> runnable.run()
            8 -> runnable.run()
            9 -> runnable.run()
            10 -> runnable.run()
            11 -> runnable.run()
            12 -> runnable.run()
            13 -> runnable.run()
            14 -> runnable.run()
            15 -> runnable.run()
            16 -> runnable.run()
            17 -> runnable.run()
            18 -> {
                kotlin.run {
                    t as ListData<Any?>
                    runnable.run()
                    // This return leaves acceptThrows itself, since kotlin.run is inline, so the
                    // call ends just as it would by falling through.
                    return
                }
            }

            19 -> runnable.run()
            20 -> runnable.run()
            21 -> runnable.run()
            22 -> runnable.run()
            23 -> runnable.run()
            24 -> runnable.run()
            25 -> runnable.run()
            26 -> runnable.run()
            27 -> {
                // Branch 27 first copies the saved post IDs into the current user; a value that is
                // not SavedPostsData throws before the action runs.
                User.current().setSavedPosts(
                    (t as SavedPostsData).savedPostIds
                )
                runnable.run()
            }

            else -> runnable.run()
        }
    }
}
