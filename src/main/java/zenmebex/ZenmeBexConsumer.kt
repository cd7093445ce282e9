/*
 * Reacts to integer events from a prompt-set carousel component, and the action code fixed at
 * construction picks between scroll handling and removal handling.
 */
@file:Suppress("EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package zenmebex

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.constants.ScrollDirection
import com.syrino.android.features.feed.cards.prompt.profile.ZenmeBexSetContainerComponent
import com.syrino.android.features.feed.models.Feed

import java.io.Serializable

class ZenmeBexConsumer(
    val component: ZenmeBexSetContainerComponent,
    val action: Int
) : MNConsumer<Int>, Serializable {

    // Action 0 handles scroll direction changes; any other action handles removal of the prompt at the given position
    override fun acceptThrows(value: Int) {
        when (action) {
            0 -> {
                if (ScrollDirection.isHorizontal(value)) {
                    // Only horizontal directions switch host scroll interception off; any other
                    // value leaves it unchanged.
                    component.model.feedHost.toggleHostScrollIntercept(false)
                }
            }
            else -> {
                // If the adapter already reports no items, the whole card is removed from the feed
                // instead of notifying the removal of the item at the given position.
                if (component.adapter.itemCount == 0) {
                    Feed.removeCard(component.model.cardModel)
                } else {
                    component.adapter.notifyItemRemoved(value)
                }
            }
        }
    }
}
