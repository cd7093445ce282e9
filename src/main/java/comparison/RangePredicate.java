/*
 * Tests whether a value lies between a stored min and max. The int code given at construction
 * chooses inclusive or exclusive ends.
 */
package comparison;

import java.util.function.Predicate;

import org.apache.commons.lang3.compare.ComparableUtils;

public final class RangePredicate implements Predicate {
    // 0: inclusive range, otherwise exclusive range
    public final int operation;
    public final Comparable max;
    public final Comparable min;

    public RangePredicate(Comparable comparable, Comparable comparable2, int i) {
        this.operation = i;
        this.min = comparable;
        this.max = comparable2;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.operation) {
            case 0:
                // With min 1 and max 3, the value 3 passes here but fails in the exclusive branch
                // below.
                return ComparableUtils.is((Comparable) obj).between(this.min, this.max);
            default:
                return ComparableUtils.is((Comparable) obj).betweenExclusive(this.min, this.max);
        }
    }
}
