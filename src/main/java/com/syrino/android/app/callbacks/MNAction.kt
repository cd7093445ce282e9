package com.syrino.android.app.callbacks

/**
 * A callback that takes nothing and returns nothing. Implementations write [runThrows]; callers
 * use [run], which hands on any checked exception as a RuntimeException.
 */
fun interface MNAction : Runnable, java.io.Serializable
{
    @Throws(Exception::class)
    fun runThrows()

    override fun run()
    {
        try
        {
            runThrows()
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

    operator fun invoke() = run()
}
