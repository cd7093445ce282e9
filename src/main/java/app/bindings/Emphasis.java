/*
 * Three emphasis levels, PRIMARY, SECONDARY and NONE, with their entries list built once from
 * values().
 */
package app.bindings;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Emphasis {
    PRIMARY,
    SECONDARY,
    NONE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    Emphasis() {}
}
