/*
 * Shows a list of selectable categories. Each row has a checked or unchecked icon, and a selected
 * custom category also gets an edit box and a count of characters left. A tap toggles isSelected
 * on the category object itself and rebinds that row. Typing writes the text back into
 * category.value and reports the trimmed length through onUpdateNextButton. The text watcher and
 * focus listener attached in onBindViewHolder are removed again in onViewRecycled.
 * scrollIfCaretOnLastLine scrolls the passed-in view while the user types.
 */
package com.syrino.android.features.onboarding.external.screens

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.SelectableCategory
import com.syrino.android.databinding.SelectableCategoryItemBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible

/**
 * categories is the caller's list, kept by reference, so setItems empties and refills that same
 * list.
 */
class ExternalNetworkCategoryAdapter(
    private val categories: MutableList<SelectableCategory>,
    private val customHint: String,
    val onUpdateNextButton: MNConsumer<Int>,
    private val view: View,
) : RecyclerView.Adapter<ExternalNetworkCategoryViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ExternalNetworkCategoryViewHolder {
        val binding = SelectableCategoryItemBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        // Only the root view is passed on; the holder finds its child views itself.
        return ExternalNetworkCategoryViewHolder(binding.root)
    }

    override fun onBindViewHolder(
        holder: ExternalNetworkCategoryViewHolder,
        position: Int,
    ) {
        val category = categories[position]
        // The first item gets a larger top margin, the last item a larger bottom margin
        val topMargin: Int
        val bottomMargin: Int
        // The branches are checked in order. With a single item, position 0 matches first, so that
        // item gets the first-item margins, not the last-item ones.
        when (position) {
            0 -> {
                topMargin = 2131166397
                bottomMargin = 2131166140
            }
            categories.size - 1 -> {
                topMargin = 2131166140
                bottomMargin = 2131166397
            }
            else -> {
                topMargin = 2131166140
                bottomMargin = 2131166140
            }
        }
        holder.itemView.setMarginsRes(2131166140, topMargin, 2131166140, bottomMargin)

        if (category.isSelected) {
            holder.selectImageView.visible()
            holder.unselectImageView.gone()
            if (category.isCustom) {
                holder.customEditText.apply {
                    visible()
                    setText(category.value)
                    hint = customHint
                    setMaxLength(MAX_CUSTOM_CATEGORY_LENGTH)
                }
                holder.remainingCharCountTextView.apply {
                    visible()
                    // The counter at bind uses the trimmed text. With the limit of 150 and the
                    // text "  art ", the trimmed length is 3, so the counter shows 147.
                    text = (MAX_CUSTOM_CATEGORY_LENGTH - holder.customEditText.trimmedText.length).toString()
                }

                // The watcher is kept on the holder so onViewRecycled can remove it. Its lambda
                // captures this category, so a watcher left attached after reuse would write into
                // the wrong item.
                holder.textWatcher = holder.customEditText.addAfterTextChangedWatcher {
                    val text = holder.customEditText.getText().toString()
                    // A holder with no adapter position reports 0 and skips writing the value and
                    // the counter.
                    onUpdateNextButton.accept(
                        if (holder.adapterPosition != RecyclerView.NO_POSITION) text.trim().length else 0
                    )

                    if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                        category.value = text
                        // This counter uses the trimmed length, like the one set at bind.
                        holder.remainingCharCountTextView.text = (MAX_CUSTOM_CATEGORY_LENGTH - text.trim().length).toString()
                    }
                }

                // Focus first scrolls the outer view down. Only after that does a click on the
                // edit text start checking the caret line.
                holder.customEditText.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
                    if (hasFocus) {
                        view.scrollBy(0, 1000)
                        holder.customEditText.setOnClickListener {
                            scrollIfCaretOnLastLine(holder)
                        }
                    }
                }
            } else {
                holder.customEditText.gone()
                holder.remainingCharCountTextView.gone()
            }
        } else {
            // An unselected row hides the edit box and the counter even for a custom category, so
            // custom text is shown only while the row is selected.
            holder.unselectImageView.visible()
            holder.selectImageView.gone()
            holder.customEditText.gone()
            holder.remainingCharCountTextView.gone()
            ColorPainter.paint(holder.unselectImageView, ifDarkLight(2131100697, 2131100642))
        }

        holder.descriptionTextView.text = category.title
        // The listener flips isSelected and asks for this position to be rebound, which runs
        // onBindViewHolder again and switches the icons and the edit box.
        holder.itemView.setOnClickListener {
            category.isSelected = !category.isSelected
            notifyItemChanged(position)

            // When a custom category turns on, the next button gets the current trimmed length
            // right away, because the watcher reports only on later typing.
            if (category.isCustom && category.isSelected) {
                onUpdateNextButton.accept(holder.customEditText.trimmedText.length)
            }
        }
    }

    override fun getItemCount(): Int = categories.size

    override fun onViewRecycled(holder: ExternalNetworkCategoryViewHolder) {
        // Clearing both listeners here keeps a reused holder from updating the category it was
        // bound to before.
        holder.textWatcher?.let {
            holder.customEditText.removeTextChangedListener(it)
        }
        holder.customEditText.onFocusChangeListener = null
        holder.textWatcher = null
        super.onViewRecycled(holder)
    }

    fun setItems(items: List<SelectableCategory>) {
        categories.clear()
        categories.addAll(items)
        // Every row is rebound after the list is replaced.
        notifyDataSetChanged()
    }

    // Keeps the edit text above the keyboard while the caret is on its last line
    fun scrollIfCaretOnLastLine(holder: ExternalNetworkCategoryViewHolder) {
        if (holder.customEditText.layout.getLineForOffset(holder.customEditText.selectionStart) == holder.customEditText.layout.lineCount - 1) {
            view.scrollBy(0, 1000)
        }
    }

    companion object {
        /**
         * This limit is used both for setMaxLength and for the remaining-count text.
         */
        private const val MAX_CUSTOM_CATEGORY_LENGTH = 150
    }
}
