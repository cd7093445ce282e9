/*
 * Base class for app screens that mirrors each fragment lifecycle step into an Rx BehaviorSubject,
 * queues view work until a view exists, and passes results between screens through shared static
 * state. An opener calls prepareForFragmentResult(id), which records the id in its own list and in
 * the process-wide pending list. The opened screen answers with postResult or postOrUpdateResult,
 * which move the id into the shared result map. The opener's deliverPendingResults, run in
 * onResume and onUpdateFragmentView, hands each stored value to onFragmentResult and removes it.
 * The remaining members wrap arguments, resources, flow collection, navigation, the drawer view
 * model and scroll notification.
 */
package com.syrino.android.ui.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.CheckResult
import androidx.databinding.BaseObservable
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import butterknife.Unbinder
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.User
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.EmptyNetworkContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.app.navigation.bottom.ChildScrollNotifier
import com.syrino.android.app.navigation.bottom.LegacyMainFragment
import com.syrino.android.app.observable.ObservableCallback
import com.syrino.android.app.observable.ObservableObserver
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.hasAnnotation
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.simpleName
import com.syrino.android.features.drawer.constants.ShowDrawerButton
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.profile.screens.ProfileScreenProvider
import com.syrino.android.legacy.BroadcastObserver
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.models.FragmentModel
import com.syrino.android.presenters.utils.LogSubsystem
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.api.AppBackgroundingListener
import com.syrino.android.ui.fragments.constants.ScreenContext
import com.trello.rxlifecycle3.LifecycleProvider
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.RxLifecycle
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.android.RxLifecycleAndroid
import dialog.overlay.DelayedRunnable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.io.Serializable
import timber.log.Timber

