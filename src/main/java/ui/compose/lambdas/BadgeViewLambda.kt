package ui.compose.lambdas

import android.content.Context
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.views.BadgeView

/**
 * Variant 0 creates a [BadgeView] for the given [Context] and shows [badgeModel] in it;
 * every other variant shows [badgeModel] in the given [BadgeView].
 */
class BadgeViewLambda(val badgeModel: BadgeModel?, val variant: Int) : (Any?) -> Any {

    override fun invoke(arg: Any?): Any {
        when (variant) {
            0 -> {
                // The cast throws ClassCastException when variant 0 is given anything but a
                // Context, including null.
                val context = arg as Context
                val view = BadgeView(context)
                view.setBadgeModel(badgeModel)
                return view
            }
            // Variants 1, 2 and the else branch behave identically; only variant 0 returns a new
            // view.
            1 -> {
                val view = arg as BadgeView
                view.setBadgeModel(badgeModel)
                // Returning Unit satisfies the Any return type for the update-only variants.
                return Unit
            }
            2 -> {
                val view = arg as BadgeView
                view.setBadgeModel(badgeModel)
                return Unit
            }
            else -> {
                val view = arg as BadgeView
                view.setBadgeModel(badgeModel)
                return Unit
            }
        }
    }
}
