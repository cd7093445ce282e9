/*
 * Draws the body of a small confirmation dialog that asks whether to unfollow the person, using
 * SmallDialogScope as the receiver.
 */
package app.profile

import androidx.compose.runtime.Composable

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.Person
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel
import com.syrino.android.ui.dialogs.compose.SecondGutterStyle
import com.syrino.android.ui.dialogs.compose.SmallDialogScope

internal class UnfollowDialogContent(
    private val model: ProfileFragmentModel,
    private val person: Person,
) {
    @Composable
    operator fun SmallDialogScope.invoke() {
        Title(MNString.fromStringRes(R.string.sure_you_want_to_unfollow, person.firstName))

        // The cancel action is an empty lambda. The confirm action, styled as a warning, runs
        // ProfileFollowCallback kind 8 for this person and model.
        GutterActions(
            MNString.fromStringRes(R.string.gutter_cancel),
            {},
            true,
            MNString.fromStringRes(R.string.hide_content_warning_confirm),
            (ProfileFollowCallback(8, person, model) as () -> Unit),
            SecondGutterStyle.Warning,
            true,
        )
    }
}
