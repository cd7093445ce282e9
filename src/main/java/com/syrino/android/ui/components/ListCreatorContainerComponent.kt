/*
 * Builds a list of item rows above an add button. Each row pairs an item from itemCreatorFactory
 * with a remove icon. Rows are always inserted just before the button, which stays the last child,
 * so the item count is childCount minus one. That count drives the max-size cap, the min-size rule
 * for hiding remove icons and the button's enabled state, which is worked out again after each add
 * or remove. Button and remove-icon clicks report through the model's callbacks, while prePopulate
 * adds and trims rows silently.
 */
package com.syrino.android.ui.components

import androidx.core.view.setPadding
import com.google.android.material.shape.ShapeAppearanceModel
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.toColorStateList
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.views.IconView
import kotlin.math.abs
import kotlin.math.min

/**
 *  Component for creating a list of components with the ability
 *  to remove them individually and up to a certain max. The container
 *  will create the boilerplate for adding a new item, but each consumer
 *  must add their specific implementation via the model's onNewButtonClicked.
 *
 *  To add an item programmatically, use `prePopulate` to set the initial populated
 *  quantity and then access components at their index through its callback
 *  to populate contents.
 *  */
class ListCreatorContainerComponent<T : BaseComponent<*, *>>(
    model: ListCreatorContainerModel,
    private val itemCreatorFactory: MNResult<T>
) : BaseCompositeComponent<ListCreatorContainerComponent<T>, ListCreatorContainerModel>(model) {

    /**
     * Position from which prePopulate removes surplus rows, so trimming starts at the top of the
     * list.
     */
    companion object {
        const val FIRST_INDEX = 0
    }

    /**
     * The add button is always the last child component. Item rows are inserted before it, so item
     * count = childCount - 1.
     */
    val newButtonComponent = LegacyButtonComponent(LegacyButtonModel())

    override fun onRenderLayout() {}

    /**
     * The label comes from the model's string resource and is applied each time the view is
     * populated.
     */
    override fun onPopulateView() {
        newButtonComponent.model.setTitle(model.newButtonResId)
    }

    /**
     *  Runs [onIdle] once all pending item tasks have finished, successfully or not,
     *  or right away when there is nothing to wait for.
     *  */
    override fun waitForIdle(onIdle: () -> Unit) {
        // One task is queued for each item that is still loading; idle items are not waited on.
        val waitQueue = ParallelExecutor()

        iterateOnItems { item ->
            if (item.isLoading()) {
                waitQueue.addTask(ParallelExecutor.ParallelTask("waitForIdle", false) { onDone, _ -> item.waitForIdle(onDone) })
            }
        }

        when {
            // onError also calls onIdle, so the caller is notified whether or not every item
            // finished cleanly.
            waitQueue.isNotEmpty() -> {
                waitQueue.execute(
                    onSuccess = onIdle,
                    onError = { onIdle() },
                )
            }
            else -> {
                onIdle()
            }
        }
    }

    /**
     * Returns true if every item in the list is in an idle state
     */
    fun areAllItemsIdle(): Boolean {
        // An empty list yields true, since no item is loading.
        var allIdle = true
        iterateOnItems { collection ->
            allIdle = allIdle && collection.isLoading().not()
        }
        return allIdle
    }

    /** Adds or removes items until the list holds the given quantity (capped at the max size), then passes each item with its index to the callback */
    fun prePopulate(quantity: Int, callback: MNBiConsumer<Int, T>) {
        // Example: a quantity of 5 with maxSize 3 gives 3; with no max set, 5 stays 5.
        val targetSize = when {
            model.hasMaxSize() -> min(quantity, model.maxSize)
            else -> quantity
        }

        // getLastIndex is the current item count, so this is how many rows to add or drop; a
        // target of 3 with 1 row gives 2.
        val addedComponents = abs(targetSize - getLastIndex())

        when {
            getLastIndex() < targetSize -> {
                repeat(addedComponents) {
                    // Silent adds skip onComponentAdded, but the max-size check inside addItem
                    // still applies.
                    addItem(silent = true)
                }
            }
            getLastIndex() > targetSize -> {
                repeat(addedComponents) {
                    // Always removes the first row, so the later rows are kept; these removals do
                    // not call onComponentRemoved.
                    removeComponent(FIRST_INDEX)
                }
                // Enables the button when there is no max or the count is back below it.
                newButtonComponent.model.markEnabled(
                    model.hasMaxSize().not() || getLastIndex() < model.maxSize)
            }
            else -> { }
        }

        // Runs after resizing, so the callback sees every row, indexed 0 to count minus one
        // because the button is the last child.
        iterateOnItemsIndexed { index, component -> callback.accept(index, component) }
    }

    fun iterateOnItems(action: MNConsumer<T>) {
        // Only row containers match, which skips the add button; each row's item is its left
        // component.
        children.forEach { baseComponent ->
            if(baseComponent is HorizontalSplitContainerComponent) {
                @Suppress("UNCHECKED_CAST")
                action.accept(baseComponent.leftComponent as T)
            }
        }
    }

    fun iterateOnItemsIndexed(action: MNBiConsumer<Int, T>) {
        children.forEachIndexed { index, baseComponent ->
            if(baseComponent is HorizontalSplitContainerComponent) {
                @Suppress("UNCHECKED_CAST")
                action.accept(index, baseComponent.leftComponent as T)
            }
        }
    }

    /**
     * A click first calls onNewButtonClicked, then adds a non-silent row, which also calls
     * onComponentAdded.
     */
    override fun onSetupComponents() {
        newButtonComponent.apply {
            style = LegacyButtonStyle.FILL_NETWORK
            model.setOnClickHandler {
                this@ListCreatorContainerComponent.model.signalNewButtonClicked()
                addItem(silent = false)
            }
        }

        addComponent(
            newButtonComponent,
        )
    }

    fun addItem(silent: Boolean) {
        // At the cap nothing is added; for example, with maxSize 3 and 3 rows the call returns
        // here.
        if (model.hasMaxSize() && getLastIndex() >= model.maxSize) return

        val itemContainerComponent = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
            .apply {
            setVerticalAlignment(0)
            model.setColumnWidth(2)

            // Each row gets a fresh item from the factory, and listeners are told about it before
            // it is placed in the row.
            val component = itemCreatorFactory.run() as BaseComponent<*, *>

            if (!silent) {
                this@ListCreatorContainerComponent.model.signalComponentAdded(component)
            }

            setLeftComponent(component)

            val removeIconComponent = ViewComponent(
                IconView(this@ListCreatorContainerComponent.rootView.context)
            ).withLeftMarginRes(R.dimen.spacing_2_5x)

            // The count is taken before this row is inserted, so with minSize 2 the rows created
            // at counts 0 and 1 are marked gone and the third is not; the flag is set once here
            // and not updated when other rows are removed.
            removeIconComponent.model.toggleGone(
                this@ListCreatorContainerComponent.model.hasMinSize() &&
                    getLastIndex() < this@ListCreatorContainerComponent.model.minSize)

            (removeIconComponent.wrappedView as IconView).apply {
                setIconSize(16)
                setImageResource(R.drawable.vector_close)

                val shapeAppearanceModel = ShapeAppearanceModel.builder()
                shapeAppearanceModel.setAllCornerSizes(resolveDimen(R.dimen.radius_default).toFloat())
                setShapeAppearanceModel(shapeAppearanceModel.build())
                // Each contrast style gets its own background and paint; only the fallback branch
                // draws a stroke.
                when(this@ListCreatorContainerComponent.model.style) {
                    ContrastStyle.DEFAULT -> {
                        strokeColor = null
                        strokeWidth = 0f
                        setBackgroundColor(MNColor.fillSecondaryColor)
                        ColorPainter.paint(this, 2131099911)
                    }
                    ContrastStyle.DARK -> {
                        strokeColor = null
                        strokeWidth = 0f
                        setBackgroundColor(MNColor.white_alpha15)
                        ColorPainter.paint(this, 2131100694)
                    }
                    else -> {
                        strokeColor = resolveColor(R.color.fill_black_light).toColorStateList()
                        strokeWidth = resolveDimen(R.dimen.width_border_thick).toFloat()
                        setBackgroundColor(MNColor.black_alpha0)
                        ColorPainter.paint(this, 2131099890)
                    }
                }
                // The outer padding is half the stroke width less the default spacing, and the
                // content gets the full spacing on every side.
                val strokePadding = (this.strokeWidth/2).toInt()
                resolveDimen(R.dimen.spacing_default).let { spacing ->
                    setPadding(strokePadding - spacing)
                    setContentPadding(spacing, spacing, spacing, spacing)
                }
            }

            removeIconComponent.model.setOnClickHandler {
                // With only one row and the button left, the click is ignored, so the last row
                // cannot be removed this way.
                if (this@ListCreatorContainerComponent.children.size <= 2) return@setOnClickHandler

                // The position is looked up at click time, since rows above this one may have been
                // removed after it was created.
                val adapterPosition = this@ListCreatorContainerComponent.children.indexOf(this)

                // The removed item is reported before its row is taken out.
                this@ListCreatorContainerComponent.model.signalComponentRemoved(this.leftComponent!!)
                this@ListCreatorContainerComponent.removeComponent(adapterPosition)
                // Removing a row can drop the count below the max, so the button is checked again.
                newButtonComponent.model.markEnabled(
                    this@ListCreatorContainerComponent.model.hasMaxSize().not() ||
                        getLastIndex() < this@ListCreatorContainerComponent.model.maxSize)
            }

            setRightComponent(removeIconComponent)
        }

        // childCount - 1 is the button's position, so the new row lands directly above it.
        addComponent(itemContainerComponent, childCount - 1)

        // With maxSize 3, adding the third row disables the button.
        newButtonComponent.model.markEnabled(
            model.hasMaxSize().not() || getLastIndex() < model.maxSize)
    }

    /**
     * Counts item rows, since the button takes one child slot.
     */
    private fun getLastIndex() = (childCount - 1)

    /** Index of the last child (the new-item button row included). */
    @get:JvmName("lastIndexValue")
    val lastIndex: Int get() = getLastIndex()

    /** The rows, the new-item button row last. */
    val components: List<BaseComponent<*, *>> get() = children

    /**
     * Includes the button, so it is one more than the item count.
     */
    fun size(): Int = childCount
}
