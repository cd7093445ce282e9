/*
 * Holds the display settings and reset callbacks for a table-of-contents component, and starts
 * deleting a course's progress. Each setter stores one value and returns the same instance, so
 * calls can be chained. The public fields have private setters, so only these methods change them.
 * Deletion marks the model busy before it launches work on the scope given at construction.
 */
package com.syrino.android.features.course.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.course.services.CourseProgressService
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tableofcontents.deleteProgressCoroutine

/**
 * Passes itself as BaseComponentModel's type argument; cancelling scope also cancels any deletion
 * still running in it.
 */
class TableOfContentsModel(
    internal val courseProgressService: CourseProgressService,
    private val scope: CoroutineScope
) : BaseComponentModel<TableOfContentsModel>() {

    /**
     * These flags default to false, except showCurrentProgress and useSwipeRefreshLayout, which
     * default to true.
     */
    var itemCount: Int = 0
        private set
    var showSeeMore : Boolean = false
        private set
    var forceHeightRecalculation : Boolean = false
        private set
    /**
     * Null until its setter runs; both setters take only non-null handlers, so once a handler is
     * set they cannot clear it.
     */
    internal var onResetContentHandler: MNAction? = null
    internal var onResetContentErrorHandler: MNConsumer<CommandError>? = null
    var showCurrentProgress : Boolean = true
        private set
    var useSwipeRefreshLayout : Boolean = true
        private set

    /**
     * Returns before the deletion runs, because the work is only launched on scope.
     */
    fun deleteCourseProgress(courseId: Long) {
        // Runs before launch so the model is already busy when the coroutine starts.
        markBusy()
        scope.launch {
            // Either handler may be unset; see tableofcontents.deleteProgressCoroutine.
            deleteProgressCoroutine(courseId)
        }
    }

    fun setForceHeightRecalculation(forceHeightRecalculation: Boolean): TableOfContentsModel {
        this.forceHeightRecalculation = forceHeightRecalculation
        return this
    }

    fun setItemCount(itemCount: Int): TableOfContentsModel {
        this.itemCount = itemCount
        return this
    }

    fun setOnResetContentErrorHandler(
        onResetContentErrorHandler: MNConsumer<CommandError>
    ): TableOfContentsModel {
        this.onResetContentErrorHandler = onResetContentErrorHandler
        return this
    }

    fun setOnResetContentHandler(onResetContentHandler: MNAction): TableOfContentsModel {
        this.onResetContentHandler = onResetContentHandler
        return this
    }

    fun setShowCurrentProgress(show: Boolean): TableOfContentsModel {
        showCurrentProgress = show
        return this
    }

    fun setShowSeeMore(showSeeMore: Boolean): TableOfContentsModel {
        this.showSeeMore = showSeeMore
        return this
    }

    /**
     * Writes useSwipeRefreshLayout, whose name differs from this setter's.
     */
    fun setSwipeToRefreshEnabled(enabled: Boolean): TableOfContentsModel {
        useSwipeRefreshLayout = enabled
        return this
    }
}
