package app.lambdas2

import com.syrino.android.data.json.TypeData
import com.syrino.android.ui.views.BadgeView

/**
 * Sets the type's name as the title of a search result [BadgeView].
 */
class SearchResultBadgeBinder(
    val type: TypeData,
    val caseIndex: Int
) : (BadgeView) -> Unit {

    /**
     * Every index currently sets the same title, so caseIndex does not change the result.
     */
    override fun invoke(view: BadgeView) = when (caseIndex) {
        0 -> view.setTitle(type.name)
        1 -> view.setTitle(type.name)
        2 -> view.setTitle(type.name)
        3 -> view.setTitle(type.name)
        4 -> view.setTitle(type.name)
        5 -> view.setTitle(type.name)
        else -> view.setTitle(type.name)
    }
}
