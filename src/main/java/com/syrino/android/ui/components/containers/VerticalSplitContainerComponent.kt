/*
 * Stacks up to three child components as top, center and bottom rows of a vertical split layout.
 * Each component setter stores its slot and then calls renderAndPopulate, so onRenderLayout and
 * onPopulateView always see the new slots. onRenderLayout paints the root's background by style,
 * shows the background image and sets the dividers. onPopulateView then attaches each present
 * component into its row container or empties that row.
 */
package com.syrino.android.ui.components.containers

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syrino.android.R
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.constants.VerticalAlignmentStyle
import com.syrino.android.databinding.ComponentSplitContainerVerticalBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.alterAllPadding
import com.syrino.android.extensions.iff
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.load
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.HorizontalAlignableComponent
import com.syrino.android.ui.components.todo.base.VerticalAlignableComponent

class VerticalSplitContainerComponent(
  model: VerticalSplitContainerModel
) : BaseComponent<VerticalSplitContainerComponent, VerticalSplitContainerModel>(model),
  VerticalAlignableComponent<VerticalSplitContainerComponent>,
  HorizontalAlignableComponent<VerticalSplitContainerComponent> {

  /**
   * Bound on first access and kept afterwards, so it stays tied to whichever rootView existed at
   * that moment.
   */
  val b: ComponentSplitContainerVerticalBinding by lazy {
    ComponentSplitContainerVerticalBinding.bind(rootView)
  }

  override fun getLayoutResource(): Int = R.layout.component_split_container_vertical

  /**
   * A null slot means onPopulateView empties that row and its divider is hidden on render.
   */
  private var topComponent: BaseComponent<*, *>? = null
  private var bottomComponent: BaseComponent<*, *>? = null
  private var centerComponent: BaseComponent<*, *>? = null

  @VerticalAlignmentStyle
  private var verticalAlignment = 0

  /**
   * Starts at 1, unlike verticalAlignment's 0; both are read only when a child view is attached.
   */
  @HorizontalAlignmentStyle
  private var horizontalAlignment = 1

  override fun onInitializeLayout(view: View) {
  }

  override fun onRenderLayout() {
    // CARD and CARD_TOP_ONLY both take the bg_card drawable tinted with backgroundColor; BOX uses
    // the plain color, or clears the background when there is none.
    when (model.style) {
      VerticalSplitContainerModel.Style.CARD -> {
        rootView.setBackgroundResource(R.drawable.bg_card)
        ColorPainter.paintBackground(rootView, model.backgroundColor)
      }
      VerticalSplitContainerModel.Style.CARD_TOP_ONLY -> {
        rootView.setBackgroundResource(R.drawable.bg_card)
        ColorPainter.paintBackground(rootView, model.backgroundColor)
      }
      VerticalSplitContainerModel.Style.BOX -> {
        if (model.hasBackgroundColor) {
          rootView.setBackgroundColor(model.backgroundColor)
        } else {
          rootView.background = null
        }
      }
    }

    // The image view's visibility follows hasBackgroundImage, and the URL load is passed through
    // the same call.
    b.containerBackgroundImage.toggleVisibilityWithAction(model.hasBackgroundImage) { it.load(model.backgroundImageUrl) }

    // The top divider appears only when a center component exists, and the bottom one only when a
    // bottom component exists. Both share the same horizontal margin resource, so each setter must
    // assign its slot before rendering.
    with (model.dividerHorizontalMarginRes) {
      b.topDivider.run {
        visible(model.showDivider && centerComponent != null)
        setMarginsRes(left = this@with, right = this@with)
      }
      b.bottomDivider.run {
        visible(model.showDivider && bottomComponent != null)
        setMarginsRes(left = this@with, right = this@with)
      }
    }
  }

  /**
   * Absent components empty their containers here, so a row cleared by a setter drops its old
   * view.
   */
  override fun onPopulateView() {
    // run returns attachComponent's Unit, which is non-null, so the elvis branch fires only when
    // the slot itself is null.
    topComponent?.run {
      attachComponent(b.topComponentContainer, this, this@VerticalSplitContainerComponent.model.isTopOverlayOn())
    } ?: b.topComponentContainer.removeAllViews()
    centerComponent?.run {
      attachComponent(b.centerComponentContainer, this, this@VerticalSplitContainerComponent.model.isCenterOverlayOn())
    } ?: b.centerComponentContainer.removeAllViews()
    bottomComponent?.run {
      attachComponent(b.bottomComponentContainer, this, this@VerticalSplitContainerComponent.model.isBottomOverlayOn())
    } ?: b.bottomComponentContainer.removeAllViews()
  }

  private fun attachComponent(
    container: FrameLayout,
    component: BaseComponent<*, *>,
    overlayOn: Boolean
  ) {
    // addView refuses a view that already has a parent, so a reused child view is detached from
    // its old parent first.
    val c = component.createView(inflater, container)
    if (c.parent != null) {
      (c.parent as ViewGroup).removeView(c)
    }
    // The child spans the row's width and wraps its height; its gravity merges the vertical and
    // horizontal alignment mappings.
    container.addView(c,
      FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        VerticalAlignmentStyle.mapStyleToGravity(verticalAlignment) or
          HorizontalAlignmentStyle.mapStyleToGravity(horizontalAlignment)
      )
    )
    // The model's internal padding is applied to the container on every attach.
    container.alterAllPadding(model.internalPadding)
    // With the overlay off, the foreground is set to null, which clears an overlay left from an
    // earlier attach.
    container.foreground = overlayOn.iff(ColorDrawable(model.overlayColor.get(this)), null)
    // The child renders only after its view is attached to the row.
    component.renderAndPopulate()
  }

  /**
   * Component object to add as a top row view
   */
  fun setTopComponent(topComponent: BaseComponent<*, *>): VerticalSplitContainerComponent {
    this.topComponent = topComponent
    renderAndPopulate()
    return this
  }

  /**
   * Overrides the existing VerticalSplitContainerComponent and only adds a top row view
   */
  fun setTopComponentOnly(topComponent: BaseComponent<*, *>): VerticalSplitContainerComponent {
    // Clearing the other slots makes populate empty the center and bottom rows and hides both
    // dividers.
    this.topComponent = topComponent
    this.centerComponent = null
    this.bottomComponent = null
    renderAndPopulate()
    return this
  }

  /**
   *  Component object to add as a center row view
   */
  fun setCenterComponent(centerComponent: BaseComponent<*, *>?): VerticalSplitContainerComponent {
    this.centerComponent = centerComponent
    renderAndPopulate()
    return this
  }

  /**
   * Overrides the existing VerticalSplitContainerComponent and only adds a center row view
   */
  fun setCenterComponentOnly(centerComponent: BaseComponent<*, *>?): VerticalSplitContainerComponent {
    this.topComponent = null
    this.centerComponent = centerComponent
    this.bottomComponent = null
    renderAndPopulate()
    return this
  }

  /**
   * Component object to add as a bottom row view
   */
  fun setBottomComponent(bottomComponent: BaseComponent<*, *>?): VerticalSplitContainerComponent {
    this.bottomComponent = bottomComponent
    renderAndPopulate()
    return this
  }

  /**
   * Removes all views from the containers and clears the top, center and bottom components.
   */
  fun clearComponentAndViews() {
    // No render is triggered here, so divider visibility stays as last rendered until
    // renderAndPopulate runs again.
    b.topComponentContainer.removeAllViews()
    b.centerComponentContainer.removeAllViews()
    b.bottomComponentContainer.removeAllViews()
    this.topComponent = null
    this.centerComponent = null
    this.bottomComponent = null
  }

  fun getVerticalAlignment(): Int {
    return verticalAlignment
  }

  /**
   * Alignment setters do not re-render; the new value takes effect on the next attach.
   */
  override fun setVerticalAlignment(alignment: Int): VerticalSplitContainerComponent {
    verticalAlignment = alignment
    return this
  }

  fun getHorizontalAlignment(): Int {
    return horizontalAlignment
  }

  override fun setHorizontalAlignment(alignment: Int): VerticalSplitContainerComponent {
    horizontalAlignment = alignment
    return this
  }
}
