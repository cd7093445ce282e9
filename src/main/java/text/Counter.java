/*
 * Holds one shared, mutable count, starting at zero, in a single instance.
 */
package text;

public final class Counter {
    
    public static final Counter instance = new Counter();
    public int count = 0;
}
