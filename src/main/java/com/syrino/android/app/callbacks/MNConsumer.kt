package com.syrino.android.app.callbacks

/**
 * A callback that takes one value. Implementations write [acceptThrows]; callers use [accept],
 * which hands on any checked exception as a RuntimeException. Serializable, as screens keep consumers among their
 * arguments (a lambda given for one is compiled serializable).
 */
fun interface MNConsumer<in T> : java.io.Serializable
{
    @Throws(Exception::class)
    fun acceptThrows(t: T)

    fun accept(t: T)
    {
        try
        {
            acceptThrows(t)
        }
        catch (e: RuntimeException)
        {
            throw e
        }
        catch (e: Exception)
        {
            throw RuntimeException(e)
        }
    }

    operator fun invoke(t: T) = accept(t)

    /** Same as [accept] (older callers use this name). */
    fun run(t: T) = accept(t)
}
