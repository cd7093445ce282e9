/*
 * Copies the external enabled flag into the mutable pager state on each call and logs the value
 * copied.
 */
package app.pager.drag

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.syrino.android.presenters.utils.LogSubsystem

internal fun PagerEnabledSyncEffect(
    isPagerEnabledState: MutableState<Boolean>,
    externalPagerEnabled: State<Boolean>
) {
    isPagerEnabledState.value = externalPagerEnabled.value
    LogSubsystem.MAIN_SCREEN_SCROLL.log("LaunchedEffect :: Aligning isPagerEnabledState.value to currentExternal: ${externalPagerEnabled.value}")
}
