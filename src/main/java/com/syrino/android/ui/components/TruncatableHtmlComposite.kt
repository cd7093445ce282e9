/*
 * Composes three child components that are created with the composite and added once, in order:
 * the HTML content, a fade image and a "show more" button. The image and the button start gone.
 * Each populate copies the model's HTML and theme into the content, renders it, and then runs
 * binding action kind 4.
 */
package com.syrino.android.ui.components

import app.ui.lambdas.ComponentBindingAction
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.text.PlainTextButtonStyle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * HTML blocks cut at the model's truncation height: when the content is taller, it is clamped and
 * a fade image and a "more" button appear under it (see ComponentBindingAction kind 4).
 */
class TruncatableHtmlComposite(model: TruncatableHtmlModel) :
    BaseCompositeComponent<TruncatableHtmlComposite, TruncatableHtmlModel>(model)
{
    val contentComponent = HtmlBlocksComponent(HtmlBlocksModel())
    val imageComponent = ImageComponent(ImageModel())
    val buttonComponent = ButtonComponent(ButtonModel(MNString.fromStringRes(R.string.text_show_more)))

    override fun onSetupComponents()
    {
        imageComponent.model.gone()
        buttonComponent.model.apply {
            componentStyle = PlainTextButtonStyle()
            // Reads the listener at click time, so a listener set after setup still runs; a null
            // listener makes the tap do nothing.
            setOnClickHandler { this@TruncatableHtmlComposite.model.onMoreClickListener?.run() }
            gone()
        }
        addComponent(contentComponent)
        addComponent(imageComponent)
        addComponent(buttonComponent)
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        contentComponent.model.htmlContent = model.html
        contentComponent.model.setThemeContext(themeContext, false)
        contentComponent.renderAndPopulate()
        // Runs after the content is rendered, so it works on the current HTML.
        ComponentBindingAction(this, 4).invoke()
    }
}