abstract class MBFragment :
    Fragment(), SubscriptionHandler, LifecycleProvider<FragmentEvent>,
    SpaceContext {

    companion object {

        /**
         * Argument key for a request id; getRequestID returns "" when the key is absent.
         */
        const val ARGUMENT_RESULT_REQUEST_ID  = "result_request_id"
        /**
         * Extra key under which setPopupResultContent puts the popup's result in the return
         * intent.
         */
        const val RESULT_CONTENT  = "Key::result_content"

        /**
         * Process-wide across all MBFragment instances: an id stays here from
         * prepareForFragmentResult until postResult or cancelPendingRequest removes it.
         */
        private val allPendingRequests = ArrayList<String>()
        /**
         * Posted results by id, kept until the registering fragment delivers and removes them; a
         * null result is still a key, so hasPendingResult is true for it.
         */
        private val allResultMap       = HashMap<String, Serializable?>()

        /**
         * Blank ids are ignored; after a cancel, postResult for that id only logs, so the opener
         * never receives a value for it.
         */
        fun cancelPendingRequest(requestId: String) {
            if (requestId.isBlank()) return

            if (hasPendingRequest(requestId)) {
                Timber.w("Canceling Pending Request: $requestId")
                allPendingRequests.remove(requestId)
            }
        }

        fun hasPendingRequest(requestId: String) : Boolean = allPendingRequests.contains(requestId)

        fun hasPendingResult(requestId: String) : Boolean = allResultMap.containsKey(requestId)

        /*
            Use to update or post a result to a requestId. Preferably coming from an action taken from
            a Fragment Result that was already posted earlier.
         */
        fun postOrUpdateResult(requestId: String, result: Serializable?) {
            // The order of the branches matters: a registered id gets a first post; an id posted
            // but not yet delivered has its value replaced; anything else is only logged. Example:
            // post A, then update with B before the opener resumes, and the opener receives B.
            when {
                hasPendingRequest(requestId) -> postResult(requestId, result)
                hasPendingResult(requestId)  -> {
                    Timber.d("Posting Updated Result for ID: $requestId -> $result")
                    allResultMap[requestId] = result
                }
                else -> {
                    Timber.d("Attempted to post or update a result for a non-pending, non-posted request ID: $requestId -> $result")
                }
            }
        }

        /**
         * JvmOverloads gives Java callers the two-argument form with forceTrigger false.
         */
        @JvmStatic
        @JvmOverloads
        fun postResult(
            requestId: String,
            result: Serializable?,
            forceTrigger: Boolean = false
        ) {
            // Unregistered or already-answered ids are dropped, so a second postResult for the
            // same id does nothing; postOrUpdateResult is what replaces a stored value.
            if (!hasPendingRequest(requestId)) {
                Timber.d("Result posted for a non-pending request ID: $requestId -> $result")
                return
            }

            Timber.d("Posting Result for ID: $requestId -> $result")
            // Removing the id before storing moves it from the pending state to the posted state,
            // which hasPendingRequest and hasPendingResult tell apart.
            allPendingRequests.remove(requestId)
            allResultMap[requestId] = result

            // Updates the fragment FragmentNavigator reports as current; that reaches
            // onUpdateFragmentView and deliverPendingResults, so delivery happens now only if that
            // fragment registered the id, otherwise at the opener's next onResume.
            if (forceTrigger) {
                FragmentNavigator.getCurrentFragment()?.updateViewWhenReady()
            }
        }
    }

    // region Variables
    /**************************************************************************************************/

    var parentTag: String? = null

    open var isSkipOnBack = false
    /**
     * Backing flag read and written only by the default isDirty and setDirty.
     */
    private var dirty = false
    /** Unsaved changes (leaving asks first); PostFragment overrides both with its draft's state. */
    open fun isDirty(): Boolean = dirty
    open fun setDirty(value: Boolean) { dirty = value }

    var dirtyListener: MNAction?  = null
        /**
         * The JvmName keeps the property setter from clashing with the explicit setDirtyListener,
         * which has the same JVM signature.
         */
        @JvmName("assignDirtyListener") set
    fun setDirtyListener(listener: MNAction?) { dirtyListener = listener }

    /**
     * Exposed as a plain field to Java subclasses; a non-null value makes isViewAvailable true,
     * and onDestroyView unbinds and clears it.
     */
    @JvmField
    protected var unbinder        : Unbinder?       = null

    /**
     * Filled in onAttach only when shouldNotifyChildScrollNotifierParent returns true.
     */
    var parentScrollNotifier: ChildScrollNotifier? = null

    var navigationDrawerViewModel: NavigationDrawerViewModel? = null
        /**
         * Cache filled by getNavigationDrawerViewModel; the JvmName keeps this getter from
         * clashing with that method.
         */
        @JvmName("navigationDrawerViewModelValue") get

    // region Private
    /**************************************************************************************************/

    private var navigationEnabled = true
    /**
     * True from onResume until onStop; onPause leaves it set.
     */
    var resumed = false

    /**
     * Built on the first getFragmentData call through the overridable onCreateFragmentModel, then
     * reused.
     */
    private val fragmentDataLazy= lazy { onCreateFragmentModel() }
    /**
     * View updates queued by updateViewWhenReady while no view exists; onResume runs them in order
     * and clears the list.
     */
    private val pendingViewActions = arrayListOf<MNAction>()
    /**
     * A BehaviorSubject replays the latest event to new subscribers, which lets bindToLifecycle
     * choose the ending event from the current state.
     */
    private val lifecycleSubject: BehaviorSubject<FragmentEvent> = BehaviorSubject.create()

    /**
     * Ids this instance registered and is still waiting on; shrinks as deliverPendingResults hands
     * values over.
     */
    private val pendingFragmentResults = ArrayList<String>()

    /**
     * Set in onCreate so that the first loadHeavyUI call after creation is delayed.
     */
    private var heavyUiPending = false
    /**
     * Lazy, so the observer is only built when onViewCreated or onDestroyView reads it, and both
     * do so only for AppBackgroundingListener fragments.
     */
    private val appLifecycleObserverLazy = lazy {
        AppBackgroundingObserver(if (this is AppBackgroundingListener) this else error(""))
    }

    var activityResultHandler: MNTriConsumer<Int, Int, Intent?>? = null
        /**
         * Invoked from onActivityResult; the JvmName keeps it apart from the explicit
         * setActivityResultHandler.
         */
        @JvmName("assignActivityResultHandler") set

    // region Overrides
    /**************************************************************************************************/

    open var canSwipeToDismiss : Boolean = true

    /**
     * Set in onAttach; getContext returns this value instead of the host's context.
     */
    private var attachedContext: Context? = null


    override fun getContext(): Context? = attachedContext

    /**
     * Debug builds throw when there is no context, while other builds fall back to the application
     * context.
     */
    override val viewContext : Context
        get() {
            return context
                ?: if (Config.isDebug()) {
                    throw NullPointerException("No context available for ${simpleName()}".format())
                } else {
                    MBApplication.getContext()
                }
        }

    /**
     * Popup screens report NONE; every other screen reports MAIN unless a subclass overrides this.
     */
    open val screenContext: ScreenContext
        get() = if (isPopupNavigation()) ScreenContext.NONE else ScreenContext.MAIN

    /**
     * The default colour depends on dark or light mode and is applied by paintStatusBarIfNeeded.
     */
    open val statusBarColor: MNColor
        get() = MNColor.grey_2.ifDarkLight(MNColor.semantic_placeholder)

    open val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel?
        get() = null

    // region Lifecycle
    /**************************************************************************************************/

    @CallSuper
    override fun onAttach(context: Context) {
        // Stored before super.onAttach so that getContext already returns it during the platform's
        // attach work.
        this.attachedContext = context
        super.onAttach(context)
        lifecycleSubject.onNext(FragmentEvent.ATTACH)

        // Scroll Notification
        if (shouldNotifyChildScrollNotifierParent()) {
            Timber.d("${simpleName()}: Finding parent ChildScrollNotifier...")
            // Walks up the parentFragment chain and stops at the nearest ancestor that is a
            // ChildScrollNotifier; the attaching context, normally the host activity, is checked
            // only when no ancestor qualifies.
            var current = parentFragment
            while (current != null) {
                if (current is ChildScrollNotifier) {
                    parentScrollNotifier = current
                    Timber.d("${simpleName()}: Assigned parentScrollNotifier from ancestor: ${current::class.java.simpleName}")
                    break
                }
                current = current.parentFragment
            }
            if (parentScrollNotifier == null) {
                if (context is ChildScrollNotifier) {
                    parentScrollNotifier = context
                    Timber.d("${simpleName()}: Assigned parentScrollNotifier from context (Activity).")
                } else {
                    Timber.w("${simpleName()}: ChildScrollNotifier not found in parent hierarchy or context.")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW)
        // Arms the one-time delay in loadHeavyUI each time the fragment is created.
        heavyUiPending = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only add a listener to the lifecycle if it's needed
        if (this is AppBackgroundingListener) {
            // Registered with the whole-process lifecycle and removed in onDestroyView, so it
            // lives as long as the view.
            ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserverLazy.value)
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("${this.fragmentTag} onResume")
        FirebaseCrashlytics.getInstance().log("${this.fragmentTag} onResume")

        // The order of these steps matters: results are delivered before the queued view actions
        // run, so those actions already see the results.
        lifecycleSubject.onNext(FragmentEvent.RESUME)
        this.resumed = true
        paintStatusBarIfNeeded()
        BroadcastUtil.toggleBroadcasts(this, true)
        deliverPendingResults()
        pendingViewActions.run {
            forEach { it.run() }
            clear()
        }
        // The drawer is refreshed only for screens that carry one of the annotations in
        // SUPPORTED_NAVIGATION.
        if (shouldDisplayInMainFragment()) {
            MBApplication.getMainActivity().refreshDrawer()
        }

        // Screens marked DisableSpaceContext or EmptyNetworkContext leave the current space as it
        // is.
        if (this !is DisableSpaceContext && this !is EmptyNetworkContext) {
            Spaces.setCurrentSpace(primarySpaceContext.id)
        }
        // The screen's own optional analytics event is logged first, then a generic screen_view
        // event named after the class's simple name.
        viewScreenAnalyticsEventModel?.logEvent()

        // Inline Firebase Analytics Logging
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, this@MBFragment.simpleName())
        }
    }

    override fun onPause() {
        // PAUSE is emitted before super.onPause, so subscriptions bound to PAUSE end before the
        // platform pauses.
        lifecycleSubject.onNext(FragmentEvent.PAUSE)
        super.onPause()
        if (shouldUnselectDrawerOnPause()) {
            getNavigationDrawerViewModel()?.onPaused()
        }
    }

    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(FragmentEvent.START)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards to activityResultHandler only when one is set.
        MNCallback.safeInvoke(activityResultHandler, requestCode, resultCode, data)
    }

    override fun onStop() {
        Timber.d("${this.fragmentTag} onStop")
        // STOP is emitted before super.onStop; after it the fragment counts as not resumed and its
        // broadcasts are switched off.
        lifecycleSubject.onNext(FragmentEvent.STOP)
        super.onStop()
        this.resumed = false
        BroadcastUtil.toggleBroadcasts(this, false)
    }

    override fun onDestroyView() {
        // DESTROY_VIEW goes out first, so bound subscriptions end before the view is detached from
        // its parent and the binder is released.
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW)
        view?.run {
            ((parent as? ViewGroup)?.run {
                removeView(view)
            })
        }

        if (this is AppBackgroundingListener) {
            ProcessLifecycleOwner.get().lifecycle.removeObserver(appLifecycleObserverLazy.value)
        }

        unbinder?.unbind()
        unbinder = null

        super.onDestroyView()
    }

    override fun onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY)
        super.onDestroy()
    }

    @CallSuper
    override fun onDetach() {
        // Cleared only when onAttach looked the notifier up.
        if (shouldNotifyChildScrollNotifierParent()) {
            parentScrollNotifier = null
        }

        lifecycleSubject.onNext(FragmentEvent.DETACH)
        super.onDetach()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Inflates with the context stored in onAttach when there is one, and otherwise uses the
        // platform inflater.
        return attachedContext?.let { attachedContext ->
            LayoutInflater.from(attachedContext)
        } ?: super.onGetLayoutInflater(savedInstanceState)
    }

    // region Getters
    /**************************************************************************************************/

    fun getFragmentData() = fragmentDataLazy.value

    open fun onCreateFragmentModel() = FragmentModel(this)

    val fragmentTag: String get() = FragmentNavigator.getFragmentTag(this)

    /**
     * Returns null while no network is current. Otherwise it returns the cached model or one from
     * an activity-scoped ViewModelProvider, so fragments in the same activity share one instance.
     */
    fun getNavigationDrawerViewModel() = if (Network.hasCurrent()) {
        navigationDrawerViewModel ?: requireActivity().run {
            ViewModelProvider(
                this,
                NavigationDrawerViewModel.Factory(
                    getUser              = { ProfileScreenProvider(5)() as User },
                    getNetwork           = { ProfileScreenProvider(6)() as Network },
                    solmeBexRepository   = SolmeBex,
                    indicatorsRepository = IndicatorsRepository,
                    navigationBus        = MBApplication.getNavigationBus(),
                )
            ).get(NavigationDrawerViewModel::class.java).also {
                navigationDrawerViewModel = it
            }
        }
    } else {
        null
    }

    // region Scrolling
    /**************************************************************************************************/

    open fun notifyParentOfChildScrollState(isChildConsumingTouches: Boolean) {
        // Does nothing unless the subclass opts in; with no notifier found, nothing is forwarded.
        if (!shouldNotifyChildScrollNotifierParent()) return

        LogSubsystem.MAIN_SCREEN_SCROLL.log("MainFragment: onChildScrollStateChanged - isChildConsumingTouches: $isChildConsumingTouches")
        parentScrollNotifier?.onChildScrollStateChanged(isChildConsumingTouches)
    }

    open fun shouldNotifyChildScrollNotifierParent(): Boolean = false

    fun getRequestID(): String = getArgumentSafe(ARGUMENT_RESULT_REQUEST_ID, "")

    // region Setters
    /**************************************************************************************************/

    fun hasArgumentSafe(key: String?): Boolean = arguments?.containsKey(key) ?: false

    /**
     * Returns defaultValue when there are no arguments, the key is absent, the stored value is
     * null, or reading it throws ClassCastException. Example: getArgumentSafe("auto_save", false)
     * gives false when the key is missing and true when true was stored.
     */
    fun <T> getArgumentSafe(key: String, defaultValue: T): T {
        return (arguments?.run {
            if (!containsKey(key)) null else try{
                getSerializable(key)
            } catch (e: ClassCastException) {
                null
            }
        } as? T) ?: defaultValue
    }

    /** The string, formatted with [formatArgs]; an MNString among them is resolved first (a space's silo name). */
    fun resolveString(@androidx.annotation.StringRes stringRes: Int, vararg formatArgs: Any?): String =
        viewContext.getString(stringRes, *formatArgs.map { (it as? MNString)?.get(viewContext) ?: it }.toTypedArray())

    fun resolveStringArray(@androidx.annotation.ArrayRes arrayRes: Int): Array<String> =
        viewContext.resources.getStringArray(arrayRes)

    /**
     * Pixel size from getDimensionPixelSize, which rounds the dimension to whole pixels.
     */
    fun resolveDimen(@androidx.annotation.DimenRes dimenRes: Int): Int = viewContext.resources.getDimensionPixelSize(dimenRes)

    fun resolveColor(@androidx.annotation.ColorRes colorRes: Int): Int =
        androidx.core.content.ContextCompat.getColor(viewContext, colorRes)

    fun resolveDrawable(@androidx.annotation.DrawableRes drawableRes: Int): android.graphics.drawable.Drawable? =
        androidx.core.content.ContextCompat.getDrawable(viewContext, drawableRes)

    /** Collects the flow on the view's lifecycle while it is at least minActiveState. */
    fun <T> collectOnLifecycle(
        flow: kotlinx.coroutines.flow.Flow<T>,
        minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
        callBack: suspend (T) -> Unit
    ) {
        // The launch belongs to the view's lifecycle scope and is cancelled when the view is
        // destroyed. repeatOnLifecycle stops collecting below minActiveState and starts a fresh
        // collection each time the state is reached again, and viewLifecycleOwner can only be read
        // while a view exists.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(minActiveState) { flow.collect { callBack(it) } }
        }
    }

    /**
     * The JvmName separates this extension from the member with the same JVM signature.
     */
    @JvmName("collectOnLifecycleExt")
    fun <T> kotlinx.coroutines.flow.Flow<T>.collectOnLifecycle(
        minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
        callBack: suspend (T) -> Unit
    ) = collectOnLifecycle(this, minActiveState, callBack)

    /** Like collectOnLifecycle, but a new value cancels the handling of the previous one. */
    fun <T> collectLatestOnLifecycle(
        flow: kotlinx.coroutines.flow.Flow<T>,
        minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
        callBack: suspend (T) -> Unit
    ) {
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels an unfinished callBack as soon as a newer value arrives.
            viewLifecycleOwner.repeatOnLifecycle(minActiveState) { flow.collectLatest { callBack(it) } }
        }
    }

    /**
     * The JvmName separates this extension from the member with the same JVM signature.
     */
    @JvmName("collectLatestOnLifecycleExt")
    fun <T> kotlinx.coroutines.flow.Flow<T>.collectLatestOnLifecycle(
        minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
        callBack: suspend (T) -> Unit
    ) = collectLatestOnLifecycle(this, minActiveState, callBack)

    fun canNavigate(): Boolean = navigationEnabled

    fun setCanNavigate(enabled: Boolean) {
        navigationEnabled = enabled
    }

    fun setActivityResultHandler(handler: MNTriConsumer<Int, Int, Intent?>?) {
        activityResultHandler = handler
    }

    open fun isPipDisabled(): Boolean = false

    // region Annotations
    /**************************************************************************************************/

    fun <T: Annotation> hasAnnotation(type: Class<T>) : Boolean {
        return javaClass.hasAnnotation(type)
    }

    open fun isPopupNavigation(): Boolean = false

    @Deprecated(message = "Please use Event Bus. Beep Beep")
    fun addBroadcastObserver(observer: BroadcastObserver) {
        // The observer is tied to the fragment's lifecycle, not the view's.
        lifecycle.addObserver(observer)

        Timber.d("Added Broadcast Observer ${observer.getDebugString()} to ${fragmentTag}")
    }

    @Deprecated(message = "Please use Event Bus. Beep Beep")
    fun addBroadcastObserver(broadcastName: String, callback: MNConsumer<Bundle>) =
        addBroadcastObserver(BroadcastObserver(this, broadcastName, onBroadcastReceived = callback))

    fun addObservable(observer: ObservableObserver) {
        lifecycle.addObserver(observer)
    }

    fun addObservable(observable: BaseObservable, observer: ObservableCallback) =
        addObservable(ObservableObserver(observable, observer))

    @CallSuper
    open fun onUpdateFragmentView(intent: Intent) {
        // Overrides must call super, or results stop arriving through this path.
        deliverPendingResults()
    }

    @JvmOverloads
    fun updateViewIfReady(intent: Intent = Intent()) {
        // The update is dropped when no view is available; updateViewWhenReady queues it instead.
        if (isViewAvailable()) {
            onUpdateFragmentView(intent)
        }
    }

    @JvmOverloads
    fun updateViewWhenReady(intent: Intent = Intent()) {
        // Without a view the update waits for onResume.
        if (isViewAvailable() && view != null) {
            onUpdateFragmentView(intent)
        } else {
            // Queued with its intent captured and run at the next onResume.
            pendingViewActions.add { onUpdateFragmentView(intent) }
        }
    }

    fun updateViewWhenReady(action: MNAction) {
        // Runs at once when a view exists; otherwise the action waits for the next onResume.
        if (isViewAvailable() && view != null) {
            action.run()
        } else {
            pendingViewActions.add(action)
        }
    }

    open fun onMainFragmentResume() {}

    fun hasDirtyListener(): Boolean = dirtyListener != null

    open fun show() {
        FragmentNavigator.showFragment(this)
    }

    fun isSingleBackstackInstance() = hasAnnotation(SingleInstanceNavigation::class.java)

    fun shouldDisplayInMainFragment(): Boolean {
        // True when the class carries any of the annotations in SUPPORTED_NAVIGATION.
        return LegacyMainFragment.SUPPORTED_NAVIGATION.any { hasAnnotation(it) }
    }

    fun hasDrawerButton() = hasAnnotation(ShowDrawerButton::class.java)

    fun paintStatusBarIfNeeded() {
        statusBarColor.run {
            // Sets the colour only when it is not empty and differs from the activity's current
            // colour.
            if (isNotEmpty()
                && MBApplication.getMainActivity().getStatusBarColor() != get(this@MBFragment)) {
                MBApplication.getMainActivity().setStatusBarColor(get(this@MBFragment))
            }
        }
    }

    open fun onFragmentResult(requestId: String, result: Serializable?) {}

    open fun shouldUnselectDrawerOnPause(): Boolean {
        // Popup navigation and SolmeBex screens keep the drawer selection on pause
        return !isPopupNavigation() && primarySpaceContext !is SolmeBex
    }

    open fun canScrollUp() = false
    open fun canScrollDown() = false

    /**
     * Fills this fragment's arguments: the block writes values into a map (`this[key] = value` or
     * `it[key] = value`), each is put as a Serializable. Returns this fragment.
     */
    fun withArguments(block: MutableMap<String, Any?>.(MutableMap<String, Any?>) -> Unit): MBFragment
    {
        // A LinkedHashMap keeps the insertion order, and block gets the map both as receiver and
        // as argument.
        val values = LinkedHashMap<String, Any?>().apply { block(this) }
        val args = arguments ?: Bundle()
        // Existing arguments are kept and the same keys are overwritten; each value is cast to
        // Serializable, so a value that is not Serializable throws here.
        values.forEach { (key, value) -> args.putSerializable(key, value as java.io.Serializable?) }
        arguments = args
        return this
    }

    /** Closes the soft keyboard; [touching] false (a touch that ended) leaves it as it is. */
    fun hideKeyboard(touching: Boolean = true)
    {
        // Goes through AppUtil with this fragment's view.
        if (touching) com.syrino.android.app.managers.AppUtil.hideKeyboard(view)
    }

    /** Shows [fragment] over this one (FragmentNavigator.showFragment). */
    fun startFragment(fragment: MBFragment) = FragmentNavigator.showFragment(fragment)

    /** Pushes [fragment] on the navigation stack over this one (as startFragment). */
    fun supportPushNavigation(fragment: MBFragment) = startFragment(fragment)

    /** For error callbacks of calls that should not fail: logs the failure and shows the generic error toast. */
    fun assertNoApiError()
    {
        // Logs with the fragment tag, then shows the generic error message as a warning toast.
        Timber.e("Unexpected API error in %s", fragmentTag)
        com.syrino.android.models.utils.ToastUtil.showWarning(com.syrino.android.app.models.strings.MNString.fromStringRes(com.syrino.android.R.string.feature_wide_generic_error_message))
    }

    /** Shows the text as a short neutral toast. */
    fun toast(@androidx.annotation.StringRes textRes: Int) = com.syrino.android.models.utils.ToastUtil.showNeutral(textRes)

    /** Closes this screen (one step back); the argument, e.g. the tapped title icon, is not used. Always handled. */
    @JvmOverloads
    fun closeFragment(@Suppress("UNUSED_PARAMETER") source: Any? = null): Boolean
    {
        // Returns true whatever the back handling did.
        popBackStack()
        return true
    }

    /** Goes back one step, as the system back button does. */
    fun popBackStack() = FragmentNavigator.handleBackPressed()

    /** Opened to save the picked media itself ("auto_save" argument, e.g. the profile editor's camera). */
    fun isAutoSaveMediaFragment(): Boolean = getArgumentSafe("auto_save", false)

    /** Opened by the onboarding's network creation ("onboarding_network_creation" argument). */
    fun isOnboardingNetworkCreationFragment(): Boolean = getArgumentSafe("onboarding_network_creation", false)

    /** The popup's result: its dismiss listener gets it in the return intent under [RESULT_CONTENT]. */
    fun setPopupResultContent(result: android.os.Parcelable) = FragmentNavigator.setReturnIntent(Intent().putExtra(RESULT_CONTENT, result))

    /** Hands [result] to the opener (as the popup's result) and closes this screen. */
    fun setResultContent(result: android.os.Parcelable)
    {
        // The result is set before closing, so the dismiss listener can read it from the return
        // intent.
        setPopupResultContent(result)
        closeFragment()
    }

    /** Same as popBackStack (the names screens and popups use). */
    fun back() = popBackStack()

    fun closePopup() = closeFragment()

    fun showToast(@androidx.annotation.StringRes textRes: Int) = toast(textRes)

    /** The generic error toast, for a popup whose load failed. */
    fun showPopupError() = com.syrino.android.models.utils.ToastUtil.showWarning(com.syrino.android.app.models.strings.MNString.fromStringRes(com.syrino.android.R.string.feature_wide_generic_error_message))

    /**
     * Looks first at fragments currently in the child manager, then at back-stack entries whose
     * names are used as tags. It pops to the first match and returns true, or returns false when
     * nothing matches.
     */
    fun popToFragment(fragmentClass: Class<*>) : Boolean {
        val fManager = childFragmentManager
        childFragmentManager.fragments.forEach {
            if (fragmentClass.isInstance(it)) {
                popToFragment(it)
                return true
            }
        }

        for (i in 0 until fManager.backStackEntryCount) {
            val name = fManager.getBackStackEntryAt(i).name
            val fragment = fManager.findFragmentByTag(name)
            if (fragment != null && fragmentClass.isInstance(fragment)) {
                popToFragment(fragment)
                return true
            }
        }

        return false
    }

    /**
     * Flag 0 pops back to the entry named by the fragment's tag and keeps that entry on the stack.
     */
    fun popToFragment(fragment: Fragment)
        = childFragmentManager.popBackStack(FragmentNavigator.getFragmentTag(fragment), 0)

    fun prepareForFragmentResult(requestId: String) {
        // Returns early when the id is already registered here or by any other fragment, so only
        // the first fragment to register an id waits on it.
        Timber.d("Registering Fragment Request: $requestId")
        if (pendingFragmentResults.contains(requestId)) return
        if (allPendingRequests.contains(requestId)) return

        pendingFragmentResults.add(requestId)
        allPendingRequests.add(requestId)
    }

    fun deliverPendingResults() {
        // filter makes a separate list before forEach, so removing ids inside the loop leaves the
        // iterated list unchanged. Example: registered [a, b] with only b posted leads to
        // onFragmentResult(b, value) and leaves [a].
        pendingFragmentResults.run {
            filter { hasPendingResult(it) }.forEach { requestID ->
                Timber.d("Delivering Result for ID: $requestID -> ${allResultMap[requestID]}")

                onFragmentResult(requestID, allResultMap[requestID])
                allResultMap.remove(requestID)

                remove(requestID)
            }
        }
    }

    // region Utilities
    /**************************************************************************************************/

    fun loadHeavyUI(loadUI: Runnable) = when {
        // Example: the first call after onCreate runs loadUI 250 ms later; every later call runs
        // it at once on the calling thread.
        heavyUiPending -> {
            heavyUiPending = false
            runWithDelay(invokeDelayed = loadUI, delayInMillis = 250L)
        }
        else           -> loadUI.run()
    }

    /**
     * A zero delay still defers the runnable to a later turn of the looper; a null runnable does
     * nothing.
     */
    fun post(runnable: Runnable?) = runWithDelay(delayInMillis = 0L) {
        runnable?.run()
    }

    fun runWithDelay(delayInMillis: Long, invokeDelayed: Runnable) {
        // Posts on the calling thread's looper when it has one and on the main looper otherwise.
        // The runnable is skipped when the fragment is no longer added by the time it is due.
        Handler(Looper.myLooper() ?: Looper.getMainLooper()).postDelayed(
            Runnable { if (isAdded) invokeDelayed.run() },
            delayInMillis
        )
    }

    // region SubscriptionHandler
    /**************************************************************************************************/

    @CheckResult
    override fun lifecycle(): Observable<FragmentEvent> = lifecycleSubject.hide()

    /**
     * The transformer completes the stream when the given event is emitted.
     */
    @CheckResult
    override fun <T> bindUntilEvent(event: FragmentEvent): LifecycleTransformer<T> = RxLifecycle.bindUntilEvent(lifecycleSubject, event)

    /**
     * RxLifecycleAndroid pairs the latest event with its counterpart, for example a subscription
     * made after RESUME ends at PAUSE.
     */
    @CheckResult
    override fun <T> bindToLifecycle(): LifecycleTransformer<T> = RxLifecycleAndroid.bindFragment(lifecycleSubject)

    /**
     * Uses the fragment's lifecycle, not the view's, so this is true from onCreate even without a
     * view; that is why updateViewWhenReady also checks view.
     */
    override fun isViewAvailable(): Boolean =
        unbinder != null || lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)
}
