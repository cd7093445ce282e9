/*
 * Hosts the app's main screen: it inflates a layout with a side drawer and a fragment container,
 * boots app services, and routes navigation commands, permission results and activity results to
 * fragments and callbacks. Most lifecycle overrides both push the matching ActivityEvent into
 * lifecycleSubject and call an open ...Implementation hook, so subclasses change behavior through
 * the hooks rather than the lifecycle methods. Drawer state is held in drawerLayout plus the
 * drawerLocked flag, which the lock, disable and enable methods keep in step with the layout's
 * lock mode, and registered DrawerEventListeners hear open and close events. The locale receiver
 * and shake sensor are attached in onResume and detached in onPause, while realtime is resumed in
 * onResume and suspended in onDestroy.
 */
package com.syrino.android.contexts

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.facebook.CallbackManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.security.ProviderInstaller
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.firebase.appdistribution.FirebaseAppDistribution
import com.jraska.falcon.Falcon
import com.syrino.android.R
import com.syrino.android.app.analytics.ImpressionsTracker
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.callbacks.OnBackInterceptListener
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToBadgeList
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.app.navigation.commands.NavigateToCollectionSettings
import com.syrino.android.app.navigation.commands.NavigateToCreateCollection
import com.syrino.android.app.navigation.commands.NavigateToCreateSolmeBex
import com.syrino.android.app.navigation.commands.NavigateToDiscovery
import com.syrino.android.app.navigation.commands.NavigateToEvents
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.app.navigation.commands.NavigateToSolmeBexCollection
import com.syrino.android.app.navigation.commands.NavigateToSolmeBexTiny
import com.syrino.android.app.navigation.commands.NavigateToManageCustomLinks
import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory
import com.syrino.android.app.navigation.commands.NavigateToNetworkSettings
import com.syrino.android.app.navigation.commands.NavigateToPersonalSettings
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.NavigateToSpaceManagementSettings
import com.syrino.android.app.navigation.commands.NavigateToTableOfContents
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.navigation.commands.PopToGlobalFeed
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.LaunchManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.data.constants.Elevation
import com.syrino.android.data.models.User
import com.syrino.android.extensions.darkenBy
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.scale
import com.syrino.android.extensions.setElevation
import com.syrino.android.extensions.resolveColor
import com.syrino.android.features.badges.screens.BadgeListFragment
import com.syrino.android.features.chat.ConversationDetailFragmentInterface
import com.syrino.android.features.chat.data.ConversationType
import com.syrino.android.features.chat.fragments.ActivityResultConsumer
import com.syrino.android.features.chat.fragments.ConversationDetailFragment
import com.syrino.android.features.chat.fragments.ThreadConversationDetailFragment
import com.syrino.android.features.debug.DebugHelper
import com.syrino.android.features.debug.bugreporter.JiraFiler
import com.syrino.android.features.debug.bugreporter.screens.BugReportDialog
import com.syrino.android.features.debug.console.DebugConsole
import com.syrino.android.features.drawer.DrawerHostFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.profile.screens.preview.ProfilePreviewDialog
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.legacy.AppModel
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.presenters.utils.ShakeDetector
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.constants.ScreenContext
import com.syrino.android.ui.screens.BlankFragment
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.utils.DebugToolsHelper
import com.trello.rxlifecycle3.LifecycleProvider
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.RxLifecycle
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.android.RxLifecycleAndroid
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Open so subclasses can replace the ...Implementation hooks, isOverriddenBackPress, hasRealtime
 * and screenContext; the activity itself acts as the SubscriptionHandler and as an RxLifecycle
 * LifecycleProvider backed by lifecycleSubject.
 */
