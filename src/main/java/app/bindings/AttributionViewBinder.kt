/*
 * Fills one view of an attribution layout from the component's model, and the fixed index given at
 * construction chooses which view. Each call casts its argument to the view type that index
 * expects. Image slots load a path built by the component, set low elevation and then update the
 * border width.
 */
package app.bindings

import android.widget.FrameLayout
import com.syrino.android.data.constants.Elevation
import com.syrino.android.extensions.setElevation
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.ui.views.AsyncShapeableImageView
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.CustomTextView

/**
 * The binder is a plain (Any) -> Unit function, so the caller passes a view and the index decides
 * how it is bound.
 */
class AttributionViewBinder(
    private val component: AttributionComponent,
    private val index: Int
) : (Any) -> Unit {
    // index selects which attribution view this binder fills in
    override operator fun invoke(args: Any) {
        // The model is read at each call rather than at construction.
        val model = component.model
        when (index) {
            0 -> {
                // The cast throws ClassCastException if the passed view is not the type this index
                // expects.
                val view = args as AsyncShapeableImageView
                view.load(component.buildImagePath(model.thirdImageUrl))
                view.setElevation(Elevation.LOW_ELEVATION)
                component.updateBorderWidth(view)
            }
            1 -> {
                val view = args as BadgeView
                view.setBadgeModel(model.badge)
            }
            2 -> {
                val view = args as CustomTextView
                view.text = model.titleText
            }
            3 -> {
                val view = args as CustomTextView
                view.setAllCaps(model.isSubtitleAllCaps)
                view.text = model.subTitleText
            }
            4 -> {
                val view = args as CustomTextView
                view.text = model.tagText
            }
            // This slot ignores args and writes to the component's own binding instead.
            5 -> component.binding.milestoneEmojiTextview.text = model.memberMilestoneEmoji
            6 -> {
                val view = args as AsyncShapeableImageView
                view.load(component.buildImagePath(model.imageUrl))
                view.setElevation(Elevation.LOW_ELEVATION)
                component.updateBorderWidth(view)
            }
            else -> {
                // Any index outside 0 to 6, negative ones included, lands here and binds the
                // second image.
                val view = args as AsyncShapeableImageView
                view.load(component.buildImagePath(model.secondImageUrl))
                view.setElevation(Elevation.LOW_ELEVATION)
                component.updateBorderWidth(view)
            }
        }
    }
}
