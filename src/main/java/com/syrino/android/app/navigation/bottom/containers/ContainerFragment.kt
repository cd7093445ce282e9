/*
 * Hosts a stack of child screens inside R.id.container for one bottom tab. On the first view
 * creation with an empty back stack, it adds a blank base fragment and then shows the subclass's
 * initialFragment. Later screens go through showFragment, which hands a ShowChildFragmentAction to
 * FragmentNavigator. Fragments queued with showFragmentWhenReady sit in one list shared by every
 * container and are shown by whichever container's NavigationType annotation matches them when it
 * next resumes.
 */
package com.syrino.android.app.navigation.bottom.containers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.ButterKnife
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.syrino.android.R
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.FragmentAnimation
import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.screens.BlankFragment
import app.navigation.actions2.ShowChildFragmentAction
import timber.log.Timber

abstract class ContainerFragment : MBFragment(), DisableSpaceContext {
  companion object {
    /**
     * Held in the companion, so it outlives any single container; an entry stays until a matching
     * container resumes.
     */
    private val pendingNavigationList = ArrayList<MBFragment>()

    fun showFragmentWhenReady(fragment: MBFragment) {
      pendingNavigationList.add(fragment)
    }
  }

  @JvmField var needsInitialFragment = true
  
  /**
   * Null, with a Crashlytics log, both when the container holds no child and when the fragment is
   * not attached, because childFragmentManager then throws IllegalStateException.
   */
  val currentChildFragment: MBFragment?
    get() = try {
      childFragmentManager.findFragmentById(R.id.container) as MBFragment?
        ?: let {
          Firebase.crashlytics.log("ContainerFragment.currentChildFragment is null")
          return@let null
        }
    } catch (e: IllegalStateException) {
      Timber.e(
        "Can not access ContainerFragment#childFragmentManager, ContainerFragment is not attached yet.",
        e
      )
      Firebase.crashlytics.log("Can not access ContainerFragment#childFragmentManager, ContainerFragment is not attached yet.")
      null
    }

  val previousFragmentClass: Class<*>?
    get() = FragmentNavigator.getPreviousFragmentClass(childFragmentManager)

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view: View = inflater.inflate(R.layout.fragment_container, container, false)
    unbinder = ButterKnife.bind(this, view)
    // Zero entries marks a fresh container. A recreated container that has saved entries keeps its
    // restored children and skips this setup.
    if ((childFragmentManager.backStackEntryCount == 0)) {
      childFragmentManager
        .beginTransaction()
        .add(R.id.container, BlankFragment.createDefault())
        .commit()

      initialFragment?.let {
        // Shown without animation unless animate is set, so the first screen appears in place over the blank base.
        showFragment(
          it.fragment,
          it.skipOnBack,
          animation = if (it.animate) FragmentAnimation.SLIDE_RIGHT else FragmentAnimation.NONE
        )
      }
      needsInitialFragment = false
    }
    return view
  }

  override fun onResume() {
    super.onResume()
    // Example: a container whose NavigationType value is X shows and removes each pending fragment
    // whose class carries @X. Fragments that do not match stay queued for their own container.
    javaClass.annotations.filterIsInstance<NavigationType>().firstOrNull()?.let { t ->
      pendingNavigationList
        .filter { fragment -> fragment.javaClass.isAnnotationPresent(t.value.java) }
        .forEach { fragment ->
          showFragment(fragment)
          pendingNavigationList.remove(fragment)
        }
    }
  }

  /**
   * Adds to the same shared list as the companion function.
   */
  fun showFragmentWhenReady(fragment: MBFragment) {
    pendingNavigationList.add(fragment)
  }

  data class InitialFragment(
    val fragment: MBFragment?,
    val skipOnBack: Boolean = false,
    val animate: Boolean = false
  )

  abstract val initialFragment: InitialFragment?

  @JvmOverloads
  open fun showFragment(
    fragment: MBFragment?,
    skipOnBack: Boolean = false,
    clearStack: Boolean = false,
    animation: FragmentAnimation = FragmentAnimation.SLIDE_RIGHT
  ) {
    if (fragment == null) {
      Timber.d("Can't show a null Fragment!")
      return
    }

    FragmentNavigator.resolveScreenContext(
      fragment,
      ShowChildFragmentAction(
        this,
        fragment,
        clearStack,
        animation,
        skipOnBack
      )
    )

  }
}
