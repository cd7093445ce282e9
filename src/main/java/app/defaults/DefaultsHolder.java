/*
 * Exposes one static SingleThreadExecutor, created once at class initialization and shared by
 * every caller.
 */
package app.defaults;

import app.concurrent.SingleThreadExecutor;

public abstract class DefaultsHolder
{
    public static final SingleThreadExecutor defaultExecutor = new SingleThreadExecutor(2);
}
