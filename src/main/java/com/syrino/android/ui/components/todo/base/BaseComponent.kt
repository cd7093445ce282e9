package com.syrino.android.ui.components.todo.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.graphics.drawable.Drawable
import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.annotation.DimenRes
import androidx.annotation.LayoutRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import butterknife.ButterKnife
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.json.ThemeData
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.utils.AnimationHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * A piece of UI driven by a model. The component inflates its layout (getLayoutResource), binds it
 * once (onInitializeLayout), and then draws the model with onRenderLayout (styling) and
 * onPopulateView (content). Model changes reach the component through ComponentCallback: a dirty
 * model renders and populates again, busy shows the spinner, and so on.
 *
 * Margins and paddings set with the with... calls are kept and applied whenever a root view is
 * attached, so they can be chained right after construction.
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseComponent<C : BaseComponent<C, *>, M : BaseComponentModel<*>>(
    @JvmField val model: M
) : SubscriptionHandler
{
    companion object
    {
        const val ANIMATION_NONE = 0
        const val ANIMATION_FADE_IN = 1
        const val ANIMATION_FADE_OUT = 2
        const val ANIMATION_FADE_OUT_HIDDEN = 3
        const val ANIMATION_FADE_OUT_GONE = 4
    }

    private var attachedRootView: View? = null
    private var layoutInitialized = false
    private var skipAttachingClickListeners = false
    private var rootClickAttached = false

    private val viewAttachedListeners = ArrayList<MNConsumer<View>>()
    private val layoutModifiers = ArrayList<(View) -> Unit>()
    private val lifecycleRegistry = LifecycleRegistry(this)

    private val attachStateListener = object : View.OnAttachStateChangeListener
    {
        override fun onViewAttachedToWindow(v: View) = onComponentViewAttached()

        override fun onViewDetachedFromWindow(v: View) = onComponentViewDetached()
    }

    init
    {
        val m = model as BaseComponentModel<*>
        m.setOnBusyListener(ComponentCallback(this, 0) as MNConsumer<Boolean>)
        m.setOnEnableListener(ComponentCallback(this, 1) as MNConsumer<Boolean>)
        m.setOnAlphaListener(ComponentCallback(this, 2) as MNConsumer<Float>)
        m.setOnVisibilityListener(ComponentCallback(this, 3) as MNConsumer<Int>)
        m.setOnAnimationListener(ComponentCallback(this, 4) as MNConsumer<Int>)
        m.setOnPropertyListener(ComponentCallback(this, 5) as MNConsumer<String>)
        m.setOnDirtyListener(ComponentCallback(this, 6) as MNConsumer<Any?>)
        m.setOnFocusRequestListener(ComponentAction(this, 0))
        m.clickHandlerListener = MNAction { applyModelState() }
    }

    //region Layout contract

    @LayoutRes
    abstract fun getLayoutResource(): Int

    /** Called once, right after the root view is attached. */
    open fun onInitializeLayout(view: View) = Unit

    /** Styling: colors, sizes, text appearance. */
    open fun onRenderLayout() = Unit

    /** Content: text, images, children. */
    open fun onPopulateView() = Unit

    //endregion

    //region Views

    open val rootView: View
        get() = attachedRootView
            ?: throw IllegalStateException("${javaClass.simpleName} has no root view yet")

    /**
     * Binds [component]'s root view with the view binding class B generated for this layout (its
     * static bind(View)); the layout id is the component's own layout.
     */
    inline fun <reified B : androidx.viewbinding.ViewBinding> Int.bindBaseComponent(component: BaseComponent<*, *>): B =
        B::class.java.getMethod("bind", View::class.java).invoke(null, component.rootView) as B

    fun hasRootView(): Boolean = attachedRootView != null

    fun isLayoutInitialized(): Boolean = layoutInitialized

    val isLayoutInitialized: Boolean
        @JvmName("layoutInitializedValue")
        get() = layoutInitialized

    fun getModel(): M = model

    /** Runs the block with the model, for setting it up in a chain. */
    fun withGlobal(block: (M) -> Unit): C
    {
        block(model)
        return this as C
    }

    /** Runs the block on the model, for setting it up in a chain. */
    fun setup(block: M.() -> Unit): C
    {
        model.block()
        return this as C
    }

    /** Same as setup: the names callers use (`title.setModel { ... }`, `.applyModel { ... }`). */
    fun setModel(block: M.() -> Unit): C = setup(block)

    fun applyModel(block: M.() -> Unit): C = setup(block)

    val themeContext: ThemeData
        get() = model.themeContext

    override val viewContext: Context
        get() = attachedRootView?.context ?: MBApplication.context

    val context: Context
        get() = viewContext

    val inflater: LayoutInflater
        get() = LayoutInflater.from(viewContext)

    /** Inflates the layout (into the container's layout params when one is given) and binds it. */
    @JvmOverloads
    open fun createView(inflater: LayoutInflater, container: ViewGroup? = null): View
    {
        val view = inflater.inflate(getLayoutResource(), container ?: FrameLayout(inflater.context), false)
        attachRootView(view, inflater)
        return view
    }

    fun createView(context: Context): View = createView(LayoutInflater.from(context))

    /**
     * The component's view for a host that embeds it (ViewComponentWrapper): the existing root view,
     * taken out of its old parent, or a new one drawn from the model.
     */
    fun getView(context: Context): View
    {
        if (!hasRootView()) return createView(context).also { renderAndPopulate() }
        (rootView.parent as? ViewGroup)?.removeView(rootView)
        return rootView
    }

    fun resolveDimen(@DimenRes dimenRes: Int): Int = viewContext.resources.getDimensionPixelSize(dimenRes)

    fun resolveString(@StringRes stringRes: Int, vararg formatArgs: Any?): String =
        viewContext.getString(stringRes, *formatArgs)

    @ColorInt
    fun resolveColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(viewContext, colorRes)

    fun resolveDrawable(@DrawableRes drawableRes: Int): Drawable? = ContextCompat.getDrawable(viewContext, drawableRes)

    /** Creates the view, adds it to the parent and draws the model. */
    fun attachToNode(parent: ViewGroup): C
    {
        val view = if (layoutInitialized) rootView else createView(LayoutInflater.from(parent.context), parent)
        (view.parent as? ViewGroup)?.removeView(view)
        parent.addView(view)
        renderAndPopulate()
        return this as C
    }

    /** Uses an existing view (an included layout, for example) as this component's root. */
    @JvmOverloads
    fun attachRootView(view: View, inflater: LayoutInflater? = null): View
    {
        attachedRootView?.removeOnAttachStateChangeListener(attachStateListener)
        attachedRootView = view
        rootClickAttached = false
        view.addOnAttachStateChangeListener(attachStateListener)

        ButterKnife.bind(this, view)
        viewAttachedListeners.toList().forEach { it.accept(view) }
        layoutModifiers.forEach { it(view) }

        onInitializeLayout(view)
        layoutInitialized = true

        applyModelState()
        if (view.isAttachedToWindow) onComponentViewAttached()
        return view
    }

    fun addViewAttachedListener(listener: MNConsumer<View>)
    {
        viewAttachedListeners.add(listener)
        attachedRootView?.let { listener.accept(it) }
    }

    /** Delegate for a ViewBinding of the root view, rebuilt on each attach. */
    fun <B : ViewBinding> bindView(bind: (View) -> B): AutoComponentViewBinding<B> = AutoComponentViewBinding(this, bind)

    fun <B : ViewBinding> viewBinding(bind: (View) -> B): AutoComponentViewBinding<B> = AutoComponentViewBinding(this, bind)

    private fun applyModelState()
    {
        val view = attachedRootView ?: return
        val m = model as BaseComponentModel<*>
        view.visibility = m.getVisibility()
        view.alpha = m.componentAlpha
        if (!skipAttachingClickListeners && m.hasClickHandler()) attachRootClickListener()
    }

    //endregion

    //region Drawing

    /** Runs after each renderAndPopulate with this component, once its view shows the model. */
    var onRenderComplete: ((C) -> Unit)? = null
        @JvmName("assignOnRenderComplete") set

    fun setOnRenderComplete(handler: (C) -> Unit): C
    {
        onRenderComplete = handler
        return this as C
    }

    /** The render-complete handler as a consumer of this component (f1 kind 6 runs it posted); null when none is set. */
    val callback: MNConsumer<Any>?
        get() = onRenderComplete?.let { handler -> MNConsumer { handler(it as C) } }

    /** Styles and fills the view from the model; does nothing before the view exists. */
    open fun renderAndPopulate()
    {
        if (!hasRootView()) return
        applyModelState()
        onRenderLayout()
        onPopulateView()
        onRenderComplete?.invoke(this as C)
    }

    fun populateView()
    {
        if (hasRootView()) onPopulateView()
    }

    fun renderView()
    {
        if (hasRootView()) onRenderLayout()
    }

    /** Styles the view from the model again (onRenderLayout), without populating it. */
    fun renderLayout() = renderView()

    fun refreshComponent() = renderAndPopulate()

    fun reRender() = renderAndPopulate()

    /** Asks for a new layout pass of the view (its content changed size). */
    fun invalidateLayout()
    {
        if (hasRootView()) rootView.requestLayout()
    }

    /** Wraps the component (whose view must exist) in a list row. */
    fun wrapInVH(): ComponentViewHolder<C> = ComponentViewHolder(this as C)

    /** Shows the component (through its model). */
    fun show(): C
    {
        (model as BaseComponentModel<*>).show()
        return this as C
    }

    /** Removes the component from the layout (through its model). */
    fun hide(): C
    {
        (model as BaseComponentModel<*>).gone()
        return this as C
    }

    //endregion

    //region Model callbacks

    open fun onShowSpinner(busy: Boolean) = onShowSpinner(busy as Boolean?)

    /** The boxed form the Java components override (onShowSpinner(Boolean)); the call above lands here. */
    open fun onShowSpinner(busy: Boolean?) = Unit

    open fun onEnableChanged(enabled: Boolean)
    {
        if (hasRootView()) rootView.isEnabled = enabled
    }

    open fun onAlphaChanged(alpha: Float)
    {
        rootView.alpha = alpha
    }

    open fun onVisibilityShown()
    {
        rootView.visibility = View.VISIBLE
    }

    open fun onVisibilityHidden()
    {
        rootView.visibility = View.INVISIBLE
    }

    open fun onVisibilityGone()
    {
        rootView.visibility = View.GONE
    }

    open fun onPropertyChanged(property: String) = Unit

    open fun onFocusRequested()
    {
        if (hasRootView()) rootView.requestFocus()
    }

    /** The left edge of the view on the screen, in px (0 while there is no view). */
    val xOnScreen: Int
        get() = if (hasRootView()) IntArray(2).also { rootView.getLocationOnScreen(it) }[0] else 0

    /** The horizontal centre of the view on the screen, in px. */
    val xCenterOnScreen: Int
        get() = xOnScreen + if (hasRootView()) rootView.width / 2 else 0

    /** True while the model is busy (a load or request of this component is running). */
    fun isLoading(): Boolean = model.isBusy

    /** Runs [onIdle] once the model is no longer busy, right away when it isn't. */
    open fun waitForIdle(onIdle: () -> Unit)
    {
        if (!model.isBusy)
        {
            onIdle()
            return
        }
        model.addOnBusyHandler(object : MNConsumer<Boolean>
        {
            override fun acceptThrows(t: Boolean)
            {
                if (t) return
                model.removeOnBusyHandler(this)
                onIdle()
            }
        })
    }

    /** Runs this component's click as a tap would (its model's click handlers). */
    fun invokeClick() = model.signalClick()

    /** Runs the click as [invokeClick] does; a text field also opens the keyboard when [showKeyboard]. */
    open fun invokeClickListener(showKeyboard: Boolean) {
        model.signalClick()
    }

    /** The click and long-click handlers of this component (its model's), as its root view's listeners ask them. */
    val clickHandlers: BaseComponentModel<*>
        get() = model

    /** Runs the long press as a long press would (its model's long-click handler). */
    open fun invokeLongClickListener(@Suppress("UNUSED_PARAMETER") showKeyboard: Boolean) {
        model.signalLongClick()
    }

    /**
     * Lets the view parents take over this component's touch gestures (true) or keeps them with the
     * component (false); null leaves the parents as they are.
     */
    fun requestIntercept(intercept: Boolean?)
    {
        if (intercept == null || !hasRootView()) return
        rootView.parent?.requestDisallowInterceptTouchEvent(!intercept)
    }

    /** Moves the focus to this component (through the model, so model-side listeners hear it too). */
    open fun requestFocus(): C
    {
        model.requestFocus()
        return this as C
    }

    /**
     * Runs the model's animation on the root view; when it ends, ComponentAction clears the
     * animation and applies the end visibility (kind 3 hidden, 4 gone).
     */
    open fun onAnimationChanged(animation: Int)
    {
        if (animation == ANIMATION_NONE) return
        val m = model as BaseComponentModel<*>
        m.markAnimationPlaying()
        val end = ComponentAction(this, animation)
        when (animation)
        {
            ANIMATION_FADE_IN ->
            {
                m.toggleVisible(true)
                AnimationHelper.fadeIn(end, rootView)
            }
            else -> AnimationHelper.fadeOut(end, rootView)
        }
    }

    @CallSuper
    open fun onComponentViewAttached()
    {
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    @CallSuper
    open fun onComponentViewDetached()
    {
        if (lifecycleRegistry.currentState.isAtLeast(Lifecycle.State.CREATED))
        {
            lifecycleRegistry.currentState = Lifecycle.State.CREATED
        }
    }

    //endregion

    //region Clicks

    fun setSkipAttachingClickListeners(skip: Boolean): C
    {
        skipAttachingClickListeners = skip
        return this as C
    }

    /** Sends taps on the view to the model's click handler while the model is enabled and idle. */
    fun attachViewClickListener(view: View)
    {
        view.setOnClickListener {
            val m = model as BaseComponentModel<*>
            if (m.isEnabled() && !m.isBusy()) m.signalClick()
        }
    }

    private fun attachRootClickListener()
    {
        if (rootClickAttached) return
        rootClickAttached = true
        attachViewClickListener(rootView)
    }

    fun detachRootViewClickListener()
    {
        skipAttachingClickListeners = true
        rootClickAttached = false
        if (hasRootView())
        {
            rootView.setOnClickListener(null)
            rootView.isClickable = false
        }
    }

    //endregion

    //region Lifecycle

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /** Collects the flow while the component's view is attached (at least minActiveState). */
    @JvmOverloads
    fun <T> collectOnLifecycle(
        flow: Flow<T>,
        minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
        callBack: suspend (T) -> Unit
    )
    {
        lifecycleScope.launch {
            repeatOnLifecycle(minActiveState) {
                flow.collect { callBack(it) }
            }
        }
    }

    override fun isViewAvailable(): Boolean = hasRootView()

    //endregion

    //region Margins and padding

    /** Applies the margins and paddings set so far to the root view again. */
    fun applyMargins()
    {
        attachedRootView?.let { view -> layoutModifiers.forEach { it(view) } }
    }

    private fun addLayoutModifier(modifier: (View) -> Unit): C
    {
        layoutModifiers.add(modifier)
        attachedRootView?.let(modifier)
        return this as C
    }

    private fun marginParams(view: View): ViewGroup.MarginLayoutParams
    {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams
            ?: ViewGroup.MarginLayoutParams(
                view.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        view.layoutParams = params
        return params
    }

    private fun dimen(view: View, @DimenRes res: Int): Int = view.resources.getDimensionPixelSize(res)

    /** Margins in pixels; a null side keeps its current value. */
    fun withMargins(left: Int?, right: Int?, top: Int?, bottom: Int?): C = addLayoutModifier { view ->
        val params = marginParams(view)
        left?.let { params.leftMargin = it; params.marginStart = it }
        right?.let { params.rightMargin = it; params.marginEnd = it }
        top?.let { params.topMargin = it }
        bottom?.let { params.bottomMargin = it }
        view.layoutParams = params
    }

    /** Margins from dimension resources, in the order left, right, top, bottom. */
    fun withMarginsRes(@DimenRes left: Int?, @DimenRes right: Int?, @DimenRes top: Int?, @DimenRes bottom: Int?): C =
        addLayoutModifier { view ->
            val params = marginParams(view)
            left?.let { dimen(view, it).let { px -> params.leftMargin = px; params.marginStart = px } }
            right?.let { dimen(view, it).let { px -> params.rightMargin = px; params.marginEnd = px } }
            top?.let { params.topMargin = dimen(view, it) }
            bottom?.let { params.bottomMargin = dimen(view, it) }
            view.layoutParams = params
        }

    fun withMarginsRes(@DimenRes all: Int): C = withMarginsRes(all, all, all, all)

    fun withTopMargin(px: Int): C = withMargins(null, null, px, null)
    fun withBottomMargin(px: Int): C = withMargins(null, null, null, px)
    fun withLeftMargin(px: Int): C = withMargins(px, null, null, null)
    fun withRightMargin(px: Int): C = withMargins(null, px, null, null)
    fun withHorizontalMargins(px: Int): C = withMargins(px, px, null, null)
    fun withVerticalMargins(px: Int): C = withMargins(null, null, px, px)

    fun withTopMarginRes(@DimenRes res: Int): C = withMarginsRes(null, null, res, null)
    fun withBottomMarginRes(@DimenRes res: Int): C = withMarginsRes(null, null, null, res)
    fun withLeftMarginRes(@DimenRes res: Int): C = withMarginsRes(res, null, null, null)
    fun withRightMarginRes(@DimenRes res: Int): C = withMarginsRes(null, res, null, null)
    fun withHorizontalMarginsRes(@DimenRes res: Int): C = withMarginsRes(res, res, null, null)
    fun withVerticalMarginRes(@DimenRes res: Int): C = withMarginsRes(null, null, res, res)
    fun withVerticalMarginsRes(@DimenRes res: Int): C = withVerticalMarginRes(res)

    fun withDefaultHorizontalMargins(): C = withHorizontalMarginsRes(R.dimen.horizontal_margin)

    /** Padding in pixels; a null side keeps its current value. */
    fun withPadding(left: Int?, right: Int?, top: Int?, bottom: Int?): C = addLayoutModifier { view ->
        view.setPadding(
            left ?: view.paddingLeft,
            top ?: view.paddingTop,
            right ?: view.paddingRight,
            bottom ?: view.paddingBottom
        )
    }

    /** Padding from dimension resources, in the order left, right, top, bottom. */
    fun withPaddingRes(@DimenRes left: Int?, @DimenRes right: Int?, @DimenRes top: Int?, @DimenRes bottom: Int?): C =
        addLayoutModifier { view ->
            view.setPadding(
                left?.let { dimen(view, it) } ?: view.paddingLeft,
                top?.let { dimen(view, it) } ?: view.paddingTop,
                right?.let { dimen(view, it) } ?: view.paddingRight,
                bottom?.let { dimen(view, it) } ?: view.paddingBottom
            )
        }

    fun withPaddingRes(@DimenRes all: Int): C = withPaddingRes(all, all, all, all)

    fun withTopPadding(px: Int): C = withPadding(null, null, px, null)
    fun withBottomPadding(px: Int): C = withPadding(null, null, null, px)
    fun withLeftPadding(px: Int): C = withPadding(px, null, null, null)
    fun withRightPadding(px: Int): C = withPadding(null, px, null, null)

    fun withTopPaddingRes(@DimenRes res: Int): C = withPaddingRes(null, null, res, null)
    fun withBottomPaddingRes(@DimenRes res: Int): C = withPaddingRes(null, null, null, res)
    fun withLeftPaddingRes(@DimenRes res: Int): C = withPaddingRes(res, null, null, null)
    fun withRightPaddingRes(@DimenRes res: Int): C = withPaddingRes(null, res, null, null)
    fun withHorizontalPaddingRes(@DimenRes res: Int): C = withPaddingRes(res, res, null, null)
    fun withVerticalPaddingRes(@DimenRes res: Int): C = withPaddingRes(null, null, res, res)

    fun withDefaultHorizontalPadding(): C = withHorizontalPaddingRes(R.dimen.horizontal_margin)

    //endregion

    //region Size and horizontal anchor

    /** The root view spans its parent's width. */
    fun setAsFullWidth(): C = addLayoutModifier { view -> marginParams(view).width = ViewGroup.LayoutParams.MATCH_PARENT }

    /** The root view is only as wide as its content. */
    fun setAsWrapContent(): C = addLayoutModifier { view -> marginParams(view).width = ViewGroup.LayoutParams.WRAP_CONTENT }

    /** The root view gets a fixed width in pixels. */
    fun setAsFixedWidth(px: Int): C = addLayoutModifier { view -> marginParams(view).width = px }

    /**
     * Where a root view narrower than its parent sits: a HorizontalAlignmentStyle value (0 start,
     * 1 center, 2 end), applied as the layout gravity inside a vertical LinearLayout or a FrameLayout.
     */
    fun setHorizontalAnchor(anchor: Int): C = addLayoutModifier { view ->
        val gravity = HorizontalAlignmentStyle.mapStyleToGravity(anchor)
        when (val params = view.layoutParams)
        {
            is LinearLayout.LayoutParams -> params.gravity = gravity
            is FrameLayout.LayoutParams -> params.gravity = gravity
            else ->
            {
                val margins = marginParams(view)
                view.layoutParams = LinearLayout.LayoutParams(margins).apply { this.gravity = gravity }
            }
        }
    }

    //endregion
}
