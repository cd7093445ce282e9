/*
 * Holds six shared TagKey constants, built from the consecutive ints 12 through 17 and created
 * once when the class loads.
 */
package app.ui.view;

import common.TagKey;

public abstract class TagKeys {

    public static final TagKey firstKey = new TagKey(12);

    public static final TagKey secondKey = new TagKey(13);

    public static final TagKey thirdKey = new TagKey(14);

    public static final TagKey fourthKey = new TagKey(15);

    public static final TagKey fifthKey = new TagKey(16);

    public static final TagKey sixthKey = new TagKey(17);
}
