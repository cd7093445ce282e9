package com.syrino.android.app.callbacks

import timber.log.Timber

/**
 * Null-safe, exception-safe invocation of the MN callbacks. A null callback is skipped; an
 * exception thrown by the callback is logged and swallowed, so the caller carries on.
 */
object MNCallback
{
    @JvmStatic
    fun safeInvoke(action: MNAction?)
    {
        if (action == null) return
        try
        {
            action.runThrows()
        }
        catch (e: Exception)
        {
            Timber.e(e, "Error invoking action callback")
        }
    }

    @JvmStatic
    fun <T> safeInvoke(consumer: MNConsumer<T>?, value: T)
    {
        if (consumer == null) return
        try
        {
            consumer.acceptThrows(value)
        }
        catch (e: Exception)
        {
            Timber.e(e, "Error invoking consumer callback")
        }
    }

    @JvmStatic
    fun <T1, T2> safeInvoke(consumer: MNBiConsumer<T1, T2>?, value1: T1, value2: T2)
    {
        if (consumer == null) return
        try
        {
            consumer.accept(value1, value2)
        }
        catch (e: Exception)
        {
            Timber.e(e, "Error invoking bi-consumer callback")
        }
    }

    @JvmStatic
    fun <T1, T2, T3> safeInvoke(consumer: MNTriConsumer<T1, T2, T3>?, value1: T1, value2: T2, value3: T3)
    {
        if (consumer == null) return
        try
        {
            consumer.accept(value1, value2, value3)
        }
        catch (e: Exception)
        {
            Timber.e(e, "Error invoking tri-consumer callback")
        }
    }

    @JvmStatic
    fun <T1, T2, T3, T4> safeInvoke(consumer: MNQuadConsumer<T1, T2, T3, T4>?, value1: T1, value2: T2, value3: T3, value4: T4)
    {
        if (consumer == null) return
        try
        {
            consumer.accept(value1, value2, value3, value4)
        }
        catch (e: Exception)
        {
            Timber.e(e, "Error invoking quad-consumer callback")
        }
    }

    /**
     * Answers the result's value, or [defaultValue] when the result is null or fails.
     */
    @JvmStatic
    fun <R> safeInvoke(result: MNResult<R>?, defaultValue: R): R
    {
        if (result == null) return defaultValue
        return try
        {
            result.run()
        }
        catch (e: Exception)
        {
            Timber.e(e, "Error invoking result callback")
            defaultValue
        }
    }

    /**
     * Answers the responder's value for [value], or [defaultValue] when the responder is null or
     * fails.
     */
    @JvmStatic
    fun <R, T> safeInvoke(responder: MNResponder<R, T>?, value: T, defaultValue: R): R
    {
        if (responder == null) return defaultValue
        return try
        {
            responder.accept(value)
        }
        catch (e: Exception)
        {
            Timber.e(e, "Error invoking responder callback")
            defaultValue
        }
    }
}
