// Stand-in for a class that the original build's shrinker made (task continuations merged into one
// class) and that no real library holds: holds the object a continuation works on (c), such as a
// Crashlytics controller or settings controller.
package io.sentry;

public final class G_2 {
    public final Object c;

    public G_2(Object target) {
        this.c = target;
    }
}
