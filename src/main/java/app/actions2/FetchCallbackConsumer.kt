/*
 * Dispatches one of four follow-ups by kind. It can store fetched child comments under id, report
 * progress computed from a boxed grant, launch a coursework loader coroutine, or request a page of
 * nearby space members. Only kind 0 reads o; the other kinds act on the captured fields alone.
 */
package app.actions2

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.data.json.ListData
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import app.dispatch2.CompositeLoader
import app.members.callbacks.ListFetchConsumer
import app.text.IntConcat
import com.syrino.android.features.members.screens.MembersPageState
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import timber.log.Timber

// The meaning of target, callback and id depends on [kind].
class FetchCallbackConsumer(
    val target: Any?,
    val callback: Any?,
    val id: Long,
    val kind: Int
) : MNConsumer<Any?>, Serializable {

    /**
     * Same fields, with id and callback taken in swapped order.
     */
    constructor(target: Any?, id: Long, callback: Any?, kind: Int) : this(target, callback, id, kind)

    @Suppress("UNCHECKED_CAST")
    @Throws(Exception::class)
    override fun acceptThrows(o: Any?) {
        when (this.kind) {
            0 -> {
                val data = o as ListData<CommentData>
                Timber.d(IntConcat.wrap(data.size(), "Fetched ", " children comments"))
                (target as PostDetail).setChildComments(id, data)
                MNCallback.safeInvoke(callback as MNAction?)
            }
            1 -> {
                // The grant is read from the box at call time, so its latest value is used, and
                // the computed progress goes to target.
                val progress = ((callback as Ref.ObjectRef<*>).element as KalturaGrantData).computeOverallProgress(id)
                (target as MNConsumer<Any?>).accept(progress)
            }
            2 -> {
                val actionCard = target as ActionCardModel
                // The card is marked busy before the loader launches in the composite's
                // lifecycleScope, which cancels it when that lifecycle ends.
                actionCard.markBusy()
                val composite = callback as CourseworkComposite
                composite.lifecycleScope.launch(block = CompositeLoader(composite, id, actionCard, null))
            }
            else -> {
                val pageState = callback as MembersPageState
                // Requests the page held in pageState. Both result consumers wrap that same
                // pageState, with kinds 7 and 1.
                NetworkPresenter.getSpaceMembersNearYou(
                    target as SpaceMembersListFragment?,
                    id,
                    pageState.page,
                    10,
                    ListFetchConsumer(pageState, 7),
                    ListFetchConsumer(pageState, 1)
                )
            }
        }
    }
}