open class MainActivity : AppCompatActivity(),
  SubscriptionHandler,
  LifecycleProvider<ActivityEvent>
{
  //region Variables
  var googleApiClient: GoogleApiClient? = null
    private set

  /**
   * Replaced with a fresh instance in onCreateImplementation; onActivityResult forwards every
   * result to whichever instance is current at that moment.
   */
  var callbackManager: CallbackManager = CallbackManager.Factory.create()

  /**
   * Registered as a field initializer because activity-result launchers must be registered before
   * the activity reaches STARTED; the callback only logs, and only when the update flow ends with
   * any result other than RESULT_OK.
   */
  val appUpdateActivityResult = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
    if (it.resultCode != RESULT_OK) {
      Timber.d("Android App Update Canceled")
    }
  }

  /**
   * True between onResumeFragments and onSaveInstanceState, the window in which fragment
   * transactions can be committed without losing state.
   */
  var isActive: Boolean = false
    private set

  /**
   * Looked up after setContentView; null-safe calls below tolerate a layout without this view.
   */
  private var container: FrameLayout? = null
  /**
   * While this is null, most drawer and slide methods return early or do nothing.
   */
  private var drawerLayout: DrawerLayout? = null
  /**
   * BehaviorSubject replays the latest ActivityEvent to each new subscriber, so bindToLifecycle
   * can pick the matching end event even for subscriptions made mid-lifecycle.
   */
  private val lifecycleSubject = BehaviorSubject.create<ActivityEvent>()
  private val shakeDetector = ShakeDetector()
  /**
   * A plain list: adding the same listener twice makes it fire twice, and each remove drops only
   * one occurrence.
   */
  private val drawerListenerList = ArrayList<DrawerEventListener>(2)
  /**
   * Tracks whether a lock mode, open or closed, has been applied; after creation only enableDrawer
   * clears it.
   */
  private var drawerLocked = false
  /**
   * One instance per activity, placed in drawer_host_container during creation; refreshDrawer
   * forwards to it.
   */
  private val drawerHostFragment = DrawerHostFragment()
  /**
   * Keyed by permission request code; an entry lives from requestPermission until
   * onRequestPermissionsResult removes it, and while it exists no new request under that code is
   * made.
   */
  private val permissionCallbacks = HashMap<Int, MNConsumer<Boolean>>()
  /**
   * Registered for ACTION_LOCALE_CHANGED only while resumed; each broadcast asks App.refresh to
   * reload, with an empty completion callback.
   */
  private val localChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      App.refresh(
        this@MainActivity,
        { },
        true,
        true,
        true,
        true)
    }
  }

  /**
   * Subclasses returning false skip Realtime.resume in onResume and Realtime.suspend in onDestroy.
   */
  open val hasRealtime: Boolean
    get() = true

  //endregion
  //region Lifecycle and Public Func Overrides
  open val screenContext: ScreenContext
    get() = ScreenContext.MAIN

  override val viewContext: Context
    get() = this

  override fun isViewAvailable(): Boolean {
    return true
  }

  /**
   * bindActivity ends a stream at the event opposite the latest one: a subscription made after
   * RESUME ends at PAUSE, after START at STOP, and after CREATE at DESTROY.
   */
  override fun <T : Any> bindToLifecycle(): LifecycleTransformer<T> {
    return RxLifecycleAndroid.bindActivity(lifecycleSubject)
  }

  override fun lifecycle(): Observable<ActivityEvent> {
    return lifecycleSubject.hide()
  }

  /**
   * Unlike bindToLifecycle, ends the stream at the given event no matter when the subscription
   * started.
   */
  override fun <T : Any> bindUntilEvent(event: ActivityEvent): LifecycleTransformer<T> {
    return RxLifecycle.bindUntilEvent(lifecycleSubject, event)
  }

  override fun checkSelfPermission(permission: String): Int {
    return ContextCompat.checkSelfPermission(this, permission)
  }

  /**
   * A NullPointerException from the framework launch is logged as a warning instead of crashing,
   * so in that case the caller gets neither a result nor an error.
   */
  @Deprecated("Deprecated in Java")
  @SuppressLint("MissingSuperCall")
  override fun startActivityForResult(intent: Intent, requestCode: Int) {
    try {
      super.startActivityForResult(intent, requestCode)
    } catch (e: NullPointerException) {
      Timber.w(e)
    }
  }

  //endregion
  //region Public Methods
  fun startActivityForFragmentResult(intent: Intent, resultHandler: MNTriConsumer<Int, Int, Intent>) {
    // A fresh request code for each call; the wrapper below forwards a result only when its code
    // matches, and substitutes an empty Intent when the result has no data. Assigning
    // activityResultHandler overwrites the fragment's previous handler, so only the latest launch
    // per fragment is heard. With no current fragment, nothing is launched and resultHandler is
    // never called.
    val requestCode = IdFactory.generateActivityResultRequestCode()
    val fragment = FragmentNavigator.currentFragment

    fragment?.apply {
      activityResultHandler = MNTriConsumer { code, result, data ->
        if (code == requestCode) resultHandler.accept(code, result, data ?: Intent())
      }
      startActivityForResult(intent, requestCode)
    }
  }

  /**
   * This overload grabs an id first so the current fragment can register its result listener
   * under that id when ready, then starts the activity.
   */
  fun startActivityForFragmentResult(intent: Intent): String {
    // The same id is returned to the caller and put into the result_request_id extra; because
    // startActivity is used, no request code and no onActivityResult are involved.
    val id = IdFactory.generate(this)
    FragmentNavigator.currentFragment?.prepareForFragmentResult(id)
    intent.putExtra("result_request_id", id)
    startActivity(intent)

    return id
  }

  fun requestPermission(requestCode: Int, onNext: MNConsumer<Boolean>, vararg permissions: String) {
    val callbacks = permissionCallbacks

    // A second call with a code still awaiting its answer is ignored: its onNext is dropped and
    // never called, and no system dialog appears.
    if (!callbacks.containsKey(requestCode)) {
      callbacks[requestCode] = onNext
      ActivityCompat.requestPermissions(this, permissions, requestCode)
    }
  }

  fun setStatusBarColor(color: Int) {
    this.window?.let {
      it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
      it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
      // The window gets a darkened copy of the given color, so getStatusBarColor returns that
      // darkened value rather than the argument. Translucency is cleared and system bar
      // backgrounds enabled first so statusBarColor takes effect.
      it.statusBarColor = color.darkenBy(MainActivity.STATUS_BAR_DARKEN_FACTOR)
    }
  }

  @ColorInt
  fun getStatusBarColor(): Int {
    return this.window.statusBarColor
  }

  fun addDrawerEventListener(listener: DrawerEventListener) {
    Timber.d("Added drawer event listener: $listener")
    drawerListenerList.add(listener)
  }

  fun initializeFCM() {
    val result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this)

    // Recoverable failures show the Play Services error dialog and skip registration;
    // unrecoverable ones close this activity. Only a SUCCESS result starts
    // RegistrationIntentService.
    if (result != ConnectionResult.SUCCESS) {
      if (GooglePlayServicesUtil.isUserRecoverableError(result)) {
        GooglePlayServicesUtil.getErrorDialog(result, this, 9000)!!.show()
      } else {
        Timber.i("This device is not supported.")
        finish()
      }
    } else {
      val intent = Intent(this, RegistrationIntentService::class.java)
      startService(intent)
    }
  }

  /**
   * Skips the Play Services availability check of the other overload and goes straight to updating
   * the installation, reporting through the given callbacks.
   */
  fun initializeFCM(onNext: MNAction, onError: MNConsumer<CommandError>) {
    RegistrationIntentService.updateFCMInstallation(onNext, onError)
  }

  fun initializeGoogleApiClient() {
    // The connection callbacks do nothing; only the failure listener reacts. Nothing connects
    // here, since onStart does that.
    googleApiClient = GoogleApiClient.Builder(this)
      .addConnectionCallbacks(object : GoogleApiClient.ConnectionCallbacks {
        override fun onConnected(bundle: Bundle?) {}

        override fun onConnectionSuspended(cause: Int) {}
      })
      .addOnConnectionFailedListener(GoogleApiConnectionFailedListener())
      .addApi(LocationServices.API)
      .build()
  }

  fun isDrawerOpen(): Boolean {
    // Only the START-edge drawer is checked; false when there is no drawer layout.
    return drawerLayout?.isDrawerOpen(GravityCompat.START) ?: false
  }

  fun lockDrawer() {
    if (drawerLayout == null) return

    // Locks an open drawer open. Every other case defers to disableDrawer, which locks a closed
    // drawer closed but does nothing once drawerLocked is true, so calling this on an
    // already-locked drawer never switches its lock mode.
    if (isDrawerOpen() && !drawerLocked) {
      Timber.d("Locking Drawer")
      drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN)
      drawerLocked = true
    } else {
      disableDrawer()
    }
  }

  fun refreshDrawer() {
    drawerHostFragment.updateViewWhenReady()
  }

  fun removeDrawerEventListener(listener: DrawerEventListener) {
    // remove deletes only the first matching entry; the empty-list check avoids the lookup and
    // leads to the same log line.
    if (drawerListenerList.isNotEmpty() && drawerListenerList.remove(listener)) {
      Timber.d("Removed drawer event listener: $listener")
    } else {
      Timber.d("Tried to remove non-existent drawer event listener: $listener")
    }
  }

  fun unlockDrawer() {
    enableDrawer()
  }

  fun openDrawer(force: Boolean) {
    // With the mobile home navigation flag on, the drawer is bypassed and the main fragment shows
    // its home navigation instead, and no analytics event is logged.
    if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MOBILE_HOME_NAV)) {
      FragmentNavigator.getMainFragment()?.showHomeNav()
      return
    }

    val drawer = drawerLayout ?: return

    // force opens even a locked drawer; the lock mode is then set to LOCKED_OPEN, so a drawer that
    // was locked closed stays open and still cannot be swiped. The analytics event is logged only
    // when openDrawer did not throw.
    if (!drawerLocked || force) {
      try {
        drawer.openDrawer(Gravity.LEFT)

        ViewScreenAnalyticsEventModel(
          viewScreenEvent = ViewScreenEvent.LEFT_NAV,
          objectType = ObjectType.NETWORK,
          objectId = Network.current().id.toLong().toString(),
        ).logEvent()
      } catch (e: IllegalArgumentException) {
        Timber.w(e)
      }

      if (drawerLocked) {
        drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN)
      }
    }
  }

  fun closeDrawer(force: Boolean) {
    // Mirror of openDrawer: a forced close of a locked drawer re-locks it closed. The feature-flag
    // step below runs even when there is no drawer layout or the close was refused.
    if (drawerLayout != null && (!drawerLocked || force)) {
      try {
        drawerLayout?.closeDrawer(Gravity.LEFT)
      } catch (e: IllegalArgumentException) {
        Timber.w(e)
      }

      if (drawerLocked) {
        drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
      }
    }

    if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MOBILE_HOME_NAV)) {
      FragmentNavigator.getMainFragment()?.showMainContent()
    }
  }

  fun disableDrawer() {
    // Acts only on an unlocked drawer, so it never turns a LOCKED_OPEN drawer into LOCKED_CLOSED.
    if (!drawerLocked && drawerLayout != null) {
      Timber.d("Disabling Drawer")
      drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
      drawerLocked = true
    }
  }

  fun enableDrawer() {
    // Clears either lock mode, whether the drawer was locked open or closed.
    if (drawerLocked && drawerLayout != null) {
      Timber.d("Enabling/Unlocking Drawer")
      drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
      drawerLocked = false
    }
  }

  fun slideInContainer() {
    if (drawerLayout == null) return

    Timber.d("Sliding In Container")

    // Runs from onDrawerClosed and undoes slideOutContainer: the container animates back, the
    // scrim returns to the theme-dependent color and the elevation drops.
    AnimationHelper.slideInFromRightEdge(container)
    drawerLayout?.setScrimColor((this as Context).resolveColor(ifDarkLight(R.color.dark_scrim, R.color.light_scrim)))
    container?.setElevation(Elevation.NO_ELEVATION)
  }

  fun slideOutContainer() {
    if (drawerLayout == null) return

    Timber.d("Sliding Out Container")

    // Scrim and elevation change before the slide-out animation starts; slideInContainer restores
    // both once the drawer closes.
    drawerLayout?.setScrimColor((this as Context).resolveColor(R.color.fifty_percent_solid))
    container?.setElevation(Elevation.HIGH_ELEVATION)

    AnimationHelper.slideOutToRightEdge(container)
  }

  @SuppressLint("MissingSuperCall")
  override fun onBackPressed() {
    // Subclasses returning false from isOverriddenBackPress get the platform default. Otherwise
    // the current fragment can consume the press by implementing OnBackInterceptListener and
    // returning true, and FragmentNavigator handles it only when the fragment doesn't.
    val hasOverriding = isOverriddenBackPress()

    if (!hasOverriding) {
      super.onBackPressed()
      return
    }

    val overrideBackPress = FragmentNavigator.currentFragment as? OnBackInterceptListener

    if (overrideBackPress != null && overrideBackPress.onBackPressed()) {
      return
    }

    FragmentNavigator.handleBackPressed()
  }
  // endregion

  // region Back Navigation
  open fun isOverriddenBackPress() = true

  // endregion

  // region Lifecycle Implementations
  override fun onCreate(savedInstanceState: Bundle?) {
    Timber.d("Main Activity Creating...")
    // CREATE is emitted after super.onCreate and before the hook, so streams bound during
    // onCreateImplementation see CREATE as latest and end at DESTROY.
    super.onCreate(savedInstanceState)
    lifecycleSubject.onNext(ActivityEvent.CREATE)
    onCreateImplementation(savedInstanceState)
  }

  open fun onCreateImplementation(savedInstanceState: Bundle?) {
    // Must come before the findViewById calls and the fragment transactions below that target
    // views in this layout.
    setContentView(R.layout.activity_main)
    MBApplication.setMainActivity(this)

    try {
      // Updates the security provider through Google Play Services if needed
      Timber.d("Initializing Google Play Services Provider Installer...")
      // Failures are only logged, and startup continues with the existing security provider.
      ProviderInstaller.installIfNeeded(MBApplication.getContext())
    } catch (e: GooglePlayServicesRepairableException) {
      Timber.w("Google Play Services Provider Installer Failure: %s", e.message)
    } catch (e: GooglePlayServicesNotAvailableException) {
      Timber.w("Google Play Services Provider Installer Failure: %s", e.message)
    }

    App.initialize()
    val manager = supportFragmentManager
    // The navigator gets the fragment manager before any fragment is placed. Popping with a null
    // name and POP_BACK_STACK_INCLUSIVE then empties the whole back stack, which matters when the
    // activity is recreated with saved fragments.
    FragmentNavigator.initialize(manager)

    // Clear all previous fragments
    manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

    // Add the drawer fragment
    manager.beginTransaction()
      .replace(R.id.drawer_host_container, drawerHostFragment)
      .commit()

    // Add a splash fragment as the current fragment
    manager.beginTransaction()
      .replace(R.id.container, BlankFragment.createAsSplash())
      .commit()

    // Only builds the client; it connects in onStart, which follows creation.
    initializeGoogleApiClient()

    // Replaces the instance made by the field initializer.
    callbackManager = CallbackManager.Factory.create()

    container = findViewById(R.id.container)
    container?.let { DebugHelper.initDebugView(it) }

    // Reset so the lock methods start from an unlocked drawer on every creation.
    drawerLocked = false
    drawerLayout = findViewById(R.id.main_drawer_layout)
    // Open and close events fan out to every registered DrawerEventListener in insertion order.
    // After a close, the container slides back in and the current fragment gets a chance to
    // repaint the status bar.
    drawerLayout?.addDrawerListener(object : DrawerLayout.DrawerListener {
      override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

      override fun onDrawerOpened(drawerView: View) {
        if (drawerListenerList.isNotEmpty()) {
          for (listener in drawerListenerList) {
            listener.onDrawerOpened()
          }
        }
      }

      override fun onDrawerClosed(drawerView: View) {
        if (drawerListenerList.isNotEmpty()) {
          for (listener in drawerListenerList) {
            listener.onDrawerClosed()
          }
        }

        slideInContainer()
        FragmentNavigator.currentFragment?.paintStatusBarIfNeeded()
      }

      override fun onDrawerStateChanged(newState: Int) {}
    })

    // Each shake detected while resumed tries to open the bug reporter, subject to the guards in
    // showBugFiler.
    shakeDetector.setOnShakeListener { showBugFiler() }

    if (Config.isDebug()) {
      DebugConsole.setup()
      DebugToolsHelper.setupDebugTools(this)
    }

    App.beginBoot()

    //region Standard Subscriptions

    collectOnLifecycle(MBApplication.navigationBus.subscribe()) { command ->
      navigationCommandHandler(command)
    }

    // Any event on this bus, whatever its content, refreshes the drawer.
    collectOnLifecycle(MBApplication.eventBus.subscribe()) {
      refreshDrawer()
    }

    //endregion
  }

  override fun onResumeFragments() {
    super.onResumeFragments()
    // isActive becomes true only after fragments have resumed, and before
    // FragmentNavigator.resumeCachedActivityUIActions runs.
    isActive = true
    FragmentNavigator.resumeCachedActivityUIActions()
  }

  // endregion
  override fun onResume() {
    Timber.d("Main Activity Resuming...")

    super.onResume()
    // RESUME is emitted before the hook, so streams bound in onResumeImplementation end at PAUSE.
    lifecycleSubject.onNext(ActivityEvent.RESUME)
    onResumeImplementation()

    val intentFilter = IntentFilter(Intent.ACTION_LOCALE_CHANGED)
    // Paired with unregisterReceiver in onPause.
    registerReceiver(localChangeReceiver, intentFilter)

    val sensor = AppUtil.getSensorService().getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

    // Devices without an accelerometer get no shake detection.
    if (sensor != null) {
      AppUtil.getSensorService()
        .registerListener(shakeDetector, sensor, SensorManager.SENSOR_DELAY_UI)
    }

    MBApplication.setForeground(true)

    if (hasRealtime) {
      Realtime.resume()
    }

    ImpressionsTracker.getInstance().resume()

    // Android App Updates
    FirebaseAppDistribution.getInstance().updateIfNewReleaseAvailable()

    val appUpdateManager = AppUpdateManagerFactory.create(this)
    // The action is read from the intent replaced by onNewIntent, so a new intent carrying this
    // action completes a downloaded in-app update; with any other action the update manager goes
    // unused.
    if (intent.action == "mighty_update_complete") {
      appUpdateManager.completeUpdate()
    }
  }

  open fun onResumeImplementation() {
    MBApplication.setMainActivity(this)
    // A deferred command error takes priority: when one exists it is resolved, and this resume
    // skips intent handling and the collection fetch.
    val deferredError = MBApplication.consumeDeferredCommandErrorForResolution()

    if (deferredError != null) {
      App.beginErrorResolution(
        this,
        deferredError,
        { },
        { }
      )
    } else {
      // LaunchManager also runs from onStartImplementation, so a start followed by a resume passes
      // the same intent to it twice.
      LaunchManager.tryHandlingIntent(this, intent)
      Network.current().fetchSolmeBexCollections(this, { }, { })
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(Bundle())
    // From here until the next onResumeFragments, fragment commits would lose state, so isActive
    // is cleared.
    isActive = false
  }

  override fun onStart() {
    Timber.d("Main Activity Starting...")

    // Connects before super.onStart; onStop disconnects after its hook.
    googleApiClient?.connect()
    super.onStart()
    lifecycleSubject.onNext(ActivityEvent.START)
    onStartImplementation()
  }

  open fun onStartImplementation() {
    LaunchManager.tryHandlingIntent(this, intent)
    AppUtil.hideKeyboard()
  }

  override fun onStop() {
    Timber.d("Main Activity Stopping...")

    // The hook and the disconnect run before STOP is emitted and before super.onStop, so streams
    // bound to STOP are still live during the hook.
    onStopImplementation()
    AppUtil.hideKeyboard()
    googleApiClient?.disconnect()
    lifecycleSubject.onNext(ActivityEvent.STOP)
    super.onStop()
  }

  open fun onStopImplementation() {
    // Any deferred deep link is dropped whenever the activity stops.
    DeepLinkManager.clearDeferredLink()
  }

  override fun onPause() {
    Timber.d("Main Activity Pausing...")

    // unregisterReceiver throws IllegalArgumentException when the receiver is not registered; that
    // case is only logged.
    try {
      unregisterReceiver(localChangeReceiver)
    } catch (e: IllegalArgumentException) {
      Timber.d("Could not unregister Locale Change Receiver")
    }

    AppUtil.getSensorService().unregisterListener(shakeDetector)
    MBApplication.setForeground(false)
    onPauseImplementation()
    // PAUSE is emitted after the hook, so streams ending at PAUSE still run while the impression
    // tracker pauses.
    lifecycleSubject.onNext(ActivityEvent.PAUSE)
    super.onPause()
  }

  open fun onPauseImplementation() {
    ImpressionsTracker.getInstance().pause()
  }

  override fun onDestroy() {
    // Only subclasses with realtime enabled suspend it, and the welcome checklist flag is cleared
    // only when a current user exists.
    if (hasRealtime) {
      Realtime.suspend()
    }

    if (User.hasCurrent()) {
      User.current().setShouldShowWelcomeChecklistDetail(false)
    }

    lifecycleSubject.onNext(ActivityEvent.DESTROY)
    super.onDestroy()
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // Replacing the stored intent lets the next onStart and onResume hand the new intent to
    // LaunchManager and check its update action.
    setIntent(intent)
  }

  @Deprecated("Deprecated in Java")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Every result is also offered to callbackManager, whatever its request code.
    callbackManager.onActivityResult(requestCode, resultCode, data)
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    val callbacks = permissionCallbacks
    // Unknown codes are ignored. All permissions must be granted for true: with grants [GRANTED,
    // DENIED] the loop stops at index 1, reports false and removes the entry. Empty arrays, as
    // when a request is interrupted, also report false. The entry is removed on every path, so the
    // same code can be requested again.
    callbacks[requestCode]?.let { callback ->
      if (permissions.isNotEmpty() && grantResults.isNotEmpty()) {
        for (i in permissions.indices) {
          if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
            callback.accept(false)
            callbacks.remove(requestCode)
            return
          }
        }

        callback.accept(true)
        callbacks.remove(requestCode)
      } else {
        callbacks.remove(requestCode)
        callback.accept(false)
      }
    }
  }
  // endregion

  // region Navigation Commands
  fun handleCommand(command: NavigationCommand) {
    when (command) {
      is NavigateToChat -> {
        // Commands claimed by the main tab return here without calling onSuccess or onError.
        if (command.shouldBeHandledByMainTab()) return

        val conversation = command.conversation
        val refreshConversation = command.refreshConversation
        val showParentIfThread = command.showParentIfThread
        val inputFocused = command.inputFocused
        val onSuccess = command.onSuccess
        val onError = command.onError

        // Threads and private chats first check whether the same conversation is already on
        // screen; if so they optionally refresh it and report success without navigating.
        // FLEX_SPACE returns silently, while LIVE_SPACE and a null type fall through to the error
        // below.
        when (conversation.type) {
          ConversationType.CONVERSATION_THREAD -> {
            val currentChat = FragmentNavigator.currentFragment as? ConversationDetailFragmentInterface

            if (currentChat != null && currentChat.conversationId == conversation.id) {
              if (refreshConversation) {
                currentChat.externalRefresh()
              }
              onSuccess.run()
              Timber.d("Already in conversation ${conversation.id}, skipping navigation!")
              return
            }

            if (!showParentIfThread) {
              Timber.d("Skipping parent conversation navigation for thread ${conversation.id}")
              ThreadConversationDetailFragment.show(conversation, inputFocused)
              onSuccess.run()
              return
            }

            // Here the show runs in a coroutine in lifecycleScope, which is cancelled with the
            // activity's lifecycle; onSuccess fires only after the show.
            lifecycleScope.launch {
              ThreadConversationDetailFragment.show(conversation, inputFocused)
              onSuccess.run()
            }
            return
          }
          ConversationType.PRIVATE -> {
            val currentChat = FragmentNavigator.currentFragment as? ConversationDetailFragmentInterface

            if (currentChat != null && currentChat.conversationId == conversation.id) {
              if (refreshConversation) {
                currentChat.externalRefresh()
              }
              onSuccess.run()
              Timber.d("Already in conversation ${conversation.id}, skipping navigation!")
              return
            }

            val showConversation = MNAction {
              ConversationDetailFragment.show(conversation, inputFocused)
              onSuccess.run()
            }

            // A refresh request shows the conversation from a lifecycleScope coroutine, otherwise
            // it is shown at once; both paths call onSuccess after the show.
            if (refreshConversation) {
              lifecycleScope.launch {
                showConversation.run()
              }
              return
            }

            showConversation.run()
            return
          }
          ConversationType.FLEX_SPACE -> return
          ConversationType.LIVE_SPACE, null -> Unit
        }

        // Reached only for LIVE_SPACE or a null conversation type.
        Timber.d("'${conversation.type}' conversation (ID: ${conversation.id}) is not a valid Chat!")
        onError.accept(CommandError.genericError())
      }
      is NavigateToNetworkSettings -> {
        // The web UI navigator reports through the command's own callbacks, unlike the
        // fragment-based branches that call onSuccess right after show().
        WebUiNavigator.inNetwork().settings().show(command.onSuccess) { command.onError.accept(it) }
      }
      is NavigateToPersonalSettings -> {
        SettingsRootFragment().show()
        command.onSuccess.run()
      }
      is NavigateToCreateCollection -> {
        WebUiNavigator.inNetwork().createSolmeBexCollection()
          .show(command.onSuccess) { command.onError.accept(it) }
      }
      is NavigateToCollectionSettings -> {
        WebUiNavigator.inNetwork().manageCollection(command.collection)
          .show(command.onSuccess) { command.onError.accept(it) }
      }
      is NavigateToManageCustomLinks -> {
        WebUiNavigator.inNetwork().manageCustomLinks().show(command.onSuccess) { command.onError.accept(it) }
      }
      is NavigateToCreateSolmeBex -> {
        WebUiNavigator.inNetwork().createSolmeBex(command.collection)
          .show(command.onSuccess) { command.onError.accept(it) }
      }
      is NavigateToBadgeList -> {
        BadgeListFragment.create(command.userId, command.customFieldId).show()
        command.onSuccess.run()
      }
      is NavigateToProfile -> {
        // No completion callback is invoked on either profile path.
        if (command.bypassPreview) {
          ProfileFragment.createForUser(command.userId, command.scrollTarget).show()
        } else {
          ProfilePreviewDialog(
            command.userId,
            command.scrollTarget,
            gamificationSource = command.gamificationSource
          ).show()
        }
      }
      // These commands are not handled by the activity
      is NavigateToSolmeBexCollection,
      is NavigateToSpace,
      is NavigateToSolmeBexTiny,
      is NavigateToTableOfContents,
      is NavigateToDiscovery,
      is NavigateToEvents,
      is NavigateToFeed,
      is NavigateToMembersDirectory,
      is NavigateToSpaceManagementSettings,
      is PopToGlobalFeed,
      is PopToNetworkRoot -> Unit
    }
  }
  // endregion

  // region Bug Filer and Network Switcher
  fun showBugFiler() {
    // The busy flag is set before the screenshot and dialog, so later shakes return here until it
    // is cleared.
    if (!AppConfig.enableBugReporter || JiraFiler.isFilingBug()) return

    JiraFiler.markFilingBug(true)
    // Captured before the dialog is shown, so the screenshot records the screen the user was on.
    AppModel.getInstance().screenShot = Falcon.takeScreenshotBitmap(this).scale(1000, 1000)
    FragmentNavigator.showDialog(BugReportDialog())

    // Back stack indices run from 0 to count-1: with three entries the range 1..3 maps to indices
    // 0, 1 and 2, and an empty stack yields an empty list. Unnamed entries become empty strings.
    val backStackEntryTags = (1..supportFragmentManager.backStackEntryCount).map {
      supportFragmentManager.getBackStackEntryAt(it - 1).name ?: String.empty()
    }

    Timber.d("count = ${supportFragmentManager.backStackEntryCount}, stack: ${backStackEntryTags.joinToString()} ")
  }

  fun showNetworkSwitcher() {
    // This ensures that this CTA can only be accessed with mobile home navigation enabled
    if (!Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MOBILE_HOME_NAV)) return
    // Unlike openDrawer with force, a locked drawer is never opened here.
    if (drawerLayout == null || drawerLocked) return

    try {
      // The container slides out before the drawer opens; onDrawerClosed slides it back in.
      slideOutContainer()
      drawerLayout?.openDrawer(Gravity.LEFT)
      ViewScreenAnalyticsEventModel(
        viewScreenEvent = ViewScreenEvent.LEFT_NAV,
        objectType = ObjectType.NETWORK,
        objectId = Network.current().id.toLong().toString(),
      ).logEvent()
    } catch (e: IllegalArgumentException) {
      Timber.w(e)
    }

    if (drawerLocked) {
      drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN)
    }
  }
  // endregion

  // region Internal Interface
  interface DrawerEventListener {
    /**
     * Called on the UI thread from the drawer listener set up in onCreateImplementation, once per
     * registration.
     */
    fun onDrawerOpened()
    fun onDrawerClosed()
  }

  // endregion

  // region Super Calls
  fun superOnBackPressed() {
    // Lets callers reach the platform back behavior, skipping the fragment interception in
    // onBackPressed.
    super.onBackPressed()
  }

  // endregion

  // region Companion
  companion object {
    /**
     * Passed to darkenBy for every color set through setStatusBarColor.
     */
    protected const val STATUS_BAR_DARKEN_FACTOR = 0.8f
  }
  // endregion

}
