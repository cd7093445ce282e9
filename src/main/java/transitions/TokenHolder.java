/*
 * Holds six shared TagKey constants built from the integers 19 to 24. They are created once, when
 * the class loads, and are reached statically.
 */
package transitions;

import common.TagKey;

public abstract class TokenHolder {
    public static final TagKey token19 = new TagKey(19);
    public static final TagKey token20 = new TagKey(20);
    public static final TagKey token21 = new TagKey(21);
    public static final TagKey token22 = new TagKey(22);
    public static final TagKey token23 = new TagKey(23);
    public static final TagKey token24 = new TagKey(24);
}
