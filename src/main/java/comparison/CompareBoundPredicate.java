/*
 * Tests each value against one fixed bound. The int code set at construction picks the comparison,
 * and ComparableUtils performs it.
 */
package comparison;

import java.util.function.Predicate;

import org.apache.commons.lang3.compare.ComparableUtils;

public final class CompareBoundPredicate implements Predicate {
    // 0: >=, 1: >, 2: <, otherwise <=
    public final int operation;
    public final Comparable bound;

    public CompareBoundPredicate(Comparable comparable, int i) {
        this.operation = i;
        this.bound = comparable;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.operation) {
            case 0:
                // Every branch casts the argument to Comparable, so a value of another type throws
                // ClassCastException. With bound 5 and code 1, the value 5 fails and 6 passes.
                return ComparableUtils.is((Comparable) obj).greaterThanOrEqualTo(this.bound);
            case 1:
                return ComparableUtils.is((Comparable) obj).greaterThan(this.bound);
            case 2:
                return ComparableUtils.is((Comparable) obj).lessThan(this.bound);
            default:
                return ComparableUtils.is((Comparable) obj).lessThanOrEqualTo(this.bound);
        }
    }
}
