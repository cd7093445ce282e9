package transitions

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith

/**
 * Transition of an animated points count (kind 11): a larger number slides in from below and
 * pushes the old one up, a smaller one slides in from above; both fade. The states are the counts
 * as text.
 */
class ContentTransitions(private val kind: Int) : (AnimatedContentTransitionScope<String>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<String>): ContentTransform {
        val increasing = (scope.targetState.toIntOrNull() ?: 0) > (scope.initialState.toIntOrNull() ?: 0)
        val transform = if (increasing) {
            (slideInVertically { height -> height } + fadeIn()) togetherWith
                (slideOutVertically { height -> -height } + fadeOut())
        } else {
            (slideInVertically { height -> -height } + fadeIn()) togetherWith
                (slideOutVertically { height -> height } + fadeOut())
        }
        return with(scope) { transform using SizeTransform(clip = false) }
    }
}
