/*
 * RecyclerView adapter for the table of contents that places up to two header rows before the
 * content items: an optional custom header and an optional progress card. Item count, view type
 * and bind position all apply the same header offsets, so these three methods must change
 * together. Each header row reuses one of the composite's header components, while each item row
 * gets a new item component that the composite's bind handler fills. Components render each time
 * their views attach to the window.
 */
package tableofcontents

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.extensions.inflater
import com.syrino.android.features.course.components.HeightManipulationLayoutListener
import com.syrino.android.features.course.components.TableOfContentItemComponent
import com.syrino.android.features.course.components.TableOfContentItemModel
import com.syrino.android.features.course.components.TableOfContentsComposite
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.todo.base.BaseComponent

class TableOfContentsAdapter(
    val component: TableOfContentsComposite
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Makes sure the height layout listener is added only to the first item view that is bound.
     */
    var listenerAttached = false

    override fun getItemCount(): Int {
        // Example: 10 items with both a custom header and the progress card gives 12 rows.
        var size = component.model.itemCount

        if (component.hasRecyclerHeader()) {
            size += 1
        }

        if (component.model.showCurrentProgress) {
            size += 1
        }

        return size
    }

    // The custom header comes first, then the progress card, then the items
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> if (component.hasRecyclerHeader()) CUSTOM_HEADER else {
                if (component.model.showCurrentProgress) PROGRESS_CARD_HEADER else ITEM
            }
            // Position 1 is the progress card only when the custom header is at position 0; with
            // only one header, position 1 is already an item.
            1 -> if (component.hasRecyclerHeader() && component.model.showCurrentProgress) PROGRESS_CARD_HEADER else ITEM
            else -> ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            PROGRESS_CARD_HEADER -> {
                val header: BaseComponent<*, *> = component.currentProgressComponent
                header.createView(parent.inflater, parent)
                ComponentViewHolder(header)
            }
            CUSTOM_HEADER -> {
                val header: BaseComponent<*, *> = component.headerComponent!!
                header.createView(parent.inflater, parent)
                ComponentViewHolder(header)
            }
            else -> {
                val item: BaseComponent<*, *> = TableOfContentItemComponent(TableOfContentItemModel())
                item.createView(parent.inflater, parent)
                ComponentViewHolder(item)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val componentHolder = holder as ComponentViewHolder<*>

        // Header rows are not bound here; they are populated only by onViewAttachedToWindow.
        if (getItemViewType(position) == ITEM) {
            val contentHolder =
                componentHolder.component as TableOfContentItemComponent

            if (listenerAttached.not()) {
                listenerAttached = true

                contentHolder.rootView.viewTreeObserver.addOnGlobalLayoutListener(
                    HeightManipulationLayoutListener(contentHolder)
                )
            }

            var adjustedPosition = position

            // Skips back past each header that is shown. With both headers, position 5 maps to
            // item index 3.
            if (component.hasRecyclerHeader()) adjustedPosition--
            if (component.model.showCurrentProgress) adjustedPosition--

            component.itemBindHandler?.accept(contentHolder, adjustedPosition)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        val componentHolder = holder as ComponentViewHolder<*>
        // This runs on every attach, so recycled rows are rendered again each time they scroll
        // back into view.
        componentHolder.component.renderAndPopulate()
        super.onViewAttachedToWindow(componentHolder)
    }

    companion object {
        const val CUSTOM_HEADER = 0
        const val PROGRESS_CARD_HEADER = 1
        const val ITEM = 2
    }
}
