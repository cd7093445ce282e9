/*
 * Runs one of several no-argument actions on a shared MutableState, chosen by variant. The actions
 * are calling a stored card click listener, setting or flipping a Boolean, stepping course
 * progress, or setting a flag before a refresh.
 */
package app.bindings

import androidx.compose.runtime.MutableState
import app.course.tableofcontents.TableOfContentsStateUpdater
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.course.compose.models.CourseProgressModel
import com.syrino.android.features.notifications.NotificationManager

/**
 * Several no-argument callbacks acting on one state; [variant] selects which one runs.
 */
class StateToggleAction(state: MutableState<*>, val variant: Int) : () -> Unit {
    /**
     * The state is viewed as MutableState<Any?> so every branch can write to it, and each branch
     * casts the value to the type it needs.
     */
    @Suppress("UNCHECKED_CAST")
    val state: MutableState<Any?> = state as MutableState<Any?>

    override fun invoke() {
        when (variant) {
            0 -> (state.value as InternalComponentState).cardClickListener.invoke()
            1 -> state.value = true
            2 -> state.value = false
            // Variants 3, 4, 5 and any unmatched number all flip the Boolean, so true becomes
            // false.
            3 -> state.value = !(state.value as Boolean)
            4 -> state.value = !(state.value as Boolean)
            5 -> state.value = !(state.value as Boolean)
            6 -> {
                val progressModel = state.value as CourseProgressModel
                // Progress rises by 0.1 per call and is clamped at 1.0, so 0.95 becomes 1.0 and
                // stays there.
                state.value = progressModel.copy(progress = (progressModel.progress + 0.1f).coerceAtMost(1.0f))
            }
            7 -> {
                // The flag is set before the refresh starts. Completion goes to
                // TableOfContentsStateUpdater variant 2 with this state.
                state.value = true
                NotificationManager.refresh(TableOfContentsStateUpdater(state, 2))
            }
            8 -> {
                state.value = true
                Conversations.refresh(TableOfContentsStateUpdater(state, 5))
            }
            else -> state.value = !(state.value as Boolean)
        }
    }
}
