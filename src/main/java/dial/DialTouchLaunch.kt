@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package dial

import androidx.compose.material3.ClockDialNode
import androidx.compose.material3.onTap
import androidx.compose.ui.geometry.Offset
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The work launched for a tap on the clock dial: moves the selection to the tapped point [position]
 * (a packed Offset).
 */
internal class DialTouchLaunch(
    private val node: ClockDialNode,
    private val position: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val offset = Offset(position)
        node.state.onTap(offset.x, offset.y, node.maxDist, node.autoSwitchToMinute, node.center)
    }
}
