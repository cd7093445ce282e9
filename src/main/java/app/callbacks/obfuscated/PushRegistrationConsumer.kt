/*
 * Handles a push registration outcome, with kind set by the order of constructor arguments. The
 * order (success, url) gives kind 0, which closes the loading dialog, reports true and opens url
 * in the browser. The order (url, success) gives kind 1, which clears the registering flag, passes
 * url to the failure handler and sends the error to success.
 */
package app.callbacks.obfuscated

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * [kind] 0 opens [url] in the browser; any other value reports a failed registration.
 */
class PushRegistrationConsumer : MNConsumer<Any?>, Serializable {
  @JvmField
  val kind: Int

  @JvmField
  val success: MNConsumer<Any>?

  @JvmField
  val url: String?

  constructor(success: MNConsumer<Any>?, url: String?) {
    kind = 0
    this.success = success
    this.url = url
  }

  override fun acceptThrows(data: Any?) {
    // Both kinds cast first, so kind 0 also needs a CommandError even though it never uses it.
    val commandError = data as CommandError
    when (kind) {
      0 -> {
        LoadingDialog.close()
        MNCallback.safeInvoke(success, true)
        AppUtil.launchBrowser(url)
      }
      else -> {
        RegistrationIntentService.isRegistering = false
        RegistrationIntentService.handleRegistrationFailure(url)
        MNCallback.safeInvoke(success, commandError)
      }
    }
  }

  constructor(url: String?, success: MNConsumer<Any>?) {
    kind = 1
    this.url = url
    this.success = success
  }
}
