package com.syrino.android.features.bottomtabs.api

import kotlin.reflect.KClass

/**
 * Marks a tab's container fragment with the navigation annotation ([FeedNavigation], ...) of the
 * fragments it shows when they are queued for it.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class NavigationType(val value: KClass<out Annotation>)
