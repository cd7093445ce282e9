/*
 * Reacts to price breakdown events for a driver, with the selector deciding how the argument is
 * cast and what happens. Selector 0 passes the driver's plan data to its confirm listener, and
 * selector 1 opens a product list popup for the bundle and plan. Any other selector treats the
 * argument as a failed command and resets the tax state.
 */
package app.callbacks.dispatch3

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.TaxData
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.screens.ProductListPopup
import timber.log.Timber
import java.io.Serializable

/**
 * Driver reactions: confirm click (selector 0), see-more click (selector 1), or a failed tax calculation.
 */
public class PriceBreakdownActions(
  val driver: PriceBreakdownDriver,
  val selector: Int,
) : MNConsumer<Any>, Serializable {
  override fun acceptThrows(param: Any) {
    when (selector) {
      0    -> {
        val it = param as PriceBreakdownComposite
        Timber.d("Confirm Button Clicked")
        // The clicked composite is not passed on; the listener receives the plan data from the
        // driver's payload.
        MNCallback.safeInvoke(driver.confirmClickListener, driver.payload.planData)
      }
      1    -> {
        val it = param as PriceBreakdownComposite
        Timber.d("See More Button Clicked")
        FragmentNavigator.showFragment(ProductListPopup.forBundle(driver.payload.bundleData, driver.payload.planData))
      }
      else -> {
        val it = param as CommandError
        // On failure the tax data is reset to TaxData.EMPTY so no earlier result remains, and the
        // calculating flag is set to false.
        driver.payload.taxData = TaxData.EMPTY
        driver.setIsTaxBeingCalculated(false)
      }
    }
  }
}
