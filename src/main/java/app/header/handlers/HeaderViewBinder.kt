/*
 * Binds one header subview from the component's DynamicTitleHeaderModel. The constructor's mode
 * selects which view type is expected and which model field it receives: a badge, the avatar, the
 * toolbar title, the expanded title or the title context. Each branch casts the incoming view, so
 * a view of another type throws ClassCastException. Every branch reads component.model at
 * invocation time rather than at construction.
 */
package app.header.handlers

import com.syrino.android.data.constants.Elevation
import com.syrino.android.extensions.alterPadding
import com.syrino.android.extensions.alterPaddingRes
import com.syrino.android.extensions.setElevation
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent
import com.syrino.android.ui.components.headers.DynamicTitleHeaderModel
import com.syrino.android.ui.views.AsyncShapeableImageView
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.CustomTextView

class HeaderViewBinder(
    private val component: DynamicTitleHeaderComponent,
    private val mode: Int
) : (Any?) -> Unit {
    override fun invoke(view: Any?) {
        when (mode) {
            0 -> {
                // Bottom badge
                (view as BadgeView).setBadgeModel((component.model as DynamicTitleHeaderModel).bottomBadge)
            }
            1 -> {
                // Top badge
                (view as BadgeView).setBadgeModel((component.model as DynamicTitleHeaderModel).topBadge)
            }
            2 -> {
                // Avatar
                val target = view as AsyncShapeableImageView
                target.load((component.model as DynamicTitleHeaderModel).avatarUrl)
                target.setElevation(Elevation.HIGH_ELEVATION)
            }
            3 -> {
                // Toolbar title (alpha 0)
                val frameTitle = view as CustomTextView
                frameTitle.setText((component.model as DynamicTitleHeaderModel).title)
                frameTitle.setTextColor(component.themeContext.textOnHeaderColor)
                // Starts hidden; HeaderOffsetListener later sets this alpha from the scroll ratio.
                frameTitle.alpha = 0f
            }
            4 -> {
                // Expanded title
                val expandedTitle = view as CustomTextView
                expandedTitle.setText((component.model as DynamicTitleHeaderModel).title)
                val model = component.model as DynamicTitleHeaderModel
                // When the model has a context line, the top padding is zeroed. Otherwise it is
                // set from a dimension resource.
                if (model.hasContext()) {
                    expandedTitle.alterPadding(top = 0)
                } else {
                    expandedTitle.alterPaddingRes(top = 2131166151)
                }
            }
            else -> {
                // Title context
                val dynamicTitleContext = view as CustomTextView
                dynamicTitleContext.setText((component.model as DynamicTitleHeaderModel).context.withUpperCase())
            }
        }
    }
}
