package com.syrino.android.features.course.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One row of the legacy table of contents: a section, lesson, quiz or the overview. The driver
 * fills it for each adapter position (TableOfContentsDriver.bindItem) and sets the handlers; a
 * tap on the row runs the click handler, a tap on the chevron of a section the expand handler.
 */
class TableOfContentItemModel : BaseComponentModel<TableOfContentItemModel>()
{
    companion object
    {
        /** Plain rows on the screen background. */
        const val BACKGROUND_DEFAULT = 0

        /** Rows drawn on a card (about page, full outline popup). */
        const val BACKGROUND_CARD = 1
    }

    var contentData: CourseContentTinyData = CourseContentTinyData()
        private set
    var title: String = ""
        private set
    var isNested: Boolean = false
        private set
    var isCompleted: Boolean = false
        private set
    var isLocked: Boolean = false
        private set
    var isCurrent: Boolean = false
        private set
    var isExpandable: Boolean = false
        private set
    var isExpanded: Boolean = false
        private set
    var isLastItem: Boolean = false
        private set
    var removeBottomMargin: Boolean = false
        private set
    var backgroundStyle: Int = BACKGROUND_DEFAULT
        private set

    /** Height of the laid-out row in pixels; 0 until measured (HeightManipulationLayoutListener). */
    var measuredHeight: Int = 0

    @Transient
    private var expandItemClickListener: MNConsumer<TableOfContentItemModel>? = null

    fun setContentData(contentData: CourseContentTinyData): TableOfContentItemModel
    {
        this.contentData = contentData
        this.title = contentData.title
        this.isExpandable = contentData.isSection() && contentData.hasChildren()
        this.isExpanded = contentData.isExpanded()
        return this
    }

    fun setNested(nested: Boolean): TableOfContentItemModel = apply { isNested = nested }

    fun setCompleted(completed: Boolean): TableOfContentItemModel = apply { isCompleted = completed }

    fun setLocked(locked: Boolean): TableOfContentItemModel = apply { isLocked = locked }

    fun setCurrent(current: Boolean): TableOfContentItemModel = apply { isCurrent = current }

    fun setLastItem(last: Boolean): TableOfContentItemModel = apply { isLastItem = last }

    fun setRemoveBottomMargin(remove: Boolean): TableOfContentItemModel = apply { removeBottomMargin = remove }

    fun setBackgroundStyle(style: Int): TableOfContentItemModel = apply { backgroundStyle = style }

    fun setOnExpandItemClickListener(listener: MNConsumer<TableOfContentItemModel>?): TableOfContentItemModel
    {
        expandItemClickListener = listener
        return this
    }

    /** Runs the expand handler, or the click handler when the row has no expand handler. */
    fun signalExpandItemClickListener()
    {
        val listener = expandItemClickListener
        if (listener != null) listener.accept(this) else signalClick()
    }
}
