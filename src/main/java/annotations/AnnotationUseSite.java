/*
 * Three annotation use sites as enum constants, with a Kotlin EnumEntries list built once from
 * values().
 */
package annotations;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AnnotationUseSite {
    PROPERTY,
    BACKING_FIELD,
    DELEGATE_FIELD;

    private static final EnumEntries<AnnotationUseSite> $ENTRIES = EnumEntriesKt.enumEntries(values());

    private AnnotationUseSite() {
    }
}
