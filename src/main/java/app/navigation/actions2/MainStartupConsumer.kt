package app.navigation.actions2

import androidx.lifecycle.lifecycleScope
import app.chat2.DispatchLambda
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.reviews.AppReviewHelper
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.ui.screens.PlaceholderFragment
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.io.Serializable

/**
 * Behaviour depends on kind: 0 expects a PlaceholderFragment, any other value expects a Boolean.
 * Passing the wrong type throws ClassCastException.
 */
class MainStartupConsumer(
    val container: MainContainerFragment,
    val kind: Int,
) : MNConsumer<Any>, Serializable {

  override fun acceptThrows(o: Any) {
    when (kind) {
      // Loads the new user bundle once the strict privacy policy has been accepted, and asks for it until then
      0 -> {
        val placeholderFragment = o as PlaceholderFragment
        val mainActivity = MBApplication.getMainActivity()
        // Collected in the main activity's lifecycle scope, so every true emission triggers
        // another bundle load until that scope ends.
        User.current().hasAcceptedStrictPrivacyPolicy.onEach {
          if (it) {
            container.loadNewUserBundle(
              mainActivity,
              true,
              (DispatchLambda(container, placeholderFragment, 12) as () -> Unit)
            )
          } else if (!FragmentNavigator.isShowingFragment(StrictPrivacyPopup::class.java)) {
            // A member who has not consented yet is asked in the session's pop-up; the consent turns this true.
            FragmentNavigator.showFragment(StrictPrivacyPopup.create(StrictPrivacyPopup.Type.SESSION))
          }
        }.launchIn(mainActivity.lifecycleScope)
      }

      // Asks for an app review when no greeting popup was shown
      else -> {
        if (!(o as Boolean)) {
          val activity = container.activity
          if (activity != null) {
            AppReviewHelper.showPromptForReviewIfNecessary(activity)
          }
        }
      }
    }
  }
}
