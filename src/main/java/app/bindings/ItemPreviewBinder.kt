/*
 * Binds one part of an item preview card from its model onto a view passed as Any, and kind
 * selects both the view type and the model field. Kinds 0 and 1 put the title or info text into a
 * CustomTextView and apply the model's strikethrough and alpha. Kind 2 sets an IndicatorView count
 * and kind 3 tints an ImageView with the side bar colour. Kind 4 sets the info badge, and any
 * higher kind sets the membership badge.
 */
package app.bindings

import com.syrino.android.extensions.ColorPainter
import com.syrino.android.features.content.shared.ItemPreviewCardModel
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.IndicatorView
import android.widget.ImageView

class ItemPreviewBinder(val model: ItemPreviewCardModel,
                        val kind: Int) : Function1<Any, Unit> {

    override fun invoke(target: Any) {
        when (kind) {
            0 -> {
                (target as CustomTextView).setText(model.title)
                // The cast on the line above smart-casts target to CustomTextView, so no second
                // cast is needed here.
                target.toggleStrikethrough(model.shouldStrikethrough)
                target.alpha = model.alphaFactor
            }
            1 -> {
                (target as CustomTextView).setText(model.infoText)
                target.toggleStrikethrough(model.shouldStrikethrough)
                target.alpha = model.alphaFactor
            }
            2 -> {
                target as IndicatorView
                // With no indicator number, the view's existing count is left as it is.
                if (model.hasIndicatorNumber()) {
                    target.setCount(model.indicatorNumber)
                }
            }
            3 -> {
                ColorPainter.paintColor(target as ImageView, model.sideBarColor)
            }
            4 -> {
                (target as BadgeView).setBadgeModel(model.infoBadge)
            }
            else -> {
                (target as BadgeView).setBadgeModel(model.membershipBadge)
            }
        }
    }
}
