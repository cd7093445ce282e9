/*
 * A callable whose mode decides what it does with an id and an untyped target. Mode 0 opens the
 * user's profile and closes the preview dialog. Mode 1 schedules an MNAction after a delay. Modes
 * 2 and 3 launch coroutines that navigate to a collection or fetch a person. Any other mode passes
 * the id to a function target.
 */
package profile.preview.ui

import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.profile.screens.FetchPersonLambda
import com.syrino.android.features.profile.screens.NavigateToCollectionCoroutine
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.profile.screens.YourProfileFragment
import com.syrino.android.features.profile.screens.preview.ProfilePreviewDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

class ProfilePreviewAction(
    val id: Long,
    val target: Any?,
    val mode: Int,
) : () -> Unit {
    /**
     * This constructor takes the same values with target first, and it stores them exactly as the
     * primary constructor does.
     */
    constructor(target: Any?, id: Long, mode: Int) : this(id, target, mode)

    override fun invoke() {
        when (mode) {
            0 -> {
                val dialog = target as ProfilePreviewDialog
                // The profile is shown before the preview dialog is dismissed, and it receives the
                // dialog's scrollTarget.
                ProfileFragment.createForUser(id, dialog.scrollTarget).show()
                dialog.dismiss()
            }
            1 -> {
                // In this mode the id is the delay value given to AppUtil.runAfterDelay.
                AppUtil.runAfterDelay(id, target as MNAction)
            }
            2 -> {
                (target as CoroutineScope).launch {
                    NavigateToCollectionCoroutine(id)
                }
            }
            3 -> {
                val fragment = target as YourProfileFragment
                fragment.lifecycleScope.launch {
                    FetchPersonLambda(fragment, id)
                }
            }
            else -> {
                (target as Function1<Long, Any?>).invoke(id)
            }
        }
    }
}
