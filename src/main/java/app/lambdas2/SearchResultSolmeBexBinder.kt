/*
 * Binds a SolmeBex to a search-result view. Selector 0 sets its subtitle as HTML on a text view,
 * and any other selector sets the light avatar URL.
 */
package app.lambdas2

import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.ui.views.AvatarView
import com.syrino.android.ui.views.CustomTextView

class SearchResultSolmeBexBinder(
    val space: SolmeBex,
    val selector: Int
) : (Any?) -> Unit {

    override fun invoke(view: Any?) {
        when (selector) {
            0 -> (view as CustomTextView).setTextAsHtml(space.subtitle)
            else -> (view as AvatarView).setAvatarUrl(space.lightAvatarUrl)
        }
    }
}
