/*
 * Serves the share-location screen: kind 0 skips sharing, and any other kind reports a failed
 * location update.
 */
package app.dispatch4

class LocationShareConsumer(
    val model: com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragmentModel,
    val kind: Int
) : com.syrino.android.app.callbacks.MNConsumer<Any?>,
    java.io.Serializable {
    override fun acceptThrows(data: Any?) {
        when (this.kind) {
            0 -> {
                timber.log.Timber.d("Skip Location Sharing")
                // Skipping goes ahead only while the footer model exists. With a null footer the
                // tap does nothing: location is not disabled and the screen does not advance.
                if (this.model.footerModel != null) {
                    com.syrino.android.app.utils.LocationTracker.enableLocation(false)
                    this.model.goForward()
                }
            }
            else -> {
                // Non-zero kinds require data to be a CommandError. Its message is logged before
                // the error dialog is shown for the fixed string resource.
                timber.log.Timber.e(
                    "Update User Location Error: %s",
                    (data as com.syrino.android.app.network.CommandError).message
                )
                com.syrino.android.ui.utils.DialogUtil.showError(2131886676)
            }
        }
    }
}
