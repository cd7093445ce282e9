package com.syrino.android.ui.components.containers

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.syrino.android.R
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.constants.VerticalAlignmentStyle
import com.syrino.android.databinding.ComponentSplitContainerBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.updateConstraints
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.HorizontalAlignableComponent
import com.syrino.android.ui.components.todo.base.VerticalAlignableComponent

class HorizontalSplitContainerComponent(
  model: HorizontalSplitContainerModel
) : BaseComponent<HorizontalSplitContainerComponent, HorizontalSplitContainerModel>(model),
  VerticalAlignableComponent<HorizontalSplitContainerComponent>,
  HorizontalAlignableComponent<HorizontalSplitContainerComponent> {

  val b: ComponentSplitContainerBinding by AutoComponentViewBinding(this) {
    ComponentSplitContainerBinding.bind(rootView)
  }

  /** The view binding (same as b). */
  val binding: ComponentSplitContainerBinding get() = b

  var leftComponent: BaseComponent<*, *>? = null
    @JvmName("readLeftComponent") get
    @JvmName("assignLeftComponent") set
  var rightComponent: BaseComponent<*, *>? = null
    @JvmName("readRightComponent") get
    @JvmName("assignRightComponent") set
  private var centerComponent: BaseComponent<*, *>? = null

  override fun getLayoutResource(): Int = R.layout.component_split_container

  @VerticalAlignmentStyle
  @get:JvmName("verticalAlignmentValue") var verticalAlignment = 0

  @HorizontalAlignmentStyle
  private var horizontalAlignment = 0

  override fun onInitializeLayout(view: View) {
  }

  override fun onRenderLayout() {
    when (model.style) {
      HorizontalSplitContainerModel.Style.CARD -> {
        b.root.setBackgroundResource(R.drawable.bg_card)
        ColorPainter.paintBackground(b.root, model.backgroundColor)
      }
      HorizontalSplitContainerModel.Style.CARD_TOP_ONLY -> {
        b.root.setBackgroundResource(R.drawable.bg_card)
        ColorPainter.paintBackground(b.root, model.backgroundColor)
      }
      else -> {
        if (model.hasBackgroundColor()) {
          b.root.setBackgroundColor(model.backgroundColor)
        } else {
          b.root.background = null
        }
      }
    }

    // Both dividers get the same top and bottom margin from model.dividerVerticalMarginRes.
    with (model.dividerVerticalMarginRes) {
      b.leftDivider.run {
        // The left divider sits before the center column, so it shows only when a center component
        // is set. The right divider likewise needs a right component.
        visible(model.showDivider && centerComponent != null)
        setMarginsRes(top = this@with, bottom = this@with)
      }
      b.rightDivider.run {
        visible(model.showDivider && rightComponent != null)
        setMarginsRes(top = this@with, bottom = this@with)
      }
    }

    // Each column container is constrained by its own width value; see constrainContainer for how
    // that value is read.
    b.root.setLayoutParamsHeight(model.height)
    b.root.updateConstraints {
      constrainContainer(
        this,
        b.leftComponentContainer,
        model.leftColumnWidth
      )
      constrainContainer(
        this,
        b.centerComponentContainer,
        model.centerColumnWidth
      )
      constrainContainer(
        this,
        b.rightComponentContainer,
        model.rightColumnWidth,
      )
    }

    b.rightComponentContainer.run {
      when {
        // The right column keeps a background only when a custom color is set. Card styles use a
        // right-edge card drawable tinted with that color, so the column follows the card outline.
        model.hasCustomRightComponentBgColor() -> {
          when (model.style) {
            HorizontalSplitContainerModel.Style.CARD -> {
              setBackgroundResource(R.drawable.bg_card_right)
              ColorPainter.paintBackgroundColor(this, model.customRightComponentBgColor)
            }
            HorizontalSplitContainerModel.Style.CARD_TOP_ONLY -> {
              setBackgroundResource(R.drawable.bg_card_top_right)
              ColorPainter.paintBackgroundColor(this, model.customRightComponentBgColor)
            }
            else -> {
              background = null
              setBackgroundColor(model.customRightComponentBgColor)
            }
          }
        }
        else -> background = null
      }
    }
  }

  // A width of WRAP_CONTENT sizes the column to its content; any other value is used as its weight
  fun constrainContainer(
    set: ConstraintSet,
    container: FrameLayout,
    width: Int
  ) {
    when {
      // Any width other than WRAP_CONTENT becomes a weight. For example, left 1 and right 2 split
      // the free width one third to two thirds, because the constrained width is 0.
      width == ConstraintSet.WRAP_CONTENT -> set.constrainWidth(container.id, ConstraintSet.WRAP_CONTENT)
      else -> {
        set.constrainWidth(container.id, 0)
        set.setHorizontalWeight(container.id, width.toFloat())
      }
    }
    // Every column gets the same vertical bias, taken from this component's vertical alignment.
    set.setVerticalBias(container.id, VerticalAlignmentStyle.mapStyleToBias(verticalAlignment))
  }

  override fun onPopulateView() {
    leftComponent?.run {
      // A missing component empties its container, so a column cleared by a setter does not keep
      // showing its old view.
      attachComponent(b.leftComponentContainer, this)
    } ?: b.leftComponentContainer.removeAllViews()
    centerComponent?.run {
      attachComponent(b.centerComponentContainer, this)
    } ?: b.centerComponentContainer.removeAllViews()
    rightComponent?.run {
      attachComponent(b.rightComponentContainer, this)
    } ?: b.rightComponentContainer.removeAllViews()
  }

  private fun attachComponent(
    container: FrameLayout,
    component: BaseComponent<*, *>
  ) {
    val c = component.createView(inflater, container)
    // The created view may still belong to another parent from an earlier attach, and addView
    // throws if a child already has a parent, so it is detached first.
    if (c.parent != null) {
      (c.parent as ViewGroup).removeView(c)
    }
    // The container is cleared so it holds at most one child.
    container.removeAllViews()
    container.addView(c,
      FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        HorizontalAlignmentStyle.mapStyleToGravity(horizontalAlignment)
      )
    )
    // The new layout params drop the margins that the component's with... calls gave; they are applied again, and with them
    // the component's horizontal anchor. The view fills its column, so a gravity places nothing: a centred one would only
    // shift it by half its one-sided margin past its column (the event page's Going beside its cancel), so it takes none.
    component.applyMargins()
    (c.layoutParams as FrameLayout.LayoutParams).gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
    // The internal padding pads each column at its sides (the event card's fitTextStyle takes it off each column's
    // width), where the component keeps no margin of its own (its margin stands for it: the status row's answers, 24dp
    // off each side, are not pushed in twice); the row's height is its own, and each column, wrapping its view with its
    // margins, is placed in it by its vertical bias (constrainContainer): the view takes no vertical gravity, which would
    // centre it in its column and then add its top margin (the 64dp status row holds its 48dp button under a 16dp margin).
    model.internalPaddingRes?.let { val (kept, padding) = c.layoutParams as ViewGroup.MarginLayoutParams to container.resolveDimen(it)
      container.setPadding(if (kept.leftMargin > 0) 0 else padding, container.paddingTop, if (kept.rightMargin > 0) 0 else padding, container.paddingBottom) }
    component.renderAndPopulate()
  }

  /**
   * Component object to add as a left column view
   */
  fun setLeftComponent(leftComponent: BaseComponent<*, *>): HorizontalSplitContainerComponent {
    this.leftComponent = leftComponent
    renderAndPopulate()
    return this
  }

  /**
   * Overrides the existing HorizontalSplitContainerComponent and only adds a left column view
   */
  fun setLeftComponentOnly(leftComponent: BaseComponent<*, *>): HorizontalSplitContainerComponent {
    this.leftComponent = leftComponent
    this.centerComponent = null
    this.rightComponent = null
    // Resets the model column widths while only the left column is kept.
    model.setColumnWidth(2)
    renderAndPopulate()
    return this
  }

  /**
   * Component object to add as a center column view
   */
  fun setCenterComponent(centerComponent: BaseComponent<*, *>?): HorizontalSplitContainerComponent {
    this.centerComponent = centerComponent
    renderAndPopulate()
    return this
  }

  /**
   * Overrides the existing HorizontalSplitContainerComponent and only adds a center column view
   */
  fun setCenterComponentOnly(centerComponent: BaseComponent<*, *>?): HorizontalSplitContainerComponent {
    this.leftComponent = null
    this.centerComponent = centerComponent
    this.rightComponent = null
    // Resets the model column widths while only the center column is kept.
    model.setColumnWidth(311)
    renderAndPopulate()
    return this
  }

  /**
   * Component object to add as a right column view
   */
  fun setRightComponent(rightComponent: BaseComponent<*, *>?): HorizontalSplitContainerComponent {
    this.rightComponent = rightComponent
    renderAndPopulate()
    return this
  }

  /**
   * Removes all views from the containers and clears the left, center and right components.
   */
  fun clearComponentAndViews() {

    // Clearing can happen before the view exists; the component references are dropped either way.
    // Nothing is re-rendered here.
    if(isViewAvailable()) {
      b.leftComponentContainer.removeAllViews()
      b.centerComponentContainer.removeAllViews()
      b.rightComponentContainer.removeAllViews()
    }
    this.leftComponent = null
    this.centerComponent = null
    this.rightComponent = null
  }


  fun getVerticalAlignment(): Int {
    return verticalAlignment
  }

  override fun setVerticalAlignment(alignment: Int): HorizontalSplitContainerComponent {
    // This only stores the value; it takes effect on the next render or populate pass.
    verticalAlignment = alignment
    return this
  }

  fun getHorizontalAlignment(): Int {
    return horizontalAlignment
  }

  override fun setHorizontalAlignment(alignment: Int): HorizontalSplitContainerComponent {
    // This only stores the value; it takes effect on the next render or populate pass.
    horizontalAlignment = alignment
    return this
  }

  fun getLeftComponent() = leftComponent
  fun getCenterComponent() = centerComponent
  fun getRightComponent() = rightComponent
}
