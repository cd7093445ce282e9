package com.syrino.android.app.network

/**
 * Marks a [CommandService] call as made in the context of the current space (posting, answering,
 * replying). It is kept at runtime so an interceptor can find it on the call's method through
 * retrofit2.Invocation; Retrofit itself ignores it.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class ContextSpaceId
