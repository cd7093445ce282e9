package callbacks

import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import solmebex.ButtonModelCallback
import java.io.Serializable

/** The settings screen's log-out button (kind 9): signs the user out, busy until that is done. */
class FragmentClickHandler(
    val fragment: SettingsRootFragment,
    val kind: Int
) : (ButtonModel) -> Unit, Serializable {
    override fun invoke(button: ButtonModel) {
        button.markBusy()
        App.signOut(fragment, ButtonModelCallback(button, 9))
    }
}
