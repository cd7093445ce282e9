package com.syrino.android.features.media.progress

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of [ProgressBarComponent]. [tickHandler] is an interval in milliseconds and the action run
 * at that interval while the bar is shown, e.g. to advance an estimated progress.
 */
class ProgressBarModel : BaseComponentModel<ProgressBarModel>() {
    var currentProgress: Int = 0
        @JvmName("assignCurrentProgress") set(value) {
            field = value.coerceIn(0, 100)
            markPropertyChanged("current_progress")
        }

    var tickHandler: Pair<Long, MNAction>? = null
        @JvmName("assignTickHandler") set(value) {
            field = value
            markPropertyChanged("tick_handler")
        }

    var progressColor: MNColor = MNColor.iconSuccessColor
        @JvmName("assignProgressColor") set

    /** [MNColor.EMPTY] leaves the bar's own track drawable. */
    var backgroundColor: MNColor = MNColor.EMPTY

    val hasBackgroundColor: Boolean
        get() = backgroundColor != MNColor.EMPTY

    fun setCurrentProgress(progress: Int): ProgressBarModel = apply { currentProgress = progress }

    fun setProgressColor(color: MNColor): ProgressBarModel = apply { progressColor = color }

    /**
     * Runs [handler]'s action every [Pair.first] ms while the bar is shown; null stops it. The action takes no
     * arguments, or two: the bar's current progress and its maximum (100). (One function for both forms: two
     * overloads would make `300L to { .. }` ambiguous.)
     */
    @Suppress("UNCHECKED_CAST")
    fun setTickHandler(handler: Pair<Long, Function<*>>?): ProgressBarModel = apply {
        tickHandler = handler?.let { (interval, action) ->
            interval to when (action) {
                is Function2<*, *, *> -> MNAction { (action as (Int, Int) -> Any?)(currentProgress, 100) }
                else -> MNAction { (action as () -> Any?)() }
            }
        }
    }
}
