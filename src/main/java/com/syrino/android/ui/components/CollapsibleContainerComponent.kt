/*
 * Renders a container whose child components sit in an expandable area below a clickable header
 * and an optional summary line. A tap on the header or the summary flips the model's expanded flag
 * through toggleExpansion, which renders and populates the whole component again. onRenderLayout
 * picks the background, stroke and text colors from the model's contrast style and expanded state,
 * then paints them through applyBackgroundModifiers. onPopulateView redraws the header and shows
 * or hides the children. The lifecycle hooks are marked @CallSuper, so subclasses that override
 * them must still call up to keep this wiring.
 */
package com.syrino.android.ui.components

import android.graphics.drawable.GradientDrawable
import android.view.View

import androidx.annotation.CallSuper

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.Stroke
import com.syrino.android.data.models.isNotEmpty
import com.syrino.android.databinding.ComponentCollapsibleContainerBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BackgroundModifierComponent
import com.syrino.android.ui.components.todo.base.BaseComponent

open class CollapsibleContainerComponent<C: BaseComponent<C, *>, M: CollapsibleContainerModel<*>>(
    model: M
) :
    ChildrenHostComponent<C, M>(model),
    BackgroundModifierComponent
{
    companion object {}
    // onRenderLayout overwrites backgroundColor and stroke on every render, so values set from
    // outside are replaced. Only cornerRadius keeps a value assigned from outside.
    override var cornerRadius: CornerRadius? = CornerRadius.singleRes(R.dimen.radius_20)
    override var backgroundColor: MNColor = MNColor.EMPTY
    override var stroke: Stroke? = Stroke.empty()

    // Binds to rootView the first time it is read, so it can only be used once the root view
    // exists.
    val b: ComponentCollapsibleContainerBinding by lazy { ComponentCollapsibleContainerBinding.bind(rootView) }
    override fun getLayoutResource(): Int =
        R.layout.component_collapsible_container

    override fun applyBackgroundModifiers() {
        // Without a corner radius, a plain GradientDrawable still gives the color and stroke
        // something to paint on.
        val background = cornerRadius?.buildShapeDrawable(this) ?: GradientDrawable()

        if (backgroundColor.isNotEmpty()) {
            ColorPainter.paintColor(background, viewContext, backgroundColor)
        }

        if (stroke.isNotEmpty()) {
            // The !! relies on the isNotEmpty check just above having ruled out null.
            ColorPainter.paintStroke(background, viewContext, stroke!!)
        }

        // A fresh drawable is built on each call, so each render replaces the previous background.
        rootView.background = background
    }

    @CallSuper
    override fun onInitializeLayout(view: View) {
        // All children are hosted in expandedContainer, so collapsing hides them together with one
        // visibility change.
        attachChildContainer(b.expandedContainer)

        b.containerHeader.setOnClickListenerNoDebounce { toggleExpansion() }
        b.containerSummary.setOnClickListenerNoDebounce { toggleExpansion() }
    }

    @CallSuper
    override fun onPopulateView() {
        val onPostExpansionAction = MNAction {
            reRenderHeader()
            b.expandedContainer.visible(model.isExpanded)
        }

        // When an animation is pending and a pre-expansion listener exists, the listener runs
        // before the header is redrawn. Otherwise only the post-expansion action runs.
        if (model.pendingExpandCollapseAnimation && model.hasPreExpansionListener()) {
            model.preExpansionListener?.run()
            onPostExpansionAction.run()
        } else {
            onPostExpansionAction.run()
        }
    }

    @CallSuper
    override fun onRenderLayout() {
        var headerTextColorRes: Int
        var summaryTextColorRes: Int

        when (model.contrastStyle) {
            ContrastStyle.LIGHT -> {
                // Only the LIGHT style changes its background with expansion and draws a stroke.
                // The other styles keep one background and remove the stroke.
                backgroundColor = if (model.isExpanded)
                    ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
                else
                    ifDarkLight(MNColor.grey_8, MNColor.semantic_placeholder)

                stroke = Stroke.createDefaultWidth(
                    ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder)
                )

                headerTextColorRes = ifDarkLight(R.color.grey_1_to_white, R.color.white_alpha10_underline_to_grey_ff_underline)
                summaryTextColorRes = ifDarkLight(R.color.grey_1_to_white, R.color.white_alpha10_underline_to_grey_ff_underline)
            }

            else -> {
                backgroundColor = ifDarkLight(MNColor.white_alpha10, MNColor.semantic_placeholder)
                stroke = Stroke.empty()

                headerTextColorRes = ifDarkLight(R.color.grey_8_to_grey_1, R.color.white_alpha10_underline_to_grey_ff_underline)
                summaryTextColorRes = ifDarkLight(R.color.grey_7_to_grey_1, R.color.white_alpha10_underline_to_grey_ff_underline)
            }
        }

        // This must come after the when block, so the drawable is built from the colors and stroke
        // just chosen.
        applyBackgroundModifiers()

        b.containerHeader.apply {
            setTextColorRes(headerTextColorRes)
        }

        b.containerSummary.apply {
            setTextColorRes(summaryTextColorRes)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun reRenderHeader(): C {
        // Header Content
        if (model.hasCustomHeaderComponent()) {
            b.containerHeaderCustom.apply {
                // Clearing the container first is needed because this runs on every populate.
                // Android throws if a view that already has a parent is added again.
                removeAllViews()

                val component = model.getCustomHeaderComponent()!!

                // The custom header's view is created only once and reused on later redraws.
                if (!component.isLayoutInitialized()) {
                    component.createView(inflater)
                }

                component.renderAndPopulate()

                addView(component.rootView)
                visible()
            }

            b.containerHeader.gone()
        } else {
            b.containerHeaderCustom.gone()

            b.containerHeader.apply {
                text = model.getHeaderText()
                visible()
            }

            // The error marker is only updated in the text-header branch. With a custom header,
            // its visibility is left as it was.
            b.containerHeaderError.apply {
                visible(model.hasHeaderError)
            }
        }

        b.containerSummary.toggleVisibilityWithAction(model.hasContentSummary(), {
            it.text = model.contentSummary
        })

        // The unchecked cast holds only when C is the concrete subclass, and it lets callers chain
        // calls on their own type.
        return this as C
    }

    @Suppress("UNCHECKED_CAST")
    fun toggleExpansion(expanded: Boolean? = null): C {
        // A null argument flips the current state, while true or false forces it; for example,
        // with isExpanded true, toggleExpansion() sets it to false.
        model.setExpanded(expanded ?: !model.isExpanded)
        // A full render is needed because in the LIGHT style the background depends on expansion,
        // and onPopulateView updates the children's visibility.
        renderAndPopulate()
        return this as C
    }
}
