package com.syrino.android.app.navigation.deeplink

/**
 * Binds a [DeepLinkRouter] handler method to a deep link path (segments split by '/',
 * `{field}` segments capture ids, `(field)` segments capture strings).
 * Read at runtime by [DeepLinkManager] via getAnnotationsByType, so it is repeatable
 * (one handler may serve several paths) and kept at runtime.
 */
@Repeatable
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class MNDeepLink(
    val path: String,
    val requiresUserSession: Boolean = true,
    val canPathSupportWebRedirect: Boolean = false,
)
