package com.syrino.android.extensions

import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.syrino.android.app.events.EventBus
import com.syrino.android.app.navigation.NavigationBus
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.components.ComposeComponentAdapter
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.AutoClearedValue
import kotlin.reflect.KClass

/** The app's event bus, as seen from a screen or component. */
val LifecycleOwner.eventBus: EventBus
    @JvmName("eventBusValue") get() = MBApplication.eventBus

fun LifecycleOwner.getEventBus(): EventBus = MBApplication.eventBus

/** The app's navigation bus, as seen from a screen or component. */
val LifecycleOwner.navigationBus: NavigationBus
    @JvmName("navigationBusValue") get() = MBApplication.navigationBus

fun LifecycleOwner.getNavigationBus(): NavigationBus = MBApplication.navigationBus

/** A property that drops its value when the fragment's view is destroyed (e.g. a view binding). */
fun <T : Any> MBFragment.autoCleared(): AutoClearedValue<T> = AutoClearedValue(this)

/** The first fragment of the manager that is of the given class. */
fun <T : Fragment> FragmentManager.findFragmentByClass(fragmentClass: Class<T>): T? =
    fragments.firstOrNull { fragmentClass.isInstance(it) }?.let { fragmentClass.cast(it) }

@JvmName("findFragmentByClassIn")
fun <T : Fragment> findFragmentByClass(fragmentManager: FragmentManager?, fragmentClass: Class<T>): T? =
    fragmentManager?.findFragmentByClass(fragmentClass)

/** Whether the class carries the annotation. */
fun Class<*>.hasAnnotation(annotationClass: Class<out Annotation>): Boolean = isAnnotationPresent(annotationClass)

fun Class<*>.hasAnnotation(annotationClass: KClass<out Annotation>): Boolean = hasAnnotation(annotationClass.java)

/** Adds composable content to the footer, hosted in a component like addBodyComponent's. */
fun FullComponentFragment.addFooterComponent(content: @Composable () -> Unit) =
    addFooterComponent(ComposeComponentAdapter(Unit) { content() })
