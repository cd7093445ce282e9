/*
 * Binds the views of a NavigationButtonComponent from its model, with kind selecting the view, and
 * each kind casts its argument to the view it fills, throwing on any other type. Kind 0 handles
 * the container: it toggles three child views and gives each one a new binder of kind 4, 5 or 6 to
 * fill that child.
 */
package app.ui.lambdas

import android.widget.FrameLayout
import android.widget.ImageView
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.IndicatorView
import com.syrino.android.ui.views.StackedAvatarView

class NavigationButtonBinder(
    private val component: NavigationButtonComponent,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(p0: Any?) {
        when (kind) {
            0 -> {
                p0 as FrameLayout
                component.binding.avatars.toggleVisibilityWithAction(
                    component.model.hasAvatars(),
                    NavigationButtonBinder(component, 4)
                )

                component.binding.leftIcon.toggleVisibilityWithAction(
                    component.model.showLeftIcon,
                    NavigationButtonBinder(component, 5)
                )


                component.binding.indicator.toggleVisibilityWithAction(
                    component.model.hasIndicator,
                    NavigationButtonBinder(component, 6)
                )
            }

            1 -> {
                val view = p0 as CustomTextView
                val context = view.context
                // The subtitle is resolved with the view's own context rather than one held by the
                // component.
                view.setText(component.model.subtitle.get(context))
                view.setMaxLines(component.model.subtitleMaxLines)
            }

            2 -> {
                val view = p0 as BadgeView
                view.setBadgeModel(component.model.badge)
            }

            3 -> {
                val view = p0 as BadgeView
                view.setBadgeModel(component.model.titleBadge)
            }

            4 -> {
                val view = p0 as StackedAvatarView
                // Only this kind casts the model to NavigationButtonModel, so a component whose
                // model has another type throws when it runs.
                view.setAvatars((component.model as NavigationButtonModel).avatars)
            }

            5 -> {
                val view = p0 as ImageView
                view.setImageResource(component.model.leftIcon)
            }

            else -> {
                // The else branch catches kind 6 and any unlisted kind, so an unexpected kind is
                // treated as the indicator and needs an IndicatorView.
                val view = p0 as IndicatorView
                view.setStyle(1)
                view.setThemeContext(component.model.themeContext)
                view.setCount(component.model.indicatorCount)
            }
        }
    }
}
