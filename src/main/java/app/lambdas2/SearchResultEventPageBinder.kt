/*
 * Fills one view of a search-result event page from its model. The selector chooses the view and
 * the field: 0 and 1 set badge titles from the name and the space name, 2 sets the body text, and
 * any other value loads the article image.
 */
package app.lambdas2

import com.google.android.material.imageview.ShapeableImageView
import com.syrino.android.extensions.load
import com.syrino.android.features.search.components.SearchResultEventPageComponent
import com.syrino.android.features.search.models.SearchResultEventPageModel
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.CustomTextView

class SearchResultEventPageBinder(
    val component: SearchResultEventPageComponent,
    val selector: Int
) : (Any?) -> Unit {

    /**
     * The model is cast on every call, so a model of another type, or a view that does not match
     * the selector, throws ClassCastException.
     */
    override fun invoke(view: Any?) {
        when (selector) {
            0 -> (view as BadgeView).setTitle((component.model as SearchResultEventPageModel).name)
            // The space name is resolved against the component.
            1 -> (view as BadgeView).setTitle((component.model as SearchResultEventPageModel).spaceName.get(component))
            2 -> (view as CustomTextView).setText((component.model as SearchResultEventPageModel).bodyText)
            else -> (view as ShapeableImageView).load((component.model as SearchResultEventPageModel).articleImageUrl)
        }
    }
}
