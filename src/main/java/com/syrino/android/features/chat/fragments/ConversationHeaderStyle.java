/*
 * Enum of two conversation header styles, with an EnumEntries list built once from values().
 */
package com.syrino.android.features.chat.fragments;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConversationHeaderStyle
{
    TIMESTAMP_AND_ATTRIBUTION,
    ATTRIBUTION;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
