/*
 * A stateless class whose only member is its shared INSTANCE.
 */
package app.singleton;

import org.jetbrains.annotations.NotNull;

public final class SingletonHolder {

    @NotNull
    public static final SingletonHolder INSTANCE = new SingletonHolder();
}
