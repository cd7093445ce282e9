package com.syrino.android.features.quiz.components

import androidx.annotation.DrawableRes
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.ViewComponentModel
import com.syrino.android.ui.views.IconView

/** Model of an [IconView] wrapped as a component. */
class IconViewComponentModel : ViewComponentModel()

/** Builds an [IconView] showing an icon, wrapped as a component so it can sit in a container. */
object IconViewComponent {
    fun create(model: IconViewComponentModel, @DrawableRes iconRes: Int): ViewComponent<IconView> =
        ViewComponent(IconView(MBApplication.context).apply { setImageResource(iconRes) }, model)
}
