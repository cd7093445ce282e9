// Stand-in for an interface that the original build's shrinker made (a function object in lifecycle's
// LiveData helpers) and that no real library holds: a function told each new value of a LiveData.
package androidx.lifecycle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface i_2 extends Function1<Object, Unit> {
}
