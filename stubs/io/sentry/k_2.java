// Stand-in for a class that the original build's shrinker made from sentry's internals and that no real
// library holds: a cache of this machine's host name, refreshed when it expires.
package io.sentry;

import java.net.InetAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public final class k_2 {
    /** How long a looked-up name stays valid (ms). */
    public final long a;
    /** The host name; null until looked up. */
    public volatile String b;
    /** When the name expires (ms since the epoch). */
    public volatile long c;
    /** Set while a refresh runs. */
    public final AtomicBoolean d = new AtomicBoolean(false);
    /** Looks up this machine's address. */
    public final Callable<InetAddress> e;

    public k_2(long cacheDurationMs) {
        this(cacheDurationMs, InetAddress::getLocalHost);
    }

    public k_2(long cacheDurationMs, Callable<InetAddress> lookup) {
        this.a = cacheDurationMs;
        this.e = lookup;
    }
}
