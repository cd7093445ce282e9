package com.syrino.android.ui.components.todo.base

import android.view.View
import com.syrino.android.app.analytics.AnalyticsEventModel
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.json.ThemeData
import java.io.Serializable

/**
 * State shared by every component model: theme, busy, enabled, visibility, alpha, animation and
 * click handling. A change is pushed to the component that listens on the model (see
 * ComponentCallback); setters return the model itself so calls can be chained.
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseComponentModel<T : BaseComponentModel<T>> : Serializable
{
    private var themeOverride: ThemeData? = null

    /**
     * The theme the component paints with: the one set through setThemeContext, otherwise the
     * current network's theme.
     */
    val themeContext: ThemeData
        get() = themeOverride ?: if (Network.hasCurrent()) Network.current().theme else ThemeData()

    /** Identifies the model among its siblings (the gutter items of a title, for example). */
    var id: String = ""
        @JvmName("assignId") set
    var payload: Any? = null

    /** Any value the caller attaches to the model (the item a checkbox stands for, for example). */
    var dataTag: Any? = null
        @JvmName("assignDataTag") set

    var clickAnalyticsEventModel: AnalyticsEventModel? = null
        @JvmName("assignClickAnalyticsEventModel") set

    private var clickHandler: MNConsumer<T>? = null

    /** Lambda form of the click handler; it receives the model that was clicked. */
    @set:JvmName("assignOnClickHandler") var onClickHandler: ((T) -> Unit)? = null
        set(value)
        {
            field = value
            MNCallback.safeInvoke(clickHandlerListener)
        }

    private var busy = false
    private var enabled = true
    private var visibility = View.VISIBLE
    private var eventsSuspended = false

    /** The component's alpha (see setAlpha); named so subclasses can keep an alpha of their own. */
    var componentAlpha: Float = 1f
        private set

    private var animation = 0
    private var animationPlaying = false

    var isDirty: Boolean = false
        private set

    // Listeners the component registers on itself; each one receives the new value.
    @Transient private var dirtyListener: MNConsumer<Any?>? = null
    @Transient private var busyListener: MNConsumer<Boolean>? = null
    @Transient private var enabledListener: MNConsumer<Boolean>? = null
    @Transient private var alphaListener: MNConsumer<Float>? = null
    @Transient private var visibilityListener: MNConsumer<Int>? = null
    @Transient private var animationListener: MNConsumer<Int>? = null
    @Transient private var propertyListener: MNConsumer<String>? = null
    @Transient private var focusListener: MNAction? = null
    /** Lets a component that rendered before a click handler was set take taps from then on. */
    @Transient var clickHandlerListener: MNAction? = null
    @Transient private var busyHandlers: MutableList<MNConsumer<Boolean>>? = null

    //region Theme

    @JvmOverloads
    fun setThemeContext(theme: ThemeData?, notify: Boolean = true): T
    {
        themeOverride = theme
        if (notify) markDirty()
        return this as T
    }

    fun setThemeContext(space: Space?): T = setThemeContext(space?.theme)

    fun hasThemeContext(): Boolean = themeOverride != null

    //endregion

    //region Identity

    fun setId(id: String?): T
    {
        this.id = id ?: ""
        return this as T
    }

    fun setDataTag(tag: Any?): T
    {
        dataTag = tag
        return this as T
    }

    fun setClickAnalyticsEventModel(model: AnalyticsEventModel?): T
    {
        clickAnalyticsEventModel = model
        return this as T
    }

    //endregion

    //region Listeners (set by the component)

    fun setOnDirtyListener(listener: MNConsumer<Any?>?) { dirtyListener = listener }
    fun setOnBusyListener(listener: MNConsumer<Boolean>?) { busyListener = listener }
    fun setOnEnableListener(listener: MNConsumer<Boolean>?) { enabledListener = listener }
    fun setOnAlphaListener(listener: MNConsumer<Float>?) { alphaListener = listener }
    fun setOnVisibilityListener(listener: MNConsumer<Int>?) { visibilityListener = listener }
    fun setOnAnimationListener(listener: MNConsumer<Int>?) { animationListener = listener }
    fun setOnPropertyListener(listener: MNConsumer<String>?) { propertyListener = listener }
    fun setOnFocusRequestListener(listener: MNAction?) { focusListener = listener }

    fun addOnBusyHandler(handler: MNConsumer<Boolean>)
    {
        val handlers = busyHandlers ?: ArrayList<MNConsumer<Boolean>>().also { busyHandlers = it }
        handlers.add(handler)
    }

    fun removeOnBusyHandler(handler: MNConsumer<Boolean>)
    {
        busyHandlers?.remove(handler)
    }

    //endregion

    //region Dirty

    /** Asks the component to render and populate again. */
    fun markDirty(): T
    {
        isDirty = true
        MNCallback.safeInvoke(dirtyListener, null)
        isDirty = false
        return this as T
    }

    fun markPropertyChanged(property: String): T
    {
        MNCallback.safeInvoke(propertyListener, property)
        return this as T
    }

    //endregion

    //region Busy

    @get:JvmName("isBusyValue")
    val isBusy: Boolean get() = busy

    fun isBusy(): Boolean = busy

    fun isIdle(): Boolean = !busy

    fun markBusy(): T = toggleBusy(true)

    fun markBusy(busy: Boolean): T = toggleBusy(busy)

    fun markIdle(): T = toggleBusy(false)

    fun toggleBusy(busy: Boolean): T
    {
        if (this.busy != busy)
        {
            this.busy = busy
            MNCallback.safeInvoke(busyListener, busy)
            busyHandlers?.toList()?.forEach { MNCallback.safeInvoke(it, busy) }
        }
        return this as T
    }

    //endregion

    //region Enabled

    @get:JvmName("isEnabledValue")
    val isEnabled: Boolean get() = enabled

    fun isEnabled(): Boolean = enabled

    fun markEnabled(): T = toggleEnabled(true)

    fun markEnabled(enabled: Boolean): T = toggleEnabled(enabled)

    fun markDisabled(): T = toggleEnabled(false)

    fun toggleEnabled(enabled: Boolean): T
    {
        if (this.enabled != enabled)
        {
            this.enabled = enabled
            MNCallback.safeInvoke(enabledListener, enabled)
        }
        return this as T
    }

    //endregion

    //region Visibility

    /** One of View.VISIBLE, View.INVISIBLE or View.GONE. */
    fun getVisibility(): Int = visibility

    @get:JvmName("isVisibleValue")
    val isVisible: Boolean get() = visibility == View.VISIBLE

    fun isVisible(): Boolean = visibility == View.VISIBLE

    fun isGone(): Boolean = visibility == View.GONE

    fun isHidden(): Boolean = visibility == View.INVISIBLE

    @JvmOverloads fun toggleVisible(visible: Boolean = true): T = setVisibility(if (visible) View.VISIBLE else View.GONE)

    @JvmOverloads fun toggleGone(gone: Boolean = true): T = setVisibility(if (gone) View.GONE else View.VISIBLE)

    fun toggleHidden(hidden: Boolean): T = setVisibility(if (hidden) View.INVISIBLE else View.VISIBLE)

    fun show(): T = setVisibility(View.VISIBLE)

    fun gone(): T = setVisibility(View.GONE)

    fun hide(): T = setVisibility(View.INVISIBLE)

    fun invisible(): T = setVisibility(View.INVISIBLE)

    fun setVisibility(visibility: Int): T
    {
        if (this.visibility != visibility)
        {
            this.visibility = visibility
            MNCallback.safeInvoke(visibilityListener, visibility)
        }
        return this as T
    }

    //endregion

    //region Alpha

    fun setComponentAlpha(alpha: Float): T
    {
        componentAlpha = alpha
        MNCallback.safeInvoke(alphaListener, alpha)
        return this as T
    }

    //endregion

    //region Animation

    fun getAnimation(): Int = animation

    fun isAnimationPlaying(): Boolean = animationPlaying

    fun startAnimation(animation: Int): T
    {
        this.animation = animation
        MNCallback.safeInvoke(animationListener, animation)
        return this as T
    }

    /** Ends the running animation; with notify the component is told about the cleared value. */
    fun stopAnimation(notify: Boolean): T
    {
        animation = 0
        if (notify) MNCallback.safeInvoke(animationListener, 0)
        return this as T
    }

    fun markAnimationPlaying(): T
    {
        animationPlaying = true
        return this as T
    }

    fun markAnimationStopped(): T
    {
        animationPlaying = false
        return this as T
    }

    //endregion

    //region Focus

    fun requestFocus(): T
    {
        MNCallback.safeInvoke(focusListener)
        return this as T
    }

    //endregion

    //region Events

    fun areEventsSuspended(): Boolean = eventsSuspended

    fun suspendEvents(): T
    {
        eventsSuspended = true
        return this as T
    }

    fun resumeEvents(): T
    {
        eventsSuspended = false
        return this as T
    }

    //endregion

    //region Click

    fun setOnClickHandler(handler: MNConsumer<T>?): T
    {
        clickHandler = handler
        MNCallback.safeInvoke(clickHandlerListener)
        return this as T
    }

    fun hasClickHandler(): Boolean = clickHandler != null || onClickHandler != null

    /** False makes taps do nothing (the click handlers stay set). */
    var clickable: Boolean = true

    fun isClickable(): Boolean = clickable && hasClickHandler()

    /** Logs the click analytics event, if any, and runs the click handlers with this model. */
    open fun signalClick()
    {
        if (eventsSuspended || !clickable) return
        clickAnalyticsEventModel?.logEvent()
        MNCallback.safeInvoke(clickHandler, this as T)
        onClickHandler?.invoke(this as T)
    }

    private var longClickHandler: MNConsumer<T>? = null

    fun setOnLongClickHandler(handler: MNConsumer<T>?): T
    {
        longClickHandler = handler
        return this as T
    }

    fun hasLongClickHandler(): Boolean = longClickHandler != null

    /** Runs the long-click handler with this model (a long press on the component). */
    fun signalLongClick()
    {
        if (eventsSuspended) return
        MNCallback.safeInvoke(longClickHandler, this as T)
    }

    //endregion
}
