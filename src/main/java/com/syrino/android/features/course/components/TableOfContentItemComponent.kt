/*
 * Builds a table-of-contents row in code, then styles and fills it from TableOfContentItemModel in
 * two passes. onRenderLayout sets the indentation, text style, background and bottom margin.
 * onPopulateView sets the title, status icon and chevron. The three child views are lateinit
 * fields assigned in createView, so both passes require createView to have run first. A tap on the
 * chevron is signalled back to the model.
 */
package com.syrino.android.features.course.components

import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.CustomTextView

/**
 * A row of the legacy table of contents (TableOfContentsAdapter): a status icon (done, locked,
 * quiz, video or lesson), the title, and for sections a chevron that expands or collapses the
 * lessons. Nested lessons are indented.
 */
class TableOfContentItemComponent(model: TableOfContentItemModel) :
    BaseComponent<TableOfContentItemComponent, TableOfContentItemModel>(model)
{
    /** The row's model, under the name the click dispatchers use. */
    val itemModel: TableOfContentItemModel
        get() = model

    /**
     * These are assigned only in createView; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var statusIcon: ImageView
    private lateinit var titleText: CustomTextView
    private lateinit var expandIcon: ImageView

    override fun getLayoutResource(): Int = R.layout.component_table_of_content_item

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    {
        val context = inflater.context
        val density = context.resources.displayMetrics.density
        // Converts dp to pixels, truncating the result: at density 2.75, dp(8) is 22.
        fun dp(value: Int) = (value * density).toInt()

        statusIcon = ImageView(context)
        titleText = CustomTextView(context)
        expandIcon = ImageView(context).apply {
            // The 8dp padding keeps the chevron inside its 36dp box while the whole box stays
            // tappable.
            setPadding(dp(8), dp(8), dp(8), dp(8))
            setOnClickListener { model.signalExpandItemClickListener() }
        }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            minimumHeight = dp(48)
            setPadding(dp(16), dp(8), dp(8), dp(8))
            // MarginLayoutParams are set here so that onRenderLayout's cast succeeds and can set
            // the bottom margin.
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(statusIcon, LinearLayout.LayoutParams(dp(20), dp(20)).apply { marginEnd = dp(12) })
            // Zero width with weight 1 lets the title take the space left between the 20dp icon
            // and the 36dp chevron.
            addView(titleText, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(expandIcon, LinearLayout.LayoutParams(dp(36), dp(36)))
        }
        attachRootView(root, inflater)
        return root
    }

    override fun onRenderLayout()
    {
        val density = viewContext.resources.displayMetrics.density
        // Nested lessons start at 40dp instead of 16dp. Only the start padding changes; the other
        // sides keep the values set in createView.
        val startPadding = ((if (model.isNested) 40 else 16) * density).toInt()
        rootView.setPaddingRelative(startPadding, rootView.paddingTop, rootView.paddingEnd, rootView.paddingBottom)

        // The text appearance is applied before the color and typeface so that those two override
        // what the style sets.
        titleText.setTextAppearance(R.style.MNText_B2_Normal)
        titleText.setTextColor(
            when
            {
                model.isLocked -> MNColor.textSecondaryColor
                else -> MNColor.textPrimaryColor
            }
        )
        // Current rows and sections are bold. Passing the current typeface keeps its family and
        // changes only the style.
        titleText.setTypeface(
            titleText.typeface,
            if (model.isCurrent || model.contentData.isSection()) Typeface.BOLD else Typeface.NORMAL
        )

        // Card-style rows get grey_7 or white through ifDarkLight. Other rows clear any
        // background, so a re-rendered row does not keep an earlier one.
        if (model.backgroundStyle == TableOfContentItemModel.BACKGROUND_CARD)
        {
            rootView.setBackgroundColor(ifDarkLight(MNColor.grey_7, MNColor.white).get(viewContext))
        }
        else
        {
            rootView.background = null
        }

        val params = rootView.layoutParams as? ViewGroup.MarginLayoutParams
        if (params != null)
        {
            // Rows are separated by a 1dp gap, which is 3px at density 3. Only the last row of a
            // model that asks for removeBottomMargin drops it.
            params.bottomMargin = if (model.isLastItem && model.removeBottomMargin) 0 else (1 * density).toInt()
            rootView.layoutParams = params
        }
    }

    override fun onPopulateView()
    {
        val data = model.contentData
        titleText.text = model.title

        // The first matching case wins: a completed lesson shows the checkmark even if it is also
        // locked or a quiz.
        val icon = when
        {
            model.isCompleted -> R.drawable.ic_circle_checkmark
            model.isLocked -> R.drawable.ic_lock_lesson
            data.isQuiz() -> R.drawable.ic_quiz_24
            data.isVideo() -> R.drawable.ic_circular_play_24
            // Sections get 0, meaning no icon, and the view is hidden instead.
            data.isSection() -> 0
            else -> R.drawable.ic_check_placeholder
        }
        statusIcon.visibility = if (icon == 0) View.GONE else View.VISIBLE
        // The image is set only for a non-zero icon, because 0 is not a drawable resource.
        if (icon != 0) statusIcon.setImageResource(icon)

        expandIcon.visibility = if (model.isExpandable) View.VISIBLE else View.GONE
        // Only expandable rows show the chevron: it points up when the row is expanded and down
        // when it is collapsed.
        if (model.isExpandable)
        {
            expandIcon.setImageResource(
                if (model.isExpanded) R.drawable.ic_accordion_chevron_up_16 else R.drawable.ic_accordion_chevron_down_16
            )
        }
    }
}
