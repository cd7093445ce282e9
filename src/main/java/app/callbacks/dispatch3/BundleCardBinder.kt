/*
 * Fills one part of a bundle card from the component's model, with the selector choosing the part
 * and the type the incoming view is cast to. The header and badge cases write to views from the
 * component's binding instead of the passed view. The button case also checks the current user's
 * pending bundles to choose its style.
 */
package app.callbacks.dispatch3

import android.widget.FrameLayout
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.setLayoutParamsWeight
import com.syrino.android.extensions.visible
import com.syrino.android.features.payments.components.BundleCardComponent
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.ButtonView
import com.syrino.android.ui.views.CustomTextView

/**
 * Binds one part of a bundle card (header, sales pitch, primary button or purchased badge), chosen by [selector].
 */
public class BundleCardBinder(
  val component: BundleCardComponent,
  val selector: Int,
) : (Any) -> kotlin.Unit {

  override fun invoke(it: Any) {
    when (selector) {
      0    -> {
        val it = it as FrameLayout
        // The play button is visible only when the model has a header video, but the header image
        // below is loaded in every case.
        component.binding.playButton.visible(component.model.hasHeaderVideo())

        // The requested image size comes from the image's layout params, so it matches whatever
        // width and height the layout declares, with crop scaling.
        component.binding.image.load(
          ImgUtil.generateImagePath(
            component.model.headerImage,
            component.binding.image.layoutParams.width,
            component.binding.image.layoutParams.height,
            ImageScale.CROP
          )
        )
      }
      1    -> {
        val it = it as CustomTextView
        it.text = component.model.salesPitch
        // With a header the pitch is capped at two lines; without one, Integer.MAX_VALUE leaves it
        // effectively uncapped.
        it.maxLines = if (component.model.hasHeader()) 2 else Integer.MAX_VALUE
      }
      2    -> {
        val it = it as ButtonView
        it.text = component.model.primaryButtonText

        // The weight is 0 when the model allows digital plan purchases and 1 otherwise.
        if (component.model.canPurchaseDigitalPlans) it.setLayoutParamsWeight(0f)
        else it.setLayoutParamsWeight(1f)

        // A pending bundle with this id gets the outline style; otherwise the button is filled.
        if (User.current().hasPendingBundle(component.model.bundleId)) {
          it.buttonFromStyle = LegacyButtonStyle.OUTLINE_INTERMEDIATE
        } else {
          it.buttonFromStyle = LegacyButtonStyle.FILL_INTERMEDIATE
        }
      }
      else -> {
        val it = it as BadgeView
        // The badge model goes to the binding's purchasedBadge, not to the BadgeView passed in.
        component.binding.purchasedBadge.setBadgeModel(component.model.purchasedBadge)
      }
    }
  }
}
